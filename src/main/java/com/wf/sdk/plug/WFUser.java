/*
 * Game-facing user calls that forward to the channel's user plug-in held by CnSdkImpl. The plug-in
 * is looked up again on every call, so a plug-in replaced by initSDK or cleared by release is
 * noticed. For UI calls, the null checks happen inside the task that runs on the main thread. Web
 * pages, the forum and agreements open from the settings and the agreement manager, without the
 * plug-in.
 */
package com.wf.sdk.plug;

import android.app.Activity;
import android.text.TextUtils;

import com.wf.sdk.adapter.PluginUserAdapter;
import com.wf.sdk.base.dialog.TermContentDialog;
import com.wf.sdk.base.term.UserAgreementManager;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.internal.CnSdkImpl;
import com.wf.sdk.itfaces.ServiceUnreadCountChangeListener;
import com.wf.sdk.itfaces.WFBindPhoneListener;
import com.wf.sdk.itfaces.WFRealNameAuthCallBack;
import com.wf.sdk.model.UserRoleInfo;
import com.wf.sdk.obj.WFUserRoleInfo;

/**
 * The user side of the SDK as the game calls it, handed to the channel's user plug-in. Calls that
 * show UI may come from the Lua thread and run on the main thread. Before the plug-in exists the
 * calls do nothing, and a login ends at once.
 */
public class WFUser {
    private static final String TAG = WFUser.class.getSimpleName();
    /**
     * The SDK's web page, in the account module.
     */
    private static final String WEB_PAGE = "com.wf.sdk.account.activity.WebServiceActivity";
    private static WFUser sInstance;
    /**
     * Held here until realNameAuth passes it to the plug-in; it stays null if the game never sets
     * one.
     */
    private WFRealNameAuthCallBack realNameAuthCallBack;

    private WFUser() {
    }

    public static WFUser getInstance() {
        if (sInstance == null) {
            sInstance = new WFUser();
        }
        return sInstance;
    }

    /**
     * Read fresh each time rather than cached, because initSDK and release swap or clear the
     * plug-in.
     */
    private PluginUserAdapter user() {
        return CnSdkImpl.getInstance().getUser();
    }

    private void onMain(Runnable runnable) {
        CnSdkImpl.getInstance().runOnMainThread(runnable);
    }

    public void login() {
        // A missing plug-in becomes a failed login, which CnSdkImpl reports to the game as
        // onResult code 5.
        if (user() == null) {
            CnSdkImpl.getInstance().onLoginFail("", "no user plug-in");
            return;
        }
        // Unlike the UI calls below, login runs on the caller's thread.
        user().login();
    }

    public void logout() {
        if (user() != null) {
            user().logout();
        }
    }

    public boolean isSupportLogout() {
        // Answers false instead of failing when no plug-in exists yet.
        return user() != null && user().isSupportLogout();
    }

    public boolean isSupportAccountCenter() {
        return user() != null && user().isSupportAccountCenter();
    }

    public void showAccountCenter() {
        onMain(() -> {
            if (user() != null) {
                user().showAccountCenter();
            }
        });
    }

    /**
     * Keeps the role for later payments and reports the event to the channel.
     */
    public void setEvent(int callType, String callEventName, WFUserRoleInfo roleInfo) {
        LogUtil.iT(TAG, "setEvent " + callType + " " + callEventName);
        // Stored before the plug-in check, so later payments use this role even when no plug-in
        // exists.
        CnSdkImpl.getInstance().setRoleInfo(roleInfo);
        if (user() != null) {
            // Only the server, role and creation time reach the channel; zone, VIP, party and the
            // other fields are not passed on.
            user().submitExtraData(callType, new UserRoleInfo(roleInfo.getServerID(), roleInfo.getServerName(),
                    roleInfo.getRoleID(), roleInfo.getRoleName(), roleInfo.getRoleLevel(), roleInfo.getRoleCTime()));
        }
    }

    public void setBindPhoneListener(WFBindPhoneListener listener) {
        AppUser.getInstance().setBindPhoneListener(listener);
    }

    public void bindPhone(final Activity activity) {
        onMain(() -> {
            // Both checks run when the task reaches the main thread, so a plug-in cleared in
            // between is noticed.
            if (user() != null && user().supportBindPhone()) {
                user().bindPhone(activity);
            }
        });
    }

    public void openService(final String title) {
        onMain(() -> {
            if (user() != null && user().supportService()) {
                user().openService(title);
            }
        });
    }

    public void openServiceWithUrl(Activity activity, String url) {
        // Shares openWebPage with showWV and operatingActivities, so an empty URL is logged and
        // dropped.
        openWebPage(activity, url);
    }

    public void addUnreadCountChangelisteners(ServiceUnreadCountChangeListener listener) {
        AppUser.getInstance().addUnreadCountChangeListener(listener);
    }

    public boolean supportRealNameAuth() {
        return user() != null && user().supportRealNameAuth();
    }

    public void setRealNameAuthCallBack(WFRealNameAuthCallBack callBack) {
        realNameAuthCallBack = callBack;
    }

    public void realNameAuth(final Activity activity) {
        onMain(() -> {
            if (user() != null) {
                // The callback field is read when the task runs, so one set just after this call
                // is still used.
                user().realNameAuth(activity, realNameAuthCallBack);
            }
        });
    }

    /**
     * 1 when the settings name a forum (tiebaUrl), else 0.
     */
    public int supportForum() {
        // An empty or missing tiebaUrl gives 0; any non-empty value gives 1.
        return TextUtils.isEmpty(forumUrl()) ? 0 : 1;
    }

    public void junmpToForum() {
        // The URL and the activity are captured now, before the task reaches the main thread.
        final String url = forumUrl();
        final Activity activity = CnSdkImpl.getInstance().getActivity();
        onMain(() -> CommonUtils.openBrowser(activity, url));
    }

    private String forumUrl() {
        return CnSdkImpl.getInstance().getSdkParams().getString("tiebaUrl");
    }

    /**
     * Opens an event page (the first argument) in the SDK's web page.
     */
    public void operatingActivities(String url, String arg2, String arg3, String arg4) {
        LogUtil.iT(TAG, "operatingActivities " + url + " " + arg2 + " " + arg3 + " " + arg4);
        // Only the first argument is used; the other three are only logged.
        openWebPage(CnSdkImpl.getInstance().getActivity(), url);
    }

    /**
     * Shows the agreement that key names (userAgreement, privacyAgreement, sdkAgreement,
     * childPrivacy) from the agreement settings the server sent; an unknown key shows nothing.
     */
    public void showAgreement(final Activity activity, String key) {
        final String url = UserAgreementManager.getInstance().getAgreementUrlByKey(key);
        if (TextUtils.isEmpty(url)) {
            LogUtil.iT(TAG, "no agreement for key " + key);
            return;
        }
        // The dialog is built on the main thread with the activity the game passed.
        onMain(() -> new TermContentDialog(activity, url).show());
    }

    public void showWV(Activity activity, String url) {
        openWebPage(activity, url);
    }

    /**
     * Reaching the page by reflection keeps any compile-time reference to the account module out
     * of this class; if the class or its show method is missing, the error is logged and nothing
     * opens.
     */
    private void openWebPage(final Activity activity, final String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.iT(TAG, "no page to open");
            return;
        }
        onMain(() -> {
            try {
                // invoke gets a null target because show is expected to be static; an instance
                // method would throw, and the error is caught and logged below.
                Class.forName(WEB_PAGE).getMethod("show", Activity.class, String.class).invoke(null, activity, url);
            } catch (Exception e) {
                LogUtil.iT(TAG, "web page not opened: " + e);
            }
        });
    }
}
