/*
 * Order states mapped to fixed int codes. The codes do not follow declaration order, so compare
 * getValue results, not ordinal.
 */
package com.wf.sdk.pay.constants;

public enum OrderStatus {

    /**
     * 未付款
     */
    UNPAID(0),

    /**
     * 支付失败
     */
    FAIL(4),


    /**
     * 支付成功且发货
     */
    SUCCESS_DELIVERY(3);


    private final int mValue;

    OrderStatus(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
