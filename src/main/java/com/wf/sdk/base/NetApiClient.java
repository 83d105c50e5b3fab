/*
 * Each method builds a CommonTask typed with the expected response class and bound to the caller's
 * listener. It then executes the task against a CnUrl address with the request object as data.
 */
package com.wf.sdk.base;

import android.app.Activity;

import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.RequestHeader;
import com.wf.sdk.base.pay.model.BaseVerifyInfo;
import com.wf.sdk.base.pay.model.OrderRequestData;
import com.wf.sdk.base.pay.model.QueryOrderRequestData;
import com.wf.sdk.base.pay.model.ThirdOrderResponseData;
import com.wf.sdk.base.term.model.UserAgreementReponseData;
import com.wf.sdk.base.term.model.UserAgreementRequestData;
import com.wf.sdk.base.thread.task.CommonTask;
import com.wf.sdk.base.utils.CnUrl;

/**
 * 基础库的网络接口。
 */
public class NetApiClient {

    /**
     * 获取协议配置
     */
    public static void getAgreementConfig(Activity context, UserAgreementRequestData data, ITaskListener<UserAgreementReponseData> listener) {
        // Keeps the task's default loading behaviour, unlike queryOrder, which turns the loading
        // indicator off.
        new CommonTask<UserAgreementReponseData>(context, listener, UserAgreementReponseData.class).execute(CnUrl.URL_AGREEMENT_CONFIG, data);
    }

    /**
     * 查询订单；会被轮询，不显示加载框
     */
    public static <T> void queryOrder(Activity context, QueryOrderRequestData data, Class<T> clazz, ITaskListener<T> listener) {
        CommonTask<T> task = new CommonTask<T>(context, listener, clazz);
        task.setShowLoading(false);
        task.execute(CnUrl.URL_QUERY_ORDER, data);
    }

    /**
     * 下单；version 大于 1 时带上请求头
     *
     * @param channelCode 支付通道
     */
    public static void generateOrderByVersion(Activity context, int version, String channelCode, OrderRequestData<BaseVerifyInfo> data, ITaskListener<ThirdOrderResponseData> listener) {
        CommonTask<ThirdOrderResponseData> task = new CommonTask<ThirdOrderResponseData>(context, listener, ThirdOrderResponseData.class);
        // Only versions above 1 add a header. Version 2 sends a header carrying version 2, while
        // version 1 or 0 sends no header at all.
        if (version > 1) {
            RequestHeader header = new RequestHeader();
            header.version = version;
            task.setRequestHeader(header);
        }
        // The order URL is built from the pay channel code, so each channel posts to its own
        // address.
        task.execute(CnUrl.getGenerateOrderUrl(channelCode), data);
    }
}
