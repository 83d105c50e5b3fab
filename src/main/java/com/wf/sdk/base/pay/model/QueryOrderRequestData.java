/*
 * Body for the order query, naming the order by its SDK order id together with the user's token
 * and id.
 */
package com.wf.sdk.base.pay.model;

public class QueryOrderRequestData {
    public String orderId;
    public String token;
    public String userId;

    public QueryOrderRequestData(String orderId, String token, String userId) {
        this.orderId = orderId;
        this.token = token;
        this.userId = userId;
    }
}
