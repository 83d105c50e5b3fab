/*
 * Keeps one process-wide binding to FloatViewService for the floating view. createFloat binds
 * through the Application context, and once the service connects, its FloatBinder creates the
 * float for the stored activity. showFloat and hideFloat forward to that binder, and destroyFloat
 * unbinds and clears all state so a later createFloat starts fresh.
 */
package com.wf.sdk.account.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.wf.sdk.account.service.FloatViewService;
import com.wf.sdk.base.utils.LogUtil;

public class FloatPresentImpl {
    protected static final String TAG = FloatPresentImpl.class.getSimpleName();
    private static FloatPresentImpl sInstance;
    private Activity mActivity;
    private boolean mIsCreateFloat = false;
    private Intent mFloatServiceIntent;
    private ServiceConnection mConnection;
    private FloatViewService.FloatBinder mFloatBinder;

    public static synchronized FloatPresentImpl getInstance() {
        if (sInstance == null) {
            sInstance = new FloatPresentImpl();
        }
        return sInstance;
    }

    public void createFloat(Activity activity, final boolean isRedroch, final boolean openService, final boolean openUserCenter) {
        mActivity = activity;
        LogUtil.iT(TAG, "CreateFloat ");

        // The intent and the connection, with the flags captured in it, are built only on the
        // first call after construction or after destroyFloat. Later calls rebind with the same
        // connection and the same flags.
        if (mFloatServiceIntent == null) {
            mFloatServiceIntent = new Intent(activity, FloatViewService.class);
            mConnection = new ServiceConnection() {

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // On disconnect, the binder obtained earlier is asked to remove the float.
                    if (mFloatBinder != null) {
                        mFloatBinder.removeFloat();
                    }
                }

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    LogUtil.iT(TAG, "onServiceConnected ");
                    mFloatBinder = (FloatViewService.FloatBinder) service;
                    mFloatBinder.createFloat(mActivity, isRedroch, openService, openUserCenter);
                }
            };

        }
        activity.getApplication().bindService(mFloatServiceIntent, mConnection, Context.BIND_AUTO_CREATE);
        // This is set as soon as binding is requested, before onServiceConnected, so show and hide
        // do nothing until the binder arrives.
        mIsCreateFloat = true;
    }

    public boolean isCreateFloat() {
        return mIsCreateFloat;
    }

    public void hideFloat(Activity activity) {
        if (mIsCreateFloat) {
            if (mFloatBinder != null) {
                mFloatBinder.hide();
            }
        }
    }

    public void showFloat() {
        if (mIsCreateFloat) {
            if (mFloatBinder != null) {
                mFloatBinder.show();
            }
        }
    }

    public void destroyFloat() {
        LogUtil.iT(TAG, "destroyFloat");
        // Without a prior createFloat this does nothing.
        if (mConnection != null) {
            // Unbinds through the same Application that was used to bind.
            mActivity.getApplication().unbindService(mConnection);
            mConnection = null;
            mFloatBinder = null;
            mIsCreateFloat = false;
            mFloatServiceIntent = null;
            mActivity = null;
        }
    }
}
