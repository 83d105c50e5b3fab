/*
 * Provides static entry points for the account server plus builders for help and customer-service
 * page URLs. Each request method creates a new CommonTask with the caller's listener and the
 * expected response class, then executes it with an endpoint URL and, except for retrieveByDevice,
 * a request body. The endpoint constants are built once, when the class is first initialized, from
 * the base url in AccountManager's init data. The URL builders put device, game, user and role
 * fields into a map and append them to a configured page URL as an encoded query string.
 */
package com.wf.sdk.account.net;

import android.app.Activity;
import android.text.TextUtils;

import com.wf.sdk.account.bean.AccountParameter;
import com.wf.sdk.account.bean.RoleInfo;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.net.bean.BindPhoneRequestData;
import com.wf.sdk.account.net.bean.ChangePhoneRequestData;
import com.wf.sdk.account.net.bean.ChangePwdByOldPwdRequestData;
import com.wf.sdk.account.net.bean.ChangePwdByPhoneRequestData;
import com.wf.sdk.account.net.bean.CheckAccountExistRequestData;
import com.wf.sdk.account.net.bean.CheckAccountExistResponseData;
import com.wf.sdk.account.net.bean.OneKeyLoginRequestData;
import com.wf.sdk.account.net.bean.PhoneLoginRequestData;
import com.wf.sdk.account.net.bean.PwdLoginRequestData;
import com.wf.sdk.account.net.bean.QiYuLevelRequestData;
import com.wf.sdk.account.net.bean.QiYuLevelResponseData;
import com.wf.sdk.account.net.bean.QiYuUnreadNoticeRequestData;
import com.wf.sdk.account.net.bean.QiYuUnreadNoticeResponseData;
import com.wf.sdk.account.net.bean.RegisterRequestData;
import com.wf.sdk.account.net.bean.RetrieveByOrderRequestData;
import com.wf.sdk.account.net.bean.RetrieveResponseData;
import com.wf.sdk.account.net.bean.TapTapLoginRequestData;
import com.wf.sdk.account.net.bean.TokenLoginRequestData;
import com.wf.sdk.account.net.bean.VerifyCodeRequestData;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.thread.task.CommonTask;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.DeviceInfoUtil;

import java.util.HashMap;
import java.util.Set;

public class AccountNetApi {

    /**
     * Read during class initialization, so AccountManager's init data must already exist when any
     * member of this class is first used; otherwise reading .url on null throws. The URL constants
     * are fixed from then on, so later changes to the init data do not reach them.
     */
    private final static String BASE_URL = AccountManager.getInstance().getInitData().url;

    //注册
    private final static String URL_REGISTER = BASE_URL + "/sdk/user/registerAccount";

    //一键登录
    private final static String URL_ONE_KEY_LOGIN = BASE_URL + "/sdk/user/loginByOneClick";
    //获取验证码
    private final static String URL_GET_VERIFY_CODE = BASE_URL + "/sdk/user/getPhoneVerificationCode";
    //手机号登录
    private final static String URL_PHONE_LOGIN = BASE_URL + "/sdk/user/loginByPhone";
    //账号密码登录
    private final static String URL_ACCOUNT_LOGIN = BASE_URL + "/sdk/user/loginByAccount";
    //token登录
    private final static String URL_TOKEN_LOGIN = BASE_URL + "/sdk/user/loginByToken";
    //设备找回
    private final static String URL_RETRIEVE_BY_DEVICE = BASE_URL + "/sdk/user/getUserListByDevice";
    //充值找回
    private final static String URL_RETRIEVE_BY_PAY = BASE_URL + "/sdk/user/getUserListByPrePayId";
    //绑定手机号
    private final static String URL_BIND_PHONE = BASE_URL + "/sdk/user/bindPhone";
    //修改手机号
    private final static String URL_CHANGE_PHONE = BASE_URL + "/sdk/user/changePhone";
    //修改登录密码 旧密码修改
    private final static String URL_CHANGE_PASSWORD_BY_OLD_PASSWORD = BASE_URL + "/sdk/user/changePasswordByOldPassword";
    //修改登录密码 手机修改
    private final static String URL_CHANGE_PASSWORD_BY_PHONE = BASE_URL + "/sdk/user/changePasswordByVerificationCode";
    //检查账号是否存在
    private final static String URL_CHECK_ACCOUNT_EXIST = BASE_URL + "/sdk/user/checkAccountExist";
    //获取奇遇等级
    private final static String URL_QI_YU_LEVEL = BASE_URL + "/sdk/user/qiYuLevel";
    //获取HelpCenter是否有未读公告
    private final static String URL_QI_YU_UNREAD_NOTICE = BASE_URL + "/sdk/app/getQiYuUnreadNotice";
    //taptap登录
    private final static String URL_TAP_TAP_LOGIN = BASE_URL + "/sdk/user/login/taptap";

    /**
     * 获取奇遇等级
     */
    public static void qiyuLevel(final Activity context, QiYuLevelRequestData data, ITaskListener<QiYuLevelResponseData> listener) {
        // This is the only request that passes a fourth false argument to the CommonTask
        // constructor; the other requests use the three-argument form.
        new CommonTask<QiYuLevelResponseData>(context, listener, QiYuLevelResponseData.class, false).execute(URL_QI_YU_LEVEL, data);
    }

    /**
     * 注册
     */
    public static void register(final Activity context, RegisterRequestData data, ITaskListener<UserInfo> listener) {
        new CommonTask<UserInfo>(context, listener, UserInfo.class).execute(URL_REGISTER, data);
    }

    /**
     * 一键登录
     */
    public static void oneKeyLogin(final Activity context, OneKeyLoginRequestData data, ITaskListener<UserInfo> listener) {
        new CommonTask<UserInfo>(context, listener, UserInfo.class).execute(URL_ONE_KEY_LOGIN, data);
    }

    /**
     * 获取验证码
     */
    public static void getVerificationCode(final Activity context, VerifyCodeRequestData data, ITaskListener<Object> listener) {
        // The listener is typed as Object because the caller gets no typed response body for this
        // request; the same holds for the bind, phone change and password change calls.
        new CommonTask<Object>(context, listener, Object.class).execute(URL_GET_VERIFY_CODE, data);
    }

    /**
     * @param data 手机号登录
     */
    public static void phoneLogin(final Activity context, PhoneLoginRequestData data, ITaskListener<UserInfo> listener) {
        new CommonTask<UserInfo>(context, listener, UserInfo.class).execute(URL_PHONE_LOGIN, data);
    }

    /**
     * @param data 密码登录
     */
    public static void passwordLogin(final Activity context, PwdLoginRequestData data, ITaskListener<UserInfo> listener) {
        new CommonTask<UserInfo>(context, listener, UserInfo.class).execute(URL_ACCOUNT_LOGIN, data);
    }

    /**
     * @param data token登录
     */
    public static void tokenLogin(final Activity context, TokenLoginRequestData data, ITaskListener<UserInfo> listener) {
        new CommonTask<UserInfo>(context, listener, UserInfo.class).execute(URL_TOKEN_LOGIN, data);
    }

    /**
     * @param listener 设备找回
     */
    public static void retrieveByDevice(final Activity context, ITaskListener<RetrieveResponseData> listener) {
        // Only the URL is passed to execute; unlike the other requests, no request object is sent.
        new CommonTask<RetrieveResponseData>(context, listener, RetrieveResponseData.class).execute(URL_RETRIEVE_BY_DEVICE);
    }

    /**
     * @param data 充值找回
     */
    public static void retrieveByOrder(final Activity context, RetrieveByOrderRequestData data, ITaskListener<RetrieveResponseData> listener) {
        new CommonTask<RetrieveResponseData>(context, listener, RetrieveResponseData.class).execute(URL_RETRIEVE_BY_PAY, data);
    }

    /**
     * @param data 绑定手机号
     */
    public static void bindPhone(final Activity context, BindPhoneRequestData data, ITaskListener<Object> listener) {
        new CommonTask<Object>(context, listener, Object.class).execute(URL_BIND_PHONE, data);
    }

    /**
     * @param data 修改手机号
     */
    public static void changePhone(final Activity context, ChangePhoneRequestData data, ITaskListener<Object> listener) {
        new CommonTask<Object>(context, listener, Object.class).execute(URL_CHANGE_PHONE, data);
    }

    /**
     * @param data 登录密码 旧密码修改
     */
    public static void changePwdByOldPwd(final Activity context, ChangePwdByOldPwdRequestData data, ITaskListener<Object> listener) {
        new CommonTask<Object>(context, listener, Object.class).execute(URL_CHANGE_PASSWORD_BY_OLD_PASSWORD, data);
    }

    /**
     * @param data 修改登录密码 手机修改
     */
    public static void changePwdByPhone(final Activity context, ChangePwdByPhoneRequestData data, ITaskListener<Object> listener) {
        new CommonTask<Object>(context, listener, Object.class).execute(URL_CHANGE_PASSWORD_BY_PHONE, data);
    }

    /**
     * 检查账号是否存在
     */
    public static void checkAccountExist(final Activity context, CheckAccountExistRequestData data, ITaskListener<CheckAccountExistResponseData> listener) {
        CommonTask<CheckAccountExistResponseData> task = new CommonTask<CheckAccountExistResponseData>(context, listener, CheckAccountExistResponseData.class);
        // The loading indicator is turned off before execute; getQiYuUnreadNotice does the same,
        // and all other requests keep the CommonTask default.
        task.setShowLoading(false);
        task.execute(URL_CHECK_ACCOUNT_EXIST, data);
    }

    public static void getQiYuUnreadNotice(final Activity context, QiYuUnreadNoticeRequestData data, ITaskListener<QiYuUnreadNoticeResponseData> listener) {
        CommonTask<QiYuUnreadNoticeResponseData> task = new CommonTask<QiYuUnreadNoticeResponseData>(context, listener, QiYuUnreadNoticeResponseData.class);
        task.setShowLoading(false);
        task.execute(URL_QI_YU_UNREAD_NOTICE, data);
    }

    /**
     * @param data taptap登录
     */
    public static void tapTapLogin(final Activity context, TapTapLoginRequestData data, ITaskListener<UserInfo> listener) {
        new CommonTask<UserInfo>(context, listener, UserInfo.class).execute(URL_TAP_TAP_LOGIN, data);
    }

    /**
     * 提交反馈url
     */
    public static String getSubmitQuestionUrl(final Activity context, String userLevel) {
        // The feedback-submit page is built from qySubmitUrl; userLevel is added to the query only
        // when it is non-empty.
        return url(AccountManager.getInstance().getInitData().qySubmitUrl, parameters(context, userLevel));
    }

    /**
     * 反馈进度查询url
     */
    public static String getQuestionProgressUrl(final Activity context, String userLevel) {
        return url(AccountManager.getInstance().getInitData().qyQueryUrl, parameters(context, userLevel));
    }

    /**
     * 在线客服url
     */
    public static String getWebServiceUrl(final Activity context) {
        // An empty userLevel is passed, so the online-service URL carries no userLevel key.
        return url(AccountManager.getInstance().getInitData().onlineServiceUrl, parameters(context, ""));
    }

    /**
     * Each group of fields is added only when its source is non-null: no context skips the device
     * fields, and no logged-in user or role skips those keys. Example: a logged-in user with no
     * role gives device, game and user keys but no server or role keys. Map capacity starts at 1
     * and grows as keys are added, and HashMap gives no fixed key order.
     */
    private static HashMap<String, String> parameters(final Activity context, String userLevel) {
        AccountParameter accountParameter = AccountManager.getInstance().getInitData();
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        RoleInfo roleInfo = AccountManager.getInstance().getRoleInfo();

        HashMap<String, String> parameters = new HashMap<>(1);
        if (!TextUtils.isEmpty(userLevel)) {
            parameters.put("userLevel", userLevel);
        }
        if (context != null) {
            parameters.put("model", DeviceInfoUtil.getMobileModel());
            parameters.put("appVersion", String.valueOf(DeviceInfoUtil.getVersionCode(context)));
            parameters.put("osVersion", DeviceInfoUtil.getOsVersion());
            parameters.put("netType", DeviceInfoUtil.getNetType(context));
            parameters.put("deviceId", DeviceInfoUtil.getAndroidId(context));
        }
        if (accountParameter != null) {
            // Numeric ids are turned into text with String.valueOf so that every map value is a
            // String.
            parameters.put("gameId", String.valueOf(accountParameter.gameId));
            parameters.put("childGameId", String.valueOf(accountParameter.childGameId));
            parameters.put("channelId", String.valueOf(accountParameter.channelId));
            parameters.put("apiUrl", String.valueOf(accountParameter.url));
        }
        if (userInfo != null) {
            // User and role values are stored as-is, and url() turns a null or empty value into an
            // empty parameter.
            parameters.put("userId", userInfo.userId);
            parameters.put("token", userInfo.token);
            parameters.put("userName", userInfo.account);
        }
        if (roleInfo != null) {
            parameters.put("serverId", roleInfo.serverId);
            parameters.put("serverName", roleInfo.serverName);
            parameters.put("roleId", roleInfo.roleId);
            parameters.put("roleName", roleInfo.roleName);
        }
        return parameters;
    }

    private static String url(String url, HashMap<String, String> parameters) {
        Set<String> keys = parameters.keySet();
        StringBuilder sb = new StringBuilder(url);
        sb.append("?");
        for (String key : keys) {
            // TextUtils.isEmpty also catches null, so a missing value is sent as an empty string
            // before CommonUtils.toUrlEncoded is applied.
            String value = TextUtils.isEmpty(parameters.get(key)) ? "" : parameters.get(key);
            sb.append(key).append("=").append(CommonUtils.toUrlEncoded(value)).append("&");
        }
        String urlLast = sb.toString();
        // Only the last "&" is removed; when no pair was appended, the string ends in "?" and is
        // returned unchanged.
        return urlLast.endsWith("&") ? urlLast.substring(0, urlLast.lastIndexOf("&")) : urlLast;
    }
}
