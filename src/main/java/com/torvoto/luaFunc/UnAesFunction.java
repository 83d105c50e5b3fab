package com.torvoto.luaFunc;

import android.util.Log;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.torvoto.Constants;
import com.wf.sdk.base.utils.CommonUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * unAes(base64, key): the inverse of aes. nil when the key does not fit or the text is not one
 * that key made.
 */
public class UnAesFunction implements NamedJavaFunction {
    @Override
    public String getName() {
        return "unAes";
    }

    @Override
    public int invoke(LuaState L) {
        String result = null;
        try {
            Cipher cipher = Cipher.getInstance(AesFunction.TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(L.toString(2).getBytes("UTF-8"), "AES"));
            result = new String(cipher.doFinal(CommonUtils.base64DecodeAes(L.toString(1))), "UTF-8");
        } catch (Exception e) {
            Log.i(Constants.TAG, "unAes error " + e);
        }
        L.pushString(result);
        return 1;
    }
}
