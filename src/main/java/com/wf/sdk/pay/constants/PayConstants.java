/*
 * Shared keys and numbers for the payment module: app package names used for presence checks,
 * timing values, intent and bundle keys, and page indices.
 */
package com.wf.sdk.pay.constants;

public class PayConstants {
    /**
     * 支付宝存在判断
     */
    public static final String Ali_PACKAGE_NAME = "com.eg.android.AlipayGphone";
    /**
     * 微信存在判断
     */
    public static final String WX_PACKAGE_NAME = "com.tencent.mm";
    /**
     * View状态改变次数
     */
    public static final int VIEW_STATUS_CHANGE_TIMES = 5000;
    public static final int QUERY_DELAY_TIME = 2000;
    /**
     * Key under which UniversalPayActivity reads its PayParam extra and then stores it in the
     * PayCenterFragment arguments.
     */
    public static final String PAY_PARAMS = "payParams";
    public static final String ORDER_ID = "orderId";
    public static final String PAY_WAY_ID = "payWayId";

    /**
     * Fragment页面变换时的标签
     */
    public class Pager {
        /**
         * 支付中心
         */
        public static final int PAY = 0;
        /**
         * 券兑换中心
         */
        public static final int COUPON = 1;
    }
}
