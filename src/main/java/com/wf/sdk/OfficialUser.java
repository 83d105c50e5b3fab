/*
 * User plugin that hands login, logout, account center, role data, phone binding and the service
 * screen to the OfficialSdk singleton. Creating it runs initSdk with CnSdkImpl's params, so an
 * instance must exist before any of these calls. Every support flag returns true, and
 * showAccountCenter returns true without waiting for the screen.
 */
package com.wf.sdk;

import android.app.Activity;

import com.wf.sdk.adapter.PluginUserAdapter;
import com.wf.sdk.internal.CnSdkImpl;
import com.wf.sdk.model.UserRoleInfo;

public class OfficialUser extends PluginUserAdapter {

    /**
     * Initialization happens here, not in a separate call; creating a second instance runs initSdk
     * again on the shared OfficialSdk.
     */
    public OfficialUser(Activity activity) {
        OfficialSdk.getInstance().initSdk(activity, CnSdkImpl.getInstance().getSdkParams());
    }

    @Override
    public void login() {
        OfficialSdk.getInstance().login();
    }

    @Override
    public void logout() {
        OfficialSdk.getInstance().logout();
    }

    @Override
    public boolean showAccountCenter() {
        OfficialSdk.getInstance().showAccountCenter();
        return true;
    }

    @Override
    public void submitExtraData(int dataType, UserRoleInfo userRoleInfo) {
        OfficialSdk.getInstance().submitExtraData(dataType, userRoleInfo);
    }

    @Override
    public boolean supportBindPhone() {
        return true;
    }

    @Override
    public void bindPhone(Activity activity) {
        OfficialSdk.getInstance().bindPhone(activity);
    }

    @Override
    public void openService(String title) {
        OfficialSdk.getInstance().openService(title);
    }

    @Override
    public boolean supportService() {
        return true;
    }

    @Override
    public boolean isSupportAccountCenter() {
        return true;
    }

    @Override
    public boolean isSupportLogout() {
        return true;
    }
}
