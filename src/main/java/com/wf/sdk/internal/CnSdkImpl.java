package com.wf.sdk.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.wf.miitmdid.core.a.MiitHelper;
import com.wf.miitmdid.core.a.OaidUtil;
import com.wf.sdk.adapter.ActivityCallbackAdapter;
import com.wf.sdk.adapter.ApplicationAdapter;
import com.wf.sdk.adapter.NetDetectAdapter;
import com.wf.sdk.adapter.PluginPayAdapter;
import com.wf.sdk.adapter.PluginUserAdapter;
import com.wf.sdk.base.BaseLibManager;
import com.wf.sdk.base.model.SdkConfig;
import com.wf.sdk.base.term.UserAgreementManager;
import com.wf.sdk.base.term.interfaces.IAgreementCallback;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.Md5Util;
import com.wf.sdk.itfaces.WFISDKListener;
import com.wf.sdk.model.CnLoginResult;
import com.wf.sdk.model.PayInfo;
import com.wf.sdk.obj.WFInitResult;
import com.wf.sdk.obj.WFLoginResult;
import com.wf.sdk.obj.WFPayResult;
import com.wf.sdk.obj.WFUserRoleInfo;
import com.wf.sdk.plug.AppUser;

/**
 * The core: it creates the channel's plug-ins by the class names in the settings, keeps them and
 * the game's listener, and hands the channel's results on to the game.
 */
public class CnSdkImpl {
    private static final String TAG = CnSdkImpl.class.getSimpleName();
    private static CnSdkImpl sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Application application;
    private Activity activity;
    private WFISDKListener listener;
    private ActivityCallbackAdapter activityCallback;
    private PluginUserAdapter user;
    private PluginPayAdapter pay;
    private NetDetectAdapter netDetect;
    /**
     * The game's last role event; payments are made for this role.
     */
    private WFUserRoleInfo roleInfo;
    private String oaid;
    /**
     * The channel may report init more than once; the game hears of it once per initSDK.
     */
    private boolean initReported;

    private CnSdkImpl() {
    }

    public static CnSdkImpl getInstance() {
        if (sInstance == null) {
            sInstance = new CnSdkImpl();
        }
        return sInstance;
    }

    /**
     * Loads the settings, starts the OAID lookup and runs the channel's application plug-ins
     * (settings key applicationPlugins, class names separated by commas).
     */
    public void onApplicationCreate(Application app) {
        application = app;
        BaseLibManager.getInstance().init(app);
        OaidUtil.initApplication(app);
        new MiitHelper(new MiitHelper.AppIdsUpdater() {
            @Override
            public void onIdsAvalid(String id) {
                oaid = id;
            }

            @Override
            public void onIdsFail() {
            }
        }).getDeviceIds(app);
        String names = getSdkParams().getString("applicationPlugins");
        if (TextUtils.isEmpty(names)) {
            return;
        }
        for (String name : names.split(",")) {
            ApplicationAdapter adapter = newPlugin(name.trim(), null);
            if (adapter != null) {
                adapter.onProxyCreate();
            }
        }
    }

    /**
     * The user must accept the agreement first: refusing ends the game, accepting creates the
     * channel's plug-ins with this activity.
     */
    public void initSDK(final Activity activity) {
        this.activity = activity;
        initReported = false;
        // The plug-ins of an earlier activity are not this one's.
        user = null;
        pay = null;
        netDetect = null;
        UserAgreementManager.getInstance().checkUserAgreement(activity, new IAgreementCallback() {
            @Override
            public void onFinish() {
                createPlugins(activity);
            }

            @Override
            public void onExit() {
                activity.finish();
                Process.killProcess(Process.myPid());
            }
        });
    }

    private void createPlugins(Activity activity) {
        SdkConfig cfg = getSdkParams();
        user = newPlugin(cfg.getString("userPlugin"), activity);
        if (user == null) {
            listener.onResult(2, "no user plug-in");
            return;
        }
        pay = newPlugin(cfg.getString("payPlugin"), activity);
        netDetect = newPlugin(cfg.getString("netDetectPlugin"), activity);
        if (netDetect != null) {
            netDetect.init(activity);
        }
    }

    /**
     * Creates the named class with the activity, or with no argument when activity is null.
     * Returns null when there is no such class or it cannot be created.
     */
    @SuppressWarnings("unchecked")
    private <T> T newPlugin(String className, Activity activity) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            Class<?> cls = Class.forName(className);
            Object plugin = activity == null ? cls.getConstructor().newInstance()
                    : cls.getConstructor(Activity.class).newInstance(activity);
            return (T) plugin;
        } catch (Exception | LinkageError e) {
            LogUtil.iT(TAG, "plug-in " + className + " not created: " + e);
            return null;
        }
    }

    /**
     * Ends the plug-ins' work: the channel's lifecycle callback gets its last onDestroy.
     */
    public void release() {
        ActivityCallbackAdapter callback = activityCallback;
        activityCallback = null;
        user = null;
        pay = null;
        netDetect = null;
        if (callback != null) {
            callback.onDestroy();
        }
    }

    /**
     * Runs work that shows UI on the main thread, at once when already there.
     */
    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public void onInitSuccess() {
        if (initReported) {
            return;
        }
        initReported = true;
        listener.onInitResult(new WFInitResult());
    }

    /**
     * The game gets the login with its time and an MD5 signature over user id, token and time.
     */
    public void onLoginSuccess(CnLoginResult result) {
        LogUtil.iT(TAG, "onLoginSuccess " + result);
        long times = System.currentTimeMillis();
        String sign = Md5Util.getMd5(result.getUserId() + result.getToken() + times);
        listener.onLoginResult(new WFLoginResult(result.getUserId(), result.getToken(), times, sign));
        if (netDetect != null) {
            netDetect.updateUser(result.getUserId());
        }
    }

    public void onLoginFail(String code, String msg) {
        LogUtil.iT(TAG, "onLoginFail " + code + " " + msg);
        listener.onResult(5, msg);
    }

    public void onRegisterSuccess(String userId) {
        LogUtil.iT(TAG, "onRegisterSuccess " + userId);
    }

    public void onLogout() {
        listener.onLogout();
    }

    public void onBindPhoneSuccess() {
        AppUser.getInstance().callbackBindPhone();
    }

    public void onPaySuccess(PayInfo payInfo) {
        LogUtil.iT(TAG, "onPaySuccess " + payInfo.getSdkOrderId());
        listener.onPayResult(new WFPayResult());
    }

    public void onPayFail(String msg) {
        LogUtil.iT(TAG, "onPayFail " + msg);
        listener.onResult(11, msg);
    }

    public Application getApplication() {
        return application;
    }

    public Activity getActivity() {
        return activity;
    }

    public SdkConfig getSdkParams() {
        return BaseLibManager.getInstance().getSdkConfig();
    }

    public void setListener(WFISDKListener listener) {
        this.listener = listener;
    }

    public ActivityCallbackAdapter getActivityCallback() {
        return activityCallback;
    }

    public void setActivityCallback(ActivityCallbackAdapter activityCallback) {
        this.activityCallback = activityCallback;
    }

    public PluginUserAdapter getUser() {
        return user;
    }

    public PluginPayAdapter getPay() {
        return pay;
    }

    public NetDetectAdapter getNetDetect() {
        return netDetect;
    }

    public WFUserRoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(WFUserRoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public int getCurrChannel() {
        return getSdkParams().getChannelId();
    }

    public int getSdkAppId() {
        return getSdkParams().getGameId();
    }

    public String getAndroidId() {
        return Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Null when the device does not give the IMEI to this app (from Android 10 it gives it to no
     * ordinary app).
     */
    public String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
        } catch (SecurityException e) {
            LogUtil.iT(TAG, "getImei " + e.getMessage());
            return null;
        }
    }

    /**
     * What the OAID lookup started with the application answered: the OAID, or why there is none
     * (MiitHelper's OAID_* values); null until it has answered.
     */
    public String getOaid(Context context) {
        return oaid;
    }
}
