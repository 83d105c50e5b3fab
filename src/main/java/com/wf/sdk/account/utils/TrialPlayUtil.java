package com.wf.sdk.account.utils;

import java.security.SecureRandom;

/**
 * Random account and password for trial play. Both pass the register checks of AccountUtil: the
 * account is a lowercase letter then lowercase letters and digits (10 in all), the password 8
 * letters and digits.
 */
public final class TrialPlayUtil {
    private static final String LOWER_DIGITS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final String LETTERS_DIGITS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + LOWER_DIGITS;
    private static final SecureRandom RANDOM = new SecureRandom();

    private TrialPlayUtil() {
    }

    public static String generateAccount() {
        return random(LOWER_DIGITS.substring(0, 26), 1) + random(LOWER_DIGITS, 9);
    }

    public static String generatePassword() {
        return random(LETTERS_DIGITS, 8);
    }

    private static String random(String chars, int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
