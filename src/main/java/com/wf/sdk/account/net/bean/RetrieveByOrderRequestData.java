/*
 * Wraps the channel order id used to ask for account retrieval through a past order; it is set
 * only in the constructor.
 */
package com.wf.sdk.account.net.bean;

/**
 * 通过订单找回的参数
 * 
 * @see {@link #RetrieveByOrderRequestData(String)}
 */
public class RetrieveByOrderRequestData {
	
	private String channelOrderId;
	
	public RetrieveByOrderRequestData(String channelOrderId) {
		this.channelOrderId = channelOrderId;
	}
	
	public String getChannelOrderId() {
		return channelOrderId;
	}

}
