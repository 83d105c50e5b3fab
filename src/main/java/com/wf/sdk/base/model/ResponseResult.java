/*
 * Answer envelope that Gson fills; success compares code, so a null code counts as a failure.
 */
package com.wf.sdk.base.model;

/**
 * 服务器应答：code 为 "00000" 时业务成功。
 */
public class ResponseResult<T> {
    public static final String SUCCESS_CODE = "00000";
    public String code;
    public String tips;
    public String description;
    public T data;

    public boolean success() {
        return SUCCESS_CODE.equals(code);
    }
}
