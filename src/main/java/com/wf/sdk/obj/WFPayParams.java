/*
 * A mutable purchase request the game fills through setters; WFPay.pay reads it to build a
 * PayInfo. The product id becomes PayInfo's cpProductId and the notify URL becomes its
 * cpCallbackUrl. Server, zone and role are not taken from here but from the last role event.
 */
package com.wf.sdk.obj;

/**
 * A purchase as the game asks for it. The price is in the unit the game passes (fen).
 */
public class WFPayParams {
    private String wfProductId;
    /**
     * Passed to PayInfo unchanged; nothing in this class converts it or checks its range.
     */
    private int cpPrice;
    private String cpProductName;
    private String cpExtension;
    private String cpPayNotifyUrl;

    public String getWfProductId() {
        return wfProductId;
    }

    public void setWfProductId(String wfProductId) {
        this.wfProductId = wfProductId;
    }

    public int getCpPrice() {
        return cpPrice;
    }

    public void setCpPrice(int cpPrice) {
        this.cpPrice = cpPrice;
    }

    public String getCpProductName() {
        return cpProductName;
    }

    public void setCpProductName(String cpProductName) {
        this.cpProductName = cpProductName;
    }

    public String getCpExtension() {
        return cpExtension;
    }

    public void setCpExtension(String cpExtension) {
        this.cpExtension = cpExtension;
    }

    public String getCpPayNotifyUrl() {
        return cpPayNotifyUrl;
    }

    public void setCpPayNotifyUrl(String cpPayNotifyUrl) {
        this.cpPayNotifyUrl = cpPayNotifyUrl;
    }
}
