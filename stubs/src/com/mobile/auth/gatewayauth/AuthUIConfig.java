/*
 * Stand-in for the carrier one-key login SDK: the look of the authorization page, kept as the
 * named values that the caller sets.
 */
package com.mobile.auth.gatewayauth;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps each setting as a named value in an insertion-ordered map, keyed by the setter's name
 * without "set" (setLogBtnText("Go") stores "LogBtnText" → "Go"). Setters that take two values
 * store them as a two-item list, and a repeated call replaces the earlier value. create() copies
 * the map, so builder calls made after it leave an already created config unchanged; toString
 * prints the map.
 */
public class AuthUIConfig {
    final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    @Override
    public String toString() {
        return "AuthUIConfig" + values;
    }

    public static class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();

        private Builder put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return put("AppPrivacyOne", java.util.Arrays.asList(name, url));
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            return put("AppPrivacyTwo", java.util.Arrays.asList(name, url));
        }

        public Builder setAppPrivacyColor(int base, int color) {
            return put("AppPrivacyColor", java.util.Arrays.asList(base, color));
        }

        public Builder setPrivacyBefore(String text) {
            return put("PrivacyBefore", text);
        }

        public Builder setPrivacyState(boolean checked) {
            return put("PrivacyState", checked);
        }

        public Builder setPrivacyOffsetY_B(int dp) {
            return put("PrivacyOffsetY_B", dp);
        }

        public Builder setPrivacyTextSizeDp(int dp) {
            return put("PrivacyTextSizeDp", dp);
        }

        public Builder setProtocolGravity(int gravity) {
            return put("ProtocolGravity", gravity);
        }

        public Builder setCheckboxHidden(boolean hidden) {
            return put("CheckboxHidden", hidden);
        }

        public Builder setCheckedImgPath(String drawable) {
            return put("CheckedImgPath", drawable);
        }

        public Builder setUncheckedImgPath(String drawable) {
            return put("UncheckedImgPath", drawable);
        }

        public Builder setCheckBoxWidth(int dp) {
            return put("CheckBoxWidth", dp);
        }

        public Builder setCheckBoxHeight(int dp) {
            return put("CheckBoxHeight", dp);
        }

        public Builder setPrivacyMargin(int dp) {
            return put("PrivacyMargin", dp);
        }

        public Builder setProtocolLayoutGravity(int gravity) {
            return put("ProtocolLayoutGravity", gravity);
        }

        public Builder setNavHidden(boolean hidden) {
            return put("NavHidden", hidden);
        }

        public Builder setNavReturnHidden(boolean hidden) {
            return put("NavReturnHidden", hidden);
        }

        public Builder setDialogBottom(boolean bottom) {
            return put("DialogBottom", bottom);
        }

        public Builder setStatusBarHidden(boolean hidden) {
            return put("StatusBarHidden", hidden);
        }

        public Builder setNavTextSizeDp(int dp) {
            return put("NavTextSizeDp", dp);
        }

        public Builder setStatusBarUIFlag(int flag) {
            return put("StatusBarUIFlag", flag);
        }

        public Builder setNumFieldOffsetY(int dp) {
            return put("NumFieldOffsetY", dp);
        }

        public Builder setNumberSizeDp(int dp) {
            return put("NumberSizeDp", dp);
        }

        public Builder setLogBtnMarginLeftAndRight(int dp) {
            return put("LogBtnMarginLeftAndRight", dp);
        }

        public Builder setLogBtnHeight(int dp) {
            return put("LogBtnHeight", dp);
        }

        public Builder setLogBtnTextSizeDp(int dp) {
            return put("LogBtnTextSizeDp", dp);
        }

        public Builder setLogBtnText(String text) {
            return put("LogBtnText", text);
        }

        public Builder setLogBtnBackgroundPath(String drawable) {
            return put("LogBtnBackgroundPath", drawable);
        }

        public Builder setLogBtnOffsetY(int dp) {
            return put("LogBtnOffsetY", dp);
        }

        public Builder setLogBtnToastHidden(boolean hidden) {
            return put("LogBtnToastHidden", hidden);
        }

        public Builder setVendorPrivacyPrefix(String text) {
            return put("VendorPrivacyPrefix", text);
        }

        public Builder setVendorPrivacySuffix(String text) {
            return put("VendorPrivacySuffix", text);
        }

        public Builder setSwitchOffsetY_B(int dp) {
            return put("SwitchOffsetY_B", dp);
        }

        public Builder setSwitchAccText(String text) {
            return put("SwitchAccText", text);
        }

        public Builder setSwitchAccTextSizeDp(int dp) {
            return put("SwitchAccTextSizeDp", dp);
        }

        public Builder setSwitchAccTextColor(int color) {
            return put("SwitchAccTextColor", color);
        }

        public Builder setSloganHidden(boolean hidden) {
            return put("SloganHidden", hidden);
        }

        public Builder setPageBackgroundPath(String drawable) {
            return put("PageBackgroundPath", drawable);
        }

        public Builder setAuthPageActIn(String enterAnim, String exitAnim) {
            return put("AuthPageActIn", java.util.Arrays.asList(enterAnim, exitAnim));
        }

        public Builder setAuthPageActOut(String enterAnim, String exitAnim) {
            return put("AuthPageActOut", java.util.Arrays.asList(enterAnim, exitAnim));
        }

        public Builder setDialogWidth(int dp) {
            return put("DialogWidth", dp);
        }

        public Builder setDialogHeight(int dp) {
            return put("DialogHeight", dp);
        }

        public Builder setScreenOrientation(int orientation) {
            return put("ScreenOrientation", orientation);
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(new LinkedHashMap<>(values));
        }
    }
}
