/*
 * Groups account constants: timeouts and limits, the JSON keys that UserInfo.toSave writes, a
 * server result code, and nested int codes for pages, service pages and retrieve types.
 */
package com.wf.sdk.account.constants;

public class AccountConstants {
    /**
     * 一键登录超时时间（单位：毫秒）
     */
    public static final int ONE_KEY_LOGIN_TIME_OUT = 5000;

    /**
     * 自动登录账号最大存储数量
     */
    public static final int ACCOUNT_MAX = 10;

    /* 更改密码界面关闭时间*/
    public static final long CLOSE_CHANGE_PASSWORD_TIME = 1500L;

    /**
     * These are the key names in the JSON that UserInfo.toSave writes; changing one changes the
     * stored format.
     */
    public static final String USER_ID = "userId";
    public static final String TOKEN = "token";
    public static final String ACCOUNT = "account";
    public static final String PHONE = "phone";

    /* 最后一次登录时间 */
    public static final String LAST_LOGIN_TIME = "lastLoginTime";
    /* 记录登录次数 */
    public static final String LOGIN_COUNT = "loginCount";

    /* 账号注销中 */
    public static final int ACCOUNT_CANCELLATION = 10031;


    /**
     * The page codes are distinct ints running from 0 to 4.
     */
    public static class PageType {
        /* 首页 page type */
        public static final int HOME = 0;
        public static final int MANAGER = 1;
        public static final int BIND_PHONE = 2;
        public static final int PASSWORD = 3;
        public static final int SET = 4;
    }

    public static class ServicePage {
        /* web page */
        public static final int WEB = 0;
        public static final int MAIN = 1;

    }

    /**
     * Retrieve types start at 1, not 0.
     */
    public static class RetrieveType {
        public static final int DEVICE = 1;
        public static final int ORDER = 2;
    }
}
