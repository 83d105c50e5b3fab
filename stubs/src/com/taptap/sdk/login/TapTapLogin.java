/*
 * Stand-in for the TapTap login module, which cannot be had here. Signing in stands for a user
 * who authorizes the game in the TapTap app: it makes a TapTap account (union id and MAC token)
 * and keeps it on this device until logout, so getCurrentTapAccount finds it at the next start.
 */
package com.taptap.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;

import java.util.UUID;

public class TapTapLogin {
    private static final String PREFS = "taptap_login_stand_in";

    public static TapTapAccount getCurrentTapAccount() {
        SharedPreferences sp = prefs();
        if (sp == null || !sp.contains("unionId")) {
            return null;
        }
        return new TapTapAccount(sp.getString("unionId", ""),
                new AccessToken(sp.getString("kid", ""), sp.getString("macKey", "")));
    }

    public static void loginWithScopes(Activity activity, String[] scopes, final TapTapCallback<TapTapAccount> callback) {
        final SharedPreferences sp = prefs();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sp == null) {
                    callback.onFail(new TapTapException("TapTapSdk.init was not called"));
                    return;
                }
                sp.edit().putString("unionId", UUID.randomUUID().toString())
                        .putString("kid", UUID.randomUUID().toString())
                        .putString("macKey", UUID.randomUUID().toString()).apply();
                callback.onSuccess(getCurrentTapAccount());
            }
        });
    }

    public static void logout() {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().clear().apply();
        }
    }

    private static SharedPreferences prefs() {
        Context context = TapTapSdk.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
