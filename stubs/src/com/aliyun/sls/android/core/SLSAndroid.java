package com.aliyun.sls.android.core;

import android.content.Context;

import com.aliyun.sls.android.core.configuration.Configuration;
import com.aliyun.sls.android.core.configuration.Credentials;
import com.aliyun.sls.android.core.sender.Sender;
import com.aliyun.sls.android.network_diagnosis.NetworkDiagnosis;

/**
 * Stand-in for the Aliyun SLS Android SDK's entry point (the real SDK is not on Maven Central).
 * It applies the caller's option configuration and turns network diagnosis on when asked;
 * nothing is uploaded, so the credentials are only kept and the sender callback never fires.
 */
public class SLSAndroid {

    public interface OptionConfiguration {
        void onConfiguration(Configuration configuration);
    }

    private static Credentials credentials;
    private static Sender.Callback credentialsCallback;

    public static boolean preInit(Context context, Credentials credentials, OptionConfiguration optionConfiguration) {
        return initialize(context, credentials, optionConfiguration);
    }

    public static boolean initialize(Context context, Credentials credentials, OptionConfiguration optionConfiguration) {
        Configuration configuration = new Configuration();
        if (optionConfiguration != null) {
            optionConfiguration.onConfiguration(configuration);
        }
        setCredentials(credentials);
        NetworkDiagnosis.getInstance().setEnabled(Boolean.TRUE.equals(configuration.enableNetworkDiagnosis));
        return true;
    }

    public static void registerCredentialsCallback(Sender.Callback callback) {
        credentialsCallback = callback;
    }

    public static void setCredentials(Credentials credentials) {
        SLSAndroid.credentials = credentials;
    }
}
