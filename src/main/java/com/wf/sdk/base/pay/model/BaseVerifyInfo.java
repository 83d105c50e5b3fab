package com.wf.sdk.base.pay.model;

/**
 * 下单时随订单提交的支付方式信息，各支付方式继承它。
 */
public class BaseVerifyInfo {
}
