package com.wf.sdk.base.pay.model;

public class QueryOrderResponseData {
    /**
     * 见 OrderStatus：0 未付款，3 支付成功且发货，4 失败
     */
    public int orderStatus;
}
