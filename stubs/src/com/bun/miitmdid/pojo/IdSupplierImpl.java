/*
 * Stand-in for the MSA OAID SDK's supplier of a device without ids: no OAID, not supported.
 */
package com.bun.miitmdid.pojo;

import com.bun.miitmdid.interfaces.IdSupplier;

public class IdSupplierImpl implements IdSupplier {
    @Override
    public String getOAID() {
        return "";
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public boolean isLimited() {
        return false;
    }

    @Override
    public boolean isSupportRequestOAIDPermission() {
        return false;
    }
}
