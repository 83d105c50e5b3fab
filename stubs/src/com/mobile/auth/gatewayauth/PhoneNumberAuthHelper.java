/*
 * Stand-in for the carrier one-key login SDK (number authentication), which cannot be had here.
 * It behaves as a phone with a SIM card on a reachable carrier network: the environment check
 * answers 600024, and a token request shows a plain authorization page
 * (600001) with the caller's custom bar, the masked number, the privacy tick box, the login
 * button and the switch to other logins. Login with the box ticked hands back a one-off token
 * (600000) for the SIM's number; the clicks go to the UI click listener (700002 login, 700001
 * other login) and closing the page answers 700000. The token is "number:random"; the server
 * stand-in reads the number from it. Results arrive later on the main thread.
 */
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class PhoneNumberAuthHelper {
    /** The number and carrier of this phone's SIM card. */
    static final String SIM_NUMBER = "13800138000";
    static final String CARRIER = "CMCC";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PnsReporter reporter = new PnsReporter();
    private TokenResultListener listener;
    private AuthUIControlClickListener uiClickListener;
    private AuthRegisterXmlConfig xmlConfig;
    private AuthUIConfig uiConfig;
    private Dialog page;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void checkEnvAvailable(int type) {
        post(true, "600024", "terminal supports one-key login", null);
    }

    public void getLoginToken(final Context context, int timeoutMs) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showPage((Activity) context);
            }
        });
        post(true, "600001", "authorization page shown", null);
    }

    private void showPage(final Activity activity) {
        quitLoginPage();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(24, 24, 24, 24);
        if (xmlConfig != null && xmlConfig.layoutId != 0) {
            View bar = LayoutInflater.from(activity).inflate(xmlConfig.layoutId, root, false);
            root.addView(bar);
            xmlConfig.delegate.onViewCreated(bar);
        }
        TextView number = new TextView(activity);
        number.setText(SIM_NUMBER.substring(0, 3) + "****" + SIM_NUMBER.substring(7));
        number.setTextSize(24);
        root.addView(number);
        final CheckBox privacy = new CheckBox(activity);
        privacy.setText("" + value("PrivacyBefore", "") + value("AppPrivacyOne", "") + value("AppPrivacyTwo", ""));
        privacy.setChecked(Boolean.TRUE.equals(value("PrivacyState", false)));
        root.addView(privacy);
        Button login = new Button(activity);
        login.setText(String.valueOf(value("LogBtnText", "login")));
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click("700002", "{\"isChecked\":" + privacy.isChecked() + "}");
                if (privacy.isChecked()) {
                    post(true, "600000", "token obtained", SIM_NUMBER + ":" + UUID.randomUUID());
                }
            }
        });
        root.addView(login);
        TextView other = new TextView(activity);
        other.setText(String.valueOf(value("SwitchAccText", "other")));
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click("700001", "");
            }
        });
        root.addView(other);
        page = new Dialog(activity);
        page.setContentView(root);
        page.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                page = null;
                post(false, "700000", "user closed the authorization page", null);
            }
        });
        page.show();
    }

    private Object value(String key, Object otherwise) {
        Object v = uiConfig == null ? null : uiConfig.values.get(key);
        if (v instanceof java.util.List) {
            v = ((java.util.List<?>) v).get(0);
        }
        return v == null ? otherwise : v;
    }

    private void click(String code, String json) {
        if (uiClickListener != null) {
            uiClickListener.onClick(code, page == null ? null : page.getContext(), json);
        }
    }

    public void quitLoginPage() {
        if (page != null) {
            page.dismiss();
            page = null;
        }
    }

    public void hideLoginLoading() {
    }

    public String getCurrentCarrierName() {
        return CARRIER;
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfig = null;
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfig = config;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    private void post(final boolean success, String code, String msg, String token) {
        final String json;
        try {
            json = new JSONObject().put("code", code).put("msg", msg)
                    .put("token", token == null ? "" : token)
                    .put("requestId", UUID.randomUUID().toString()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A listener cleared in the meantime gets nothing.
                TokenResultListener l = listener;
                if (l == null) {
                    return;
                }
                if (success) {
                    l.onTokenSuccess(json);
                } else {
                    l.onTokenFailed(json);
                }
            }
        });
    }
}
