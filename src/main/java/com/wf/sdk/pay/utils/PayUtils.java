/*
 * Small pay helpers: styling a price string for display, mapping a pay-way id to its icon, and
 * copying a PayParam into the order request body sent to the server.
 */
package com.wf.sdk.pay.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;

import com.wf.sdk.base.pay.model.BaseVerifyInfo;
import com.wf.sdk.base.pay.model.OrderRequestData;
import com.wf.sdk.pay.bean.PayParam;
import com.wf.sdk.pay.constants.PayIcon;
import com.wf.sdk.pay.constants.PayType;

public class PayUtils {

    /**
     * Superscripts the whole string, doubles the digits between "￥" and ".", and leaves the
     * decimals at normal size. The string needs a "." after "￥". For "￥6.00" the big span is 1..2
     * ("6") and the small span is 3..5 ("00"). Without "￥", indexOf gives -1, so the big span
     * starts at 0.
     */
    public static SpannableString formatMoney(String money) {
        SpannableString ssContent = new SpannableString(money);
        RelativeSizeSpan rssBig = new RelativeSizeSpan(2f);
        RelativeSizeSpan rssSmall = new RelativeSizeSpan(1f);
        SuperscriptSpan superscriptSpan = new SuperscriptSpan();
        superscriptSpan.updateMeasureState(new TextPaint());
        superscriptSpan.updateDrawState(new TextPaint());
        ssContent.setSpan(superscriptSpan, 0, money.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssContent.setSpan(rssBig, money.indexOf("￥") + 1, money.indexOf("."), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssContent.setSpan(rssSmall, money.indexOf(".") + 1, money.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssContent;
    }

    public static PayIcon getIconType(String payWayId) {
        PayType[] payTypes = PayType.values();
        for (PayType type : payTypes) {
            // The first PayType whose id equals payWayId wins.
            if (type.getPayWayId().equals(payWayId)) {
                return type.getPayIcon();
            }
        }
        //不正确的默认选择支付宝
        return PayIcon.ALI_PAY;
    }

    public static OrderRequestData<BaseVerifyInfo> getOrderRequestData(PayParam payParam) {
        OrderRequestData<BaseVerifyInfo> data = new OrderRequestData<>();
        // payWayId must be a decimal integer string, or Integer.parseInt throws
        // NumberFormatException.
        data.wayId = Integer.parseInt(payParam.payWayId);
        data.token = payParam.token;
        data.userId = payParam.userId;
        data.price = payParam.price;
        data.productId = payParam.productId;
        data.serverId = payParam.serverId;
        data.zoneId = payParam.zoneId;
        data.roleId = payParam.roleId;
        data.cpOrderId = payParam.cpOrderId;
        data.cpParam = payParam.cpParam;
        data.cpCallbackUrl = payParam.cpCallbackUrl;
        data.cpCallbackVersion = payParam.cpCallbackVersion;
        // The SDK order id travels as orderId.
        data.orderId = payParam.sdkOrderId;
        return data;
    }

}
