/*
 * Validates account form input before it is used. Each method tests its rules in a fixed order,
 * shows a centered toast with a string resource for the first rule that fails and returns false,
 * and returns true only when every rule passes. The format rules come from AccountUtil's regex
 * checks. Most methods return false without a toast when context is null, but
 * checkRegisterPassword and checkRegisterUsername have no such check.
 */
package com.wf.sdk.account.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.ResUtil;

public class CheckUtil {

    /**
     * 检查输入是否手机号格式，是则返回true
     *
     * @param context
     * @param phone
     * @return
     */
    public static boolean checkPhoneNumber(Context context, String phone) {
        if (context == null) {
            return false;
        }
        // 验证手机号
        if (TextUtils.isEmpty(phone)) {
            // Empty and malformed numbers get different messages: "" shows the input prompt and
            // "1234" shows the format error.
            CommonUtils.centerToast(context, ResUtil.getStringValue(context, "account_input_phone_nub"));
            return false;
        }
        if (!AccountUtil.checkPhone(phone)) {
            CommonUtils.centerToast(context, ResUtil.getStringValue(context, "account_phone_format_error"));
            return false;
        }
        return true;
    }

    /**
     * 检查输入密码是否符合要求
     *
     * @param context
     * @param password
     * @return
     */
    public static boolean checkPassword(Context context, String password) {
        if (context == null) {
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            CommonUtils.centerToast(context, ResUtil.getStringValue(context, "account_input_password"));
            return false;
        }
        // 验证密码本地
        if (!AccountUtil.checkPassword(password)) {
            CommonUtils.centerToast(context, ResUtil.getStringValue(context, "account_input_pwd_login_pwd_format"));
            return false;
        }
        return true;
    }

    /**
     * 检查新设置的两个密码是否符合要求
     *
     * @param context
     * @param oldPassword
     * @param newPassword
     * @param twicePassword
     * @return
     */
    public static boolean checkPasswords(Context context, String oldPassword, TextView newPassword, TextView twicePassword) {
        // Both TextViews are required. Their text is trimmed, but oldPassword is checked exactly
        // as passed.
        if (context == null || newPassword == null || twicePassword == null) {
            return false;
        }

        if (TextUtils.isEmpty(oldPassword)) {
            CommonUtils.centerToast(context, ResUtil.getStringValue(context, "account_empty_old_password"));
            return false;
        }
        // The old password must also meet the rule of 6–16 letters or digits.
        if (!AccountUtil.checkPassword(oldPassword)) {
            CommonUtils.centerToast(context, ResUtil.getStringValue(context, "account_input_old_password"));
            return false;
        }

        String strNewPwd = newPassword.getText().toString().trim();
        String strTwicePwd = twicePassword.getText().toString().trim();

        // A bad new password clears both fields, so the pair is entered again together.
        if (TextUtils.isEmpty(strNewPwd) || !AccountUtil.checkPassword(strNewPwd)) {
            newPassword.setText("");
            twicePassword.setText("");
            CommonUtils.centerToast(context, ResUtil.getStringValue(context, "account_input_new_password"));
            return false;
        }
        // Reuse of the old password is rejected only after the format check, so "abc123" given as
        // both old and new shows the same-password message.
        if (oldPassword.equals(strNewPwd)) {
            newPassword.setText("");
            twicePassword.setText("");
            CommonUtils.centerToast(context, ResUtil.getStringValue(context, "account_old_new_password_same"));
            return false;
        }

        // An empty confirmation only shows a prompt and leaves the new password in place.
        if (TextUtils.isEmpty(strTwicePwd)) {
            CommonUtils.centerToast(context, ResUtil.getStringValue(context, "account_input_new_password_again"));
            return false;
        }
        // A mismatch clears both fields here. checkNewPassword clears only the confirmation.
        if (!strNewPwd.equals(strTwicePwd)) {
            newPassword.setText("");
            twicePassword.setText("");
            CommonUtils.centerToast(context, ResUtil.getStringValue(context, "account_twice_password_dif"));
            return false;
        }
        return true;
    }

    /**
     * Follows the same new/confirm flow as checkPasswords but has no old password, so there is no
     * same-as-old check.
     */
    public static boolean checkNewPassword(Context context, TextView newPassword, TextView twicePassword) {
        if (context == null || newPassword == null || twicePassword == null) {
            return false;
        }

        String strNewPwd = newPassword.getText().toString().trim();
        String strTwicePwd = twicePassword.getText().toString().trim();

        if (TextUtils.isEmpty(strNewPwd) || !AccountUtil.checkPassword(strNewPwd)) {
            newPassword.setText("");
            twicePassword.setText("");
            CommonUtils.centerToast(context, ResUtil.getStringValue(context, "account_input_new_password"));
            return false;
        }

        if (TextUtils.isEmpty(strTwicePwd)) {
            CommonUtils.centerToast(context, ResUtil.getStringValue(context, "account_input_new_password_again"));
            return false;
        }
        if (!strNewPwd.equals(strTwicePwd)) {
            // Only the confirmation is cleared, so the valid new password stays for another
            // attempt.
            twicePassword.setText("");
            CommonUtils.centerToast(context, ResUtil.getStringValue(context, "account_twice_password_dif"));
            return false;
        }
        return true;
    }

    /**
     * 检查用户账号格式是否正确
     *
     * @param context
     * @param userName
     * @return
     */
    public static boolean checkUserAccount(Context context, String userName) {
        if (context == null) {
            return false;
        }
        if (TextUtils.isEmpty(userName)) {
            CommonUtils.centerToast(context, ResUtil.getStringValue(context, "account_input_username"));
            return false;
        }
        // Only emptiness and a minimum of 6 characters are checked, with no character rules, so "a
        // b c!" passes as six characters.
        if (userName.length() < 6) {
            CommonUtils.centerToast(context, ResUtil.getStringValue(context, "account_input_pwd_login_account_format"));
            return false;
        }
        return true;
    }

    public static boolean checkRegister(Context context, String username, String password) {
        if (context == null) {
            return false;
        }
        // 首先检查账号
        if (!checkRegisterUsername(context, username)) {
            return false;
        }
        // 检查密码
        if (!checkRegisterPassword(context, password)) {
            return false;
        }
        return true;
    }

    public static boolean checkRegisterPassword(Context context, String password) {
        // 检查密码
        if (TextUtils.isEmpty(password) || !AccountUtil.checkRegisterPassword(password)) {
            CommonUtils.centerToast(context, ResUtil.getStringValue(context, "account_input_password_format"));
            return false;
        }
        return true;
    }

    public static boolean checkRegisterUsername(Context context, String userName) {
        if (TextUtils.isEmpty(userName)) {
            CommonUtils.centerToast(context, ResUtil.getStringValue(context, "account_input_username_letter_format"));
            return false;
        } else {
            // 以小写字母开头
            char begin = userName.charAt(0);
            // The first character is tested on its own to give a specific message. "Abc123" gets
            // the letter-start toast, while "abc" passes here, fails the length rule in
            // checkRegisterAccount and gets the format toast. Character.isLowerCase also admits
            // non-ASCII lowercase letters, which then fail the ASCII regex.
            if (!(Character.isLetter(begin) && Character.isLowerCase(begin))) {
                CommonUtils.centerToast(context, ResUtil.getStringValue(context, "account_input_username_letter_start"));
                return false;
            }
            if (!AccountUtil.checkRegisterAccount(userName)) {
                CommonUtils.centerToast(context, ResUtil.getStringValue(context, "account_input_username_letter_format"));
                return false;
            }
            return true;
        }
    }

    /**
     * 验证码输入检查检查
     *
     * @param context
     * @param code
     * @return
     */
    public static boolean checkVerifyCode(Context context, String code) {
        if (context == null) {
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            CommonUtils.centerToast(context, ResUtil.getStringValue(context, "account_input_verification_code"));
            return false;
        }
        // Only the length is checked, so "12ab56" passes as six characters.
        if (code.length() != 6) {
            CommonUtils.centerToast(context, ResUtil.getStringValue(context, "account_verifyCode_error"));
            return false;
        }
        return true;
    }

    public static boolean checkChangeBind(Context context, String oldCode, String newPhone, String newCode) {
        if (context == null) {
            return false;
        }

        // The fields are checked in order: old code, then new phone, then new code. The first
        // failure decides the toast.
        if (TextUtils.isEmpty(oldCode)) {
            CommonUtils.centerToast(context, ResUtil.getStringValue(context, "account_input_change_bind_old_code"));
            return false;
        }
        if (oldCode.length() != 6) {
            CommonUtils.centerToast(context, ResUtil.getStringValue(context, "account_old_phone_verifyCode_error"));
            return false;
        }

        if (TextUtils.isEmpty(newPhone)) {
            CommonUtils.centerToast(context, ResUtil.getStringValue(context, "account_input_change_bind_new_phone"));
            return false;
        }
        if (!AccountUtil.checkPhone(newPhone)) {
            CommonUtils.centerToast(context, ResUtil.getStringValue(context, "account_new_phone_format_error"));
            return false;
        }

        if (TextUtils.isEmpty(newCode)) {
            CommonUtils.centerToast(context, ResUtil.getStringValue(context, "account_input_change_bind_new_code"));
            return false;
        }
        if (newCode.length() != 6) {
            CommonUtils.centerToast(context, ResUtil.getStringValue(context, "account_new_phone_verifyCode_error"));
            return false;
        }
        return true;
    }

    public static boolean checkOrder(Context context, String orderid) {
        if (context == null) {
            return false;
        }
        if (TextUtils.isEmpty(orderid)) {
            CommonUtils.centerToast(context, ResUtil.getStringValue(context, "account_input_order"));
            return false;
        }
        return true;
    }

    public static boolean checkBox(Context context, boolean checked) {
        if (context == null) {
            return false;
        }
        // Here checked is the flag passed in by the caller, and false shows the
        // account_check_terms message.
        if (!checked) {
            CommonUtils.centerToast(context, ResUtil.getStringValue(context, "account_check_terms"));
            return false;
        }
        return true;
    }

}
