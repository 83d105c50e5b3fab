/*
 * Keeps at most one floating view per service instance and lets bound clients control it through
 * FloatBinder. A client binds, calls createFloat with an activity and the feature flags, then
 * toggles the view with show and hide. Both removeFloat and onDestroy destroy the current view and
 * clear the reference.
 */
package com.wf.sdk.account.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.IBinder;

import com.wf.sdk.account.widget.FloatView;
import com.wf.sdk.base.utils.LogUtil;

/**
 * 悬浮按钮服务
 */

public class FloatViewService extends Service {

    private static final String TAG = FloatViewService.class.getSimpleName();

    /**
     * Created once with the service and returned from every onBind, so all bound clients share the
     * same mFloatView.
     */
    private FloatBinder mBinder = new FloatBinder();

    private FloatView mFloatView;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.iT(TAG, "onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        // Destroys the view so it does not outlive the service that created it.
        super.onDestroy();
        if (mFloatView != null) {
            mFloatView.destroy();
            mFloatView = null;
        }
    }

    public class FloatBinder extends Binder {

        public void createFloat(Activity activity, boolean open, boolean openService, boolean openUserCenter) {
            // Destroys any existing view first, so a repeated call replaces the view instead of
            // leaving the old one alive.
            removeFloat();
            mFloatView = new FloatView.Builder().setOpenService(openService).setOpenUserCenter(openUserCenter).setRedRock(open).builder(activity);
        }

        public void show() {
            if (mFloatView != null) {
                mFloatView.show();
            }
        }

        public void show(boolean open) {
            if (mFloatView != null) {
                mFloatView.show();
            }
        }

        public void hide() {
            if (mFloatView != null) {
                mFloatView.hide();
            }
        }

        public void removeFloat() {
            if (mFloatView != null) {
                mFloatView.destroy();
                mFloatView = null;
            }
        }

        /**
         * Follows the same steps as createFloat: it destroys the current view, then builds a new
         * one from the given flags.
         */
        public void reCreateFloat(Activity activity, boolean open, boolean openService, boolean openUserCenter) {
            removeFloat();
            mFloatView = new FloatView.Builder().setOpenService(openService).setOpenUserCenter(openUserCenter).setRedRock(open).builder(activity);
        }
    }
}
