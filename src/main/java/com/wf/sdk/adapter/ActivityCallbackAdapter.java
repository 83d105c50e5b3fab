/*
 * Every method is empty, so a subclass overrides only the callbacks it needs and the rest do
 * nothing. Each method matches the Activity callback with the same name and parameters.
 */
package com.wf.sdk.adapter;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Receives the game activity's lifecycle; a channel overrides what it needs.
 */
public class ActivityCallbackAdapter {

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
