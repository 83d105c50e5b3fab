/*
 * Maps each business type to the lowercase string held in its public value field.
 */
package com.wf.sdk.account.constants;

public enum BusinessType {
    /* 找回 type */
    FIND_BACK("find_back"),
    REGISTER("register"),
    BIND("bind"),
    CHANGE_BIND("change_bind"),

    /**
     * 注销页面中用于请求验证码的type
     */
    LOGOFF("logoff");

    public final String value;

    /**
     * The constructor stores the string unchanged.
     */
    BusinessType(String value) {
        this.value = value;
    }

}
