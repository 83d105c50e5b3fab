/*
 * Maps each pay way id to a channel code and the icon kind used for display. Ids can share a code
 * or an icon: 136 and 122 both use alipay with ALI_PAY, and 144 also shows ALI_PAY.
 */
package com.wf.sdk.pay.constants;

public enum PayType {
    /**
     * Http h5json 支付宝
     */
    ALI_H5("136", "alipay", PayIcon.ALI_PAY),
    /**
     * Http h5json 现在微信
     */
    XZ_WX_H5("135", "xianzai_wechat", PayIcon.WE_CHAT),

    /**
     * sdk支付宝支付
     */
    ALI_SDK("122", "alipay", PayIcon.ALI_PAY),
    /**
     * sdk微信支付 融合sdk
     */
    TC_WE_CHAT("143", "tc_weChat", PayIcon.WE_CHAT),

    /**
     * 二维码支付宝
     */
    ALIPAY_QRCODE("123","alipay_qrcode",PayIcon.ALI_PAY_QR),

    /**
     * 二维码微信
     */
    WECHAT_NATIVE("110","wechat_native",PayIcon.WECHAT_PAY_QR),

    /**
     * sdk支付宝支付 融合sdk
     */
    TC_ALIPAY("144","tc_alipay",PayIcon.ALI_PAY);


    /**
     * Kept as a string, the same type as PayParam.payWayId.
     */
    private final String payWayId;
    private final String channelCode;
    private final PayIcon payIcon;

    private PayType(String payWayId, String channelCode, PayIcon payIcon) {
        this.payWayId = payWayId;
        this.channelCode = channelCode;
        this.payIcon = payIcon;
    }

    public String getPayWayId() {
        return payWayId;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public PayIcon getPayIcon() {
        return payIcon;
    }
}
