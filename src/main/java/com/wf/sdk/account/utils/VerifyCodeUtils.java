/*
 * Keeps a static, per-phone record of when a verification code was last sent, to enforce a
 * one-minute resend wait. It also holds the most recently recorded phone number. recordTime starts
 * a phone's window, isValid and getCount read it, and cleanRecord ends it early.
 */
package com.wf.sdk.account.utils;

import java.util.HashMap;

/**
 * 验证码相关操作
 */
public class VerifyCodeUtils {

    private static final long ONE_MIN_MILLIS = 60 * 1000;
    public static final long DEFAULT_COUNT = ONE_MIN_MILLIS;
    /**
     * Maps a phone to the send time in milliseconds. A value of 0 means the record was cleared.
     */
    private static final HashMap<String, Long> phones = new HashMap<>();
    private static String mPhone = "";

    public static void recordTime(String phone) {
        phones.put(phone, System.currentTimeMillis());
    }

    public static void recordPhone(String phone) {
        mPhone = phone;
    }

    public static String getPhone() {
        return mPhone;
    }

    public static void cleanRecord(String phone) {
        // Storing 0 instead of removing the entry makes isValid treat the phone as expired.
        phones.put(phone, 0L);
    }

    public static boolean isValid(String phone) {
        Long time = getTime(phone);
        // A phone is valid when it has a nonzero time and less than 60000 ms have passed since
        // then.
        return !(time == null || time == 0 || System.currentTimeMillis() - time >= ONE_MIN_MILLIS);
    }

    public static long getCount(String phone) {
        // Remaining wait in milliseconds. Example: a code sent 15 s ago gives 60000 - 15000 =
        // 45000. An expired or unknown phone gives the full 60000.
        return isValid(phone) ? (ONE_MIN_MILLIS - (System.currentTimeMillis() - getTime(phone))) : ONE_MIN_MILLIS;
    }



    private static Long getTime(String phone) {
        return phones.get(phone);
    }
}
