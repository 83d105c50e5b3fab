/*
 * Stand-in for the MSA OAID SDK's listener that receives the device's ids.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier idSupplier);
}
