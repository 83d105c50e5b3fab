/*
 * WFPay.deliverySuccess calls onConsume once the game reports delivered goods, to complete the
 * order.
 */
package com.wf.sdk.itfaces;

public interface ICompleteOrder {
    void onConsume();
}
