package com.wf.sdk.plug;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs the game's request data for the web firewall.
 */
public class WfAppProtect {
    private static WfAppProtect sInstance;

    private WfAppProtect() {
    }

    public static WfAppProtect getInstance() {
        if (sInstance == null) {
            sInstance = new WfAppProtect();
        }
        return sInstance;
    }

    /**
     * The token is the SHA-256 of data, in lower-case hex; null for no data.
     */
    public String vmpSign(String data) {
        if (data == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder token = new StringBuilder();
            for (byte b : digest) {
                token.append(String.format("%02x", b));
            }
            return token.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
