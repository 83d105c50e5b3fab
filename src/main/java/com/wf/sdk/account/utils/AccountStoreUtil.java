/*
 * Wraps Android SharedPreferences for account data in a per-game preference file. String values
 * are stored as CODE_PREFIX plus text from CommonUtils.base64Encode and are decoded on read. Most
 * string getters go through getString, which first moves any non-empty value for the key from an
 * older file into the per-game file and then reads the per-game file; getToken reads the per-game
 * file directly. Integer and boolean values are stored unencoded, and getAccountType and the
 * terms-version helpers read the old file without moving anything. Every write commits
 * synchronously, and each setter either returns or drops the commit result.
 */
package com.wf.sdk.account.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.LogUtil;

import java.io.UnsupportedEncodingException;

/**
 * sharedpreference封装
 */
public class AccountStoreUtil {

    private static final String TAG = AccountStoreUtil.class.getSimpleName();
    //之前旧sp标识
    private static final String PREFERENCES_NAME_OLD = "sp_ckaccount";
    //新的存储sp标识(区分游戏)
    private static final String PREFERENCES_NAME = "sp_account" + AccountManager.getInstance().getInitData().gameId;
    //密文前缀
    public static final String CODE_PREFIX = "YmFzZTY0X3ZhbHVlX3ByZWZpeA_";
    public static final String WF_ACCOUNT_USER_LIST_KEY = "account_user_list";
    public static final String WF_ACCOUNT_USER_NAME_KEY = "account_user_name";//用户名
    public static final String WF_ACCOUNT_USER_PASSWORD_KEY = "account_user_password";//密码
    //试玩账号
    public static final String TRIAL_PLAY_ACCOUNT = "trial_play_account";
    //试玩密码
    public static final String TRIAL_PLAY_PASSWORD = "trial_play_password";
    public static final String WF_ACCOUNT_USER_EMAIL_KEY = "account_user_email";//用户邮箱
    public static final String WF_ACCOUNT_USER_TOKEN_KEY = "account_user_token";//用户TOKEN
    public static final String WF_ACCOUNT_USER_PHONE_KEY = "account_user_phone";//用户注册手机
    public static final String WF_ACCOUNT_USER_AUTH_CONTROL = "user_auth_control";//用户实名认证开关标识
    public static final String WF_ACCOUNT_LOGIN_UID = "account_login_uid";//当前登录用户id
    public static final String WF_ACCOUNT_LOGIN_TOKEN = "account_login_token";//当前登录用户token
    public static final String WF_ACCOUNT_TYPE = "account_Type";//用户账号类型
    public static final String WF_ACCOUNT_FIRST_LOGIN = "account_first_login";//第一次登录
    public static final String WF_ACCOUNT_LOGIN_TYPE = "account_login_type";//登录类型
    public static final String LOGIN_INFO = "loginInfo";//登录用户信息
    public static final String TERMS_VERSION = "terms_version";//《条款》内容版本
    /**
     * Default for most string getters, so a missing key reads as an empty string.
     */
    public static final String UN_KNOW = "";//未知
    /**
     * Shared by setString, setBoolean and setInt. Each of them replaces it with a fresh editor
     * before putting a value.
     */
    private static SharedPreferences.Editor mEditor;

    /**
     * Returns false for a null context and otherwise the result of commit.
     */
    public static boolean setString(Context context, String key, String value) {
        if (context == null) {
            return false;
        }
        mEditor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit();
        // Null is stored as an empty string, which getStringForDefSp then reads back as the
        // caller's default.
        if (value == null) {
            mEditor.putString(key, "");
        } else {
            try {
                // A value v is stored as CODE_PREFIX followed by CommonUtils.base64Encode(v).
                String codeValue = CODE_PREFIX + CommonUtils.base64Encode(value);
                mEditor.putString(key, codeValue);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        return mEditor.commit();

    }

    public static String getString(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME_OLD,
                Context.MODE_PRIVATE);
        // A null default means only a real non-empty old value triggers the move.
        String oldTmp = sharedPreferences.getString(key, null);
        if (!TextUtils.isEmpty(oldTmp)) {
            // Copies the raw old value into the per-game file, where setString encodes it, and
            // then deletes it from the old file so later reads skip this step.
            setString(context, key, sharedPreferences.getString(key, defValue));
            removeOld(context, key);
        }
        // Always reads from the per-game file, so after a move the caller gets the value that was
        // just copied, decoded.
        return getStringForDefSp(context, key, defValue);
    }

    private static String getStringForDefSp(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        String value = sharedPreferences.getString(key, defValue);

        // Empty values and values equal to defValue both return defValue. For example, a stored ""
        // read with default "0" returns "0".
        if (TextUtils.isEmpty(value) || value.equals(defValue)) {
            return defValue;
        } else {

            // Values without the prefix are returned as stored.
            if (value.startsWith(CODE_PREFIX)) {

                value = CommonUtils.base64Decode(value.substring(CODE_PREFIX.length()));
            }
            // Only the key is logged, not the value.
            LogUtil.iT(TAG, "getString  key:" + key);
            return value;
        }
    }

    /**
     * Deletes from the per-game file only. removeOld does the same for the old file.
     */
    public static boolean remove(Context context, String key) {
        if (context == null) {
            return false;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE).edit();
        editor.remove(key);
        return editor.commit();
    }

    public static boolean removeOld(Context context, String key) {
        if (context == null) {
            return false;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME_OLD,
                Context.MODE_PRIVATE).edit();
        editor.remove(key);
        return editor.commit();
    }

    //--------------获取用户信息（支持新sp，旧sp转换个新转换）----------------------------
    public static String getUsername(Context mContext) {
        return getString(mContext, WF_ACCOUNT_USER_NAME_KEY, UN_KNOW);
    }

    public static void setUsername(Context mContext, String username) {
        setString(mContext, WF_ACCOUNT_USER_NAME_KEY, username);
    }

    public static String getEmail(Context mContext) {
        return getString(mContext, WF_ACCOUNT_USER_EMAIL_KEY, UN_KNOW);
    }

    public static void setEmail(Context mContext, String email) {
        setString(mContext, WF_ACCOUNT_USER_EMAIL_KEY, email);
    }

    public static String getToken(Context mContext) {
        // Reads the per-game file only, so nothing under this key is moved from the old file.
        return getStringForDefSp(mContext, WF_ACCOUNT_USER_TOKEN_KEY, UN_KNOW);
    }

    public static void setToken(Context mContext, String token) {
        setString(mContext, WF_ACCOUNT_USER_TOKEN_KEY, token);
    }

    public static String getPassword(Context mContext) {
        return getString(mContext, WF_ACCOUNT_USER_PASSWORD_KEY, UN_KNOW);
    }

    public static void setPassword(Context mContext, String password) {
        setString(mContext, WF_ACCOUNT_USER_PASSWORD_KEY, password);
    }

    public static String getUserAuthControl(Context mContext) {
        // Returns "0" when the key is missing, empty or stored as null.
        return getString(mContext, WF_ACCOUNT_USER_AUTH_CONTROL, "0");
    }

    public static void setUserAuthControl(Context mContext, String control) {
        setString(mContext, WF_ACCOUNT_USER_AUTH_CONTROL, control);
    }

    public static void setLoginUid(Context mContext, String uid) {
        setString(mContext, WF_ACCOUNT_LOGIN_UID, uid);
    }

    public static String getLoginUid(Context mContext) {
        return getString(mContext, WF_ACCOUNT_LOGIN_UID, "");
    }

    public static void setLoginToken(Context mContext, String token) {
        setString(mContext, WF_ACCOUNT_LOGIN_TOKEN, token);
    }

    public static int getAccountType(Context mContext) {
        int type = getInt(mContext, WF_ACCOUNT_TYPE, 0);
        LogUtil.iT(TAG, "getAccountType =" + type);
        // A 0 in the per-game file, including a missing key, falls back to the old file's value
        // without moving it. For example, a missing new value and an old value of 2 return 2.
        if (type == 0) {
            return getIntOldSp(mContext, WF_ACCOUNT_TYPE, 0);
        } else {
            // Re-reads the same non-zero per-game value found above.
            return getInt(mContext, WF_ACCOUNT_TYPE, 0);
        }
    }

    public static void setAccountType(Context mContext, int type) {
        setInt(mContext, WF_ACCOUNT_TYPE, type);
    }

    public static String getLoginToken(Context mContext) {
        return getString(mContext, WF_ACCOUNT_LOGIN_TOKEN, UN_KNOW);
    }

    /**
     * Booleans are stored unencoded, and the parameter named defValue is the value written.
     */
    public static void setBoolean(Context context, String key, Boolean defValue) {
        if (context == null) {
            return;
        }
        mEditor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit();
        mEditor.putBoolean(key, defValue);
        mEditor.commit();
    }

    public static boolean getBoolean(Context context, String key, Boolean defValue) {
        if (context == null) {
            return defValue;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defValue);
    }

    //--------------设置条款版本-----------------------------
    public static void setTermsVersion(Context mContext, int version) {
        setInt(mContext, TERMS_VERSION, version);
    }

    public static int getTermsVersion(Context mContext) {
        return getInt(mContext, TERMS_VERSION, 0);
    }

    public static int getTermsVersionForOldSp(Context mContext) {
        // Reads the old file only and copies nothing. removeOldTermsVersion deletes that old entry
        // as a separate step.
        return getIntOldSp(mContext, TERMS_VERSION, 0);
    }

    public static boolean removeOldTermsVersion(Context context) {
        return removeOld(context, TERMS_VERSION);
    }

    //--------------获取注册手机号（支持新sp，旧sp转换个新转换）-----------------------
    public static String getPhone(Context mContext) {
        return getString(mContext, WF_ACCOUNT_USER_PHONE_KEY, UN_KNOW);
    }

    public static void setPhone(Context mContext, String phone) {
        setString(mContext, WF_ACCOUNT_USER_PHONE_KEY, phone);
    }

    public static boolean setLoginInfo(Context mContext, String info) {
        return setString(mContext, LOGIN_INFO, info);

    }

    public static String getLoginInfo(Context mContext) {
        // Returns the JSON list written by setLoginInfo, or an empty string when none is stored.
        return getString(mContext, LOGIN_INFO, "");

    }

    /**
     * Stores the int unencoded, and the parameter named defValue is the value written.
     */
    public static void setInt(Context context, String key, int defValue) {
        if (context == null) {
            return;
        }
        mEditor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit();
        mEditor.putInt(key, defValue);
        mEditor.commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        if (context == null) {
            return defValue;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, defValue);
    }

    public static int getIntOldSp(Context context, String key, int defValue) {
        if (context == null) {
            return defValue;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME_OLD,
                Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, defValue);
    }

    public static void setFirstLogin(Context mContext, boolean first) {
        setBoolean(mContext, WF_ACCOUNT_FIRST_LOGIN, first);
    }

    public static boolean getFirstLogin(Context mContext) {
        // Returns true until a value has been stored.
        return getBoolean(mContext, WF_ACCOUNT_FIRST_LOGIN, true);
    }

    public static void setLoginType(Context mContext, String type) {
        setString(mContext, WF_ACCOUNT_LOGIN_TYPE, type);
    }

    public static String getLoginType(Context mContext) {
        return getString(mContext, WF_ACCOUNT_LOGIN_TYPE, UN_KNOW);
    }

    //--------------试玩保存记录（支持新sp）-------------------------------------------
    public static void setTrialPlayAccount(Context mContext, String account) {
        setString(mContext, TRIAL_PLAY_ACCOUNT, account);
    }

    public static String getTrialPlayAccount(Context mContext) {
        return getString(mContext, TRIAL_PLAY_ACCOUNT, UN_KNOW);
    }

    public static void setTrialPlayPassword(Context mContext, String password) {
        setString(mContext, TRIAL_PLAY_PASSWORD, password);
    }

    public static String getTrialPlayPassword(Context mContext) {
        return getString(mContext, TRIAL_PLAY_PASSWORD, UN_KNOW);
    }
}
