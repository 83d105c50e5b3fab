/*
 * Stand-in for the Aliyun SLS Android SDK's entry point (the real SDK is not on Maven Central).
 * It applies the caller's option configuration and turns network diagnosis on when asked;
 * nothing is uploaded, so the credentials go unused and the sender callback never fires.
 */
package com.aliyun.sls.android.core;

import android.content.Context;

import com.aliyun.sls.android.core.configuration.Configuration;
import com.aliyun.sls.android.core.configuration.Credentials;
import com.aliyun.sls.android.core.sender.Sender;
import com.aliyun.sls.android.network_diagnosis.NetworkDiagnosis;

public class SLSAndroid {

    public interface OptionConfiguration {
        void onConfiguration(Configuration configuration);
    }

    public static boolean preInit(Context context, Credentials credentials, OptionConfiguration optionConfiguration) {
        return initialize(context, credentials, optionConfiguration);
    }

    public static boolean initialize(Context context, Credentials credentials, OptionConfiguration optionConfiguration) {
        Configuration configuration = new Configuration();
        if (optionConfiguration != null) {
            optionConfiguration.onConfiguration(configuration);
        }
        NetworkDiagnosis.getInstance().setEnabled(Boolean.TRUE.equals(configuration.enableNetworkDiagnosis));
        return true;
    }

    public static void registerCredentialsCallback(Sender.Callback callback) {
    }

    public static void setCredentials(Credentials credentials) {
    }
}
