package com.wf.sdk.model;

/**
 * A purchase as the core hands it to the pay plug-in: the game's product and price, the role it is
 * for (from the game's last role event) and, once the order exists, the SDK's order id.
 */
public class PayInfo {
    private final String cpProductId;
    private final String cpProductName;
    private final int cpPrice;
    private final String cpExtension;
    private final String cpCallbackUrl;
    private final String cpServerId;
    private final String cpZoneId;
    private final String cpRoleId;
    private String cpOrderId;
    private String sdkOrderId;

    public PayInfo(String cpProductId, String cpProductName, int cpPrice, String cpExtension, String cpCallbackUrl,
                   String cpServerId, String cpZoneId, String cpRoleId) {
        this.cpProductId = cpProductId;
        this.cpProductName = cpProductName;
        this.cpPrice = cpPrice;
        this.cpExtension = cpExtension;
        this.cpCallbackUrl = cpCallbackUrl;
        this.cpServerId = cpServerId;
        this.cpZoneId = cpZoneId;
        this.cpRoleId = cpRoleId;
    }

    public String getCpProductId() {
        return cpProductId;
    }

    public String getCpProductName() {
        return cpProductName;
    }

    public int getCpPrice() {
        return cpPrice;
    }

    public String getCpExtension() {
        return cpExtension;
    }

    public String getCpCallbackUrl() {
        return cpCallbackUrl;
    }

    public String getCpServerId() {
        return cpServerId;
    }

    public String getCpZoneId() {
        return cpZoneId;
    }

    public String getCpRoleId() {
        return cpRoleId;
    }

    /**
     * The game passes no order id of its own, so this stays null.
     */
    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getSdkOrderId() {
        return sdkOrderId;
    }

    public void setSdkOrderId(String sdkOrderId) {
        this.sdkOrderId = sdkOrderId;
    }
}
