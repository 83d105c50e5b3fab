/*
 * Lua function unGZip decodes Base64, inflates the gzip stream in 4096-byte reads into memory, and
 * returns the UTF-8 text. Any exception is logged and gives nil.
 */
package com.torvoto.luaFunc;

import android.util.Log;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.torvoto.Constants;
import com.wf.sdk.base.utils.CommonUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

/**
 * unGZip(base64): the inverse of gZip. nil when the text is not gzip in Base64.
 */
public class UnGZipFunction implements NamedJavaFunction {
    @Override
    public String getName() {
        return "unGZip";
    }

    @Override
    public int invoke(LuaState L) {
        String result = null;
        try {
            // Uses the same Base64 decoder as UnAesFunction.
            GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(CommonUtils.base64DecodeAes(L.toString(1))));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read gives -1 at the end of the stream, and the > 0 test stops the loop there.
            while ((n = gzip.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            gzip.close();
            // The bytes are collected whole before decoding, so a multi-byte character split
            // across two reads still decodes correctly.
            result = out.toString("UTF-8");
        } catch (Exception e) {
            Log.i(Constants.TAG, "unGZip error " + e);
        }
        L.pushString(result);
        return 1;
    }
}
