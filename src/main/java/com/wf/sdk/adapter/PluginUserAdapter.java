package com.wf.sdk.adapter;

import android.app.Activity;

import com.wf.sdk.itfaces.WFRealNameAuthCallBack;
import com.wf.sdk.model.UserRoleInfo;

/**
 * A channel's user plug-in, created by the core with the game activity.
 */
public abstract class PluginUserAdapter {

    public abstract void login();

    public abstract void logout();

    public abstract boolean showAccountCenter();

    public abstract boolean isSupportAccountCenter();

    public abstract boolean isSupportLogout();

    public abstract void submitExtraData(int dataType, UserRoleInfo userRoleInfo);

    public abstract boolean supportBindPhone();

    public abstract void bindPhone(Activity activity);

    public abstract boolean supportService();

    public abstract void openService(String title);

    /**
     * A channel that checks real names on the game's request says so here; one that checks them at
     * login keeps false.
     */
    public boolean supportRealNameAuth() {
        return false;
    }

    /**
     * Reports the check's result through callBack; without real-name support there is none.
     */
    public void realNameAuth(Activity activity, WFRealNameAuthCallBack callBack) {
    }
}
