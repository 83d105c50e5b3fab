/*
 * CommonTask posts one of these two calls to the main thread per request.
 */
package com.wf.sdk.base.interfaces;

import com.wf.sdk.base.model.ResponseResult;

/**
 * 网络请求回调，均在主线程：服务器有应答（含业务失败）走 onSuccess，传输或解析失败走 onFailed。
 */
public interface ITaskListener<T> {
    void onSuccess(ResponseResult<T> result);

    void onFailed(Throwable throwable);
}
