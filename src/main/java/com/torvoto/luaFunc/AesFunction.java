package com.torvoto.luaFunc;

import android.util.Log;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.torvoto.Constants;
import com.wf.sdk.base.utils.CommonUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * aes(text, key): the UTF-8 text encrypted with AES/ECB/PKCS5Padding under the key's UTF-8 bytes
 * (16, 24 or 32 of them), as Base64. nil when it cannot be done.
 */
public class AesFunction implements NamedJavaFunction {
    public static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    @Override
    public String getName() {
        return "aes";
    }

    @Override
    public int invoke(LuaState L) {
        String result = null;
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(L.toString(2).getBytes("UTF-8"), "AES"));
            result = CommonUtils.base64Encode(cipher.doFinal(L.toString(1).getBytes("UTF-8")));
        } catch (Exception e) {
            Log.i(Constants.TAG, "aes error " + e);
        }
        L.pushString(result);
        return 1;
    }
}
