/*
 * Builds each endpoint address by joining the configured host to a fixed path. The two order
 * methods append the payment channel code as the last path segment.
 */
package com.wf.sdk.base.utils;

import com.wf.sdk.base.BaseLibManager;

/**
 * 基础库与支付的接口地址，主机取自 SdkConfig 的 host。
 */
public class CnUrl {
    /**
     * Read once during class initialization, so later config changes don't reach these addresses.
     * A missing host key makes every address start with "null".
     */
    private static final String HOST = BaseLibManager.getInstance().getSdkConfig().getHost(BaseLibManager.getInstance().getContext());

    //支付方式
    public static final String URL_PAY_WAY = HOST + "/sdk/pay/getPayWay";
    //查询订单
    public static final String URL_QUERY_ORDER = HOST + "/sdk/pay/queryOrder";
    //协议配置
    public static final String URL_AGREEMENT_CONFIG = HOST + "/sdk/app/getAgreementConfig";
    //防沉迷
    public static final String URL_ANTI_INIT = HOST + "/sdk/anti/init";
    public static final String URL_ANTI_HEARTBEAT = HOST + "/sdk/anti/heartbeat";
    public static final String URL_REAL_NAME_VERIFY = HOST + "/sdk/anti/realNameVerify";
    //事件上报
    public static final String URL_SUBMIT_EVENT = HOST + "/sdk/event/submit";

    /**
     * @param channelCode 支付通道，如 alipay、wechat_native
     */
    public static String getGenerateOrderUrl(String channelCode) {
        return HOST + "/sdk/pay/generateOrder/" + channelCode;
    }

    /**
     * @param channelCode 支付通道，如 alipay、wechat_native
     */
    public static String getUpdateOrderUrl(String channelCode) {
        return HOST + "/sdk/pay/updateOrder/" + channelCode;
    }
}
