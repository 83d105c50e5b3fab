/*
 * Icon kinds for pay ways. Each kind is turned into a drawable id and a display string by looking
 * up resource names through ResUtil at runtime.
 */
package com.wf.sdk.pay.constants;

import android.content.Context;

import com.wf.sdk.base.utils.ResUtil;

/**
 * 支付标志icon
 */
public enum PayIcon {


    /**
     * 银联
     */
    YIN_LIAN,

    /**
     * 支付宝
     */
    ALI_PAY,

    /**
     * 支付宝扫码
     */
    ALI_PAY_QR,

    /**
     * 微信扫码
     */
    WECHAT_PAY_QR,

    /**
     * 微信
     */
    WE_CHAT;

    /**
     * Alipay and Alipay QR share one drawable, and so do WeChat and WeChat QR; a kind the switch
     * does not handle yields 0. A null icon throws, because switching on a null enum fails.
     */
    public static int getIconResId(Context context, PayIcon icon) {
        int resId = 0;
        switch (icon) {
            case ALI_PAY:
            case ALI_PAY_QR:
                resId = ResUtil.getDrawableId(context, "pay_alipay");
                break;
            case YIN_LIAN:
                resId = ResUtil.getDrawableId(context, "sdk_pay_game_pay_yinlian_icon");
                break;
            case WE_CHAT:
            case WECHAT_PAY_QR:
                resId = ResUtil.getDrawableId(context, "pay_wx");
                break;
            default:
                break;
        }
        return resId;
    }

    /**
     * Unlike the icons, each kind has its own string, so the QR kinds get labels different from
     * the app kinds; an unhandled kind yields the empty string.
     */
    public static String getIconName(Context context, PayIcon icon) {
        String name = "";
        switch (icon) {
            case ALI_PAY:
                name = ResUtil.getStringValue(context, "sdk_pay_pay_zfb");
                break;
            case YIN_LIAN:
                name = ResUtil.getStringValue(context, "sdk_pay_pay_yl");
                break;
            case ALI_PAY_QR:
                name = ResUtil.getStringValue(context, "sdk_pay_pay_zfb_qr");
                break;
            case WECHAT_PAY_QR:
                name = ResUtil.getStringValue(context, "sdk_pay_pay_wx_qr");
                break;
            case WE_CHAT:
                name = ResUtil.getStringValue(context, "sdk_pay_pay_wx");
                break;
            default:
                break;
        }
        return name;
    }
}
