/*
 * Lua function gZip, the counterpart of unGZip. It compresses in memory, and on any exception it
 * logs the error and returns nil.
 */
package com.torvoto.luaFunc;

import android.util.Log;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.torvoto.Constants;
import com.wf.sdk.base.utils.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * gZip(text): the UTF-8 text gzipped, as Base64. nil when it cannot be done.
 */
public class GZipFunction implements NamedJavaFunction {
    @Override
    public String getName() {
        return "gZip";
    }

    @Override
    public int invoke(LuaState L) {
        String result = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(L.toString(1).getBytes("UTF-8"));
            // close has to come before toByteArray: it finishes the last block and writes the gzip
            // trailer, and without it the bytes are cut short.
            gzip.close();
            result = CommonUtils.base64Encode(out.toByteArray());
        } catch (Exception e) {
            Log.i(Constants.TAG, "gZip error " + e);
        }
        L.pushString(result);
        return 1;
    }
}
