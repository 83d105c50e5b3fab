/*
 * Obtains the device OAID through MdidSdkHelper and reports one outcome per request to an
 * AppIdsUpdater. getDeviceIds loads a certificate from assets, sets the SDK timeout and calls
 * getOaid. InitSdk either returns a synchronous error code, which getOaid answers by calling
 * onSupport itself, or later calls onSupport as the registered listener. Results reach the
 * listener through onFinish, which hasCallBack lets through once per round. Failure outcomes also
 * arrive through onIdsAvalid, as one of the OAID_ constants, so callers compare the string against
 * them.
 */
package com.wf.miitmdid.core.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class MiitHelper implements IIdentifierListener {
    private static final String TAG = "test";
    public static final String OAID_NONSUPPORT = "oaid_nonsupport";
    public static final String OAID_EMPTY = "oaid_empty";
    public static final String OAID_TIME_OUT = "oaid_time_out";
    /**
     * Appended to the package name to form the asset file name; for example, package a.b reads the
     * asset a.b.cert.pem.
     */
    public static final String ASSET_FILE_NAME_CERT = ".cert.pem";
    public static long startTimeNanos;
    public final int TIME_OUT_MILLIS = 5000;
    private Context mContext;
    public AppIdsUpdater listener;
    private boolean isCertInit = false;
    /**
     * Set once a result has been delivered, so onFinish drops later results; getDeviceIds clears
     * it to start a new round.
     */
    private boolean hasCallBack;

    public interface AppIdsUpdater {
        // 成功
        void onIdsAvalid(String oaid);

        // 失败
        void onIdsFail();
    }

    public MiitHelper(AppIdsUpdater updater) {
        listener = updater;
    }

    public void getDeviceIds(Context cxt) {
        mContext = cxt;
        Log.e(TAG, "获取oaid getDeviceIds: ");

        // Cleared first so that a repeat call can deliver a fresh result, such as the retry after
        // the OAID permission is granted.
        hasCallBack = false;
        startTimeNanos = System.nanoTime();
        // The certificate is loaded until InitCert reports success, so a failed init is retried on
        // the next call. If InitCert throws an Error, NONSUPPORT is reported at once and
        // hasCallBack blocks any later result from this round, yet getOaid still runs.
        if (!isCertInit) {
            try {
                startTimeNanos = System.nanoTime();
                isCertInit = MdidSdkHelper.InitCert(cxt, loadPemFromAssetFile(cxt, cxt.getPackageName() + ASSET_FILE_NAME_CERT));
            } catch (Error error) {
                error.printStackTrace();
                onFinish(OAID_NONSUPPORT);
            }
            if (!isCertInit) {
                Log.e(TAG, "getDeviceIds: cert init failed");
            }
        }
        try {
            MdidSdkHelper.setGlobalTimeout(TIME_OUT_MILLIS);
        } catch (Error error) {
            error.printStackTrace();
        }

        getOaid(cxt);
    }

    private void getOaid(Context cxt) {
        int errCode;
        //调用聚合接口获取 OAID
        try {
            // If this throws an Error, NONSUPPORT is reported and the code falls through as 0,
            // which takes the unknown-code branch.
            errCode = MdidSdkHelper.InitSdk(cxt, true, true, false, false, this);
        } catch (Error error) {
            error.printStackTrace();
            onFinish(OAID_NONSUPPORT);
            errCode = 0;
        }

        // Synchronous failure codes are answered by calling onSupport with a newly built
        // IdSupplierImpl. The codes logged as async delay and sync ok make no call here.
        IdSupplierImpl supplier = new IdSupplierImpl();
        if (errCode == 1008616) {
            Log.e(TAG, "cert not init or check not pass");
            onSupport(supplier);
        } else if (errCode == 1008612) {
            Log.e(TAG, "device not supported");
            onSupport(supplier);
        } else if (errCode == 1008613) {
            Log.e(TAG, "failed to load config file");
            onSupport(supplier);
        } else if (errCode == 1008611) {
            Log.e(TAG, "manufacturer not supported");
            onSupport(supplier);
        } else if (errCode == 1008614) {
            Log.e(TAG, "result delay (async)");
        } else if (errCode == 1008615) {
            Log.e(TAG, "sdk call error");
            onSupport(supplier);
        } else if (errCode == 1008610) {
            Log.e(TAG, "result ok (sync)");
        } else {
            Log.e(TAG, "getDeviceIds: unknown code: " + errCode);
            // Only unknown codes get this guard. If no result has been reported after TIME_OUT_MILLIS
            // ms, OAID_TIME_OUT is sent.
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!hasCallBack) {
                        Log.i(TAG, " oaid获取超时 " + OAID_TIME_OUT + ":");
                        onFinish(OAID_TIME_OUT);
                    }
                }
            }, TIME_OUT_MILLIS);
        }
    }

    @Override
    public void onSupport(IdSupplier idSupplier) {
        if (idSupplier == null) {
            Log.e(TAG, "不支持获取oaId " + OAID_NONSUPPORT + ":");
            onFinish(OAID_NONSUPPORT);
        } else {
            final String oaid = idSupplier.getOAID();
            Log.i(TAG, "获取oaId " +
                    "text:" + "support: " + (idSupplier.isSupported() ? "true" : "false") + "\n" +
                    "oaId: " + oaid + "\n");
            if (!TextUtils.isEmpty(oaid)) {
                Log.e(TAG, "oaid获取成功:" + oaid);
                onFinish(oaid);
            } else {
                Log.e(TAG, "oaid获取到的值为空 " + OAID_EMPTY + ":" + oaid);
                // A permission request is made only when the ID is supported but limited and the
                // SDK can ask. Granting reruns getDeviceIds, which resets hasCallBack; denial or
                // ask-again reports OAID_EMPTY. The return stops the OAID_EMPTY below from closing
                // the round before the user answers.
                if (idSupplier.isSupported() && idSupplier.isLimited()) {
                    if (idSupplier.isSupportRequestOAIDPermission()) {
                        MdidSdkHelper.requestOAIDPermission(mContext, new IPermissionCallbackListener() {
                            @Override
                            public void onGranted(String[] permissions) {
                                getDeviceIds(mContext);
                            }

                            @Override
                            public void onDenied(List<String> deniedPermissions) {
                                onFinish(OAID_EMPTY);
                            }

                            @Override
                            public void onAskAgain(List<String> deniedPermissions) {
                                onFinish(OAID_EMPTY);
                            }
                        });
                        return;
                    }
                }
                onFinish(OAID_EMPTY);
            }
        }
    }

    private void onIdsFailCallback() {
        if (hasCallBack) {
            return;
        }
        hasCallBack = true;
        if (listener != null) {
            listener.onIdsFail();
        }
    }

    /**
     * Reads the asset line by line and rejoins the lines with '\n', so non-empty content always
     * ends in a newline. On an IOException it logs and returns an empty string.
     */
    public static String loadPemFromAssetFile(Context cxt, String certFileName) {
        try (InputStream is = cxt.getAssets().open(certFileName)) {
            String line;
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            StringBuilder buffer = new StringBuilder();
            while ((line = in.readLine()) != null) {
                buffer.append(line).append('\n');
            }
            return buffer.toString();
        } catch (IOException e) {
            Log.e(TAG, "loadPemFromAssetFile failed");
        }
        return "";
    }

    /**
     * Single exit for results: the first call per round marks the round done and reaches the
     * listener, and later calls are dropped. A null listener only marks the round done.
     */
    private void onFinish(final String dataString) {
        if (hasCallBack) {
            return;
        }
        hasCallBack = true;
        if (listener != null) {
            listener.onIdsAvalid(dataString);
        }
    }
}
