package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA OAID SDK's listener that receives the device's ids.
 */
public interface IIdentifierListener {
    void onSupport(IdSupplier idSupplier);
}
