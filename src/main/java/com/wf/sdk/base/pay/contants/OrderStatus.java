/*
 * Maps order states to the numeric codes seen in QueryOrderResponseData.orderStatus;
 * SUCCESS_DELIVERY is 3.
 */
package com.wf.sdk.base.pay.contants;

/**
 * 订单状态，与 com.wf.sdk.pay.constants.OrderStatus 取值一致。
 */
public enum OrderStatus {
    SUCCESS_DELIVERY(3);

    private final int value;

    OrderStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
