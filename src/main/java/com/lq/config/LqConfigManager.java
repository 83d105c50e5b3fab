/*
 * Keeps one static UserInfo that every method here mutates and that the option callback attaches
 * to the SLS configuration, so user id, channel and extensions merged at any time land on that
 * same object. preInit hands over diagnosis credentials only. initConfig builds the credentials,
 * merges the user data, registers a callback that reapplies keys after authorization or parameter
 * failures, and then initializes. updateUser and addExtensions also push extension maps to
 * NetworkDiagnosis.
 */
package com.lq.config;

import android.content.Context;
import android.text.TextUtils;

import com.aliyun.sls.android.core.SLSAndroid;
import com.aliyun.sls.android.core.configuration.Configuration;
import com.aliyun.sls.android.core.configuration.Credentials;
import com.aliyun.sls.android.core.configuration.UserInfo;
import com.aliyun.sls.android.core.sender.Sender;
import com.aliyun.sls.android.network_diagnosis.NetworkDiagnosis;
import com.aliyun.sls.android.producer.LogProducerResult;
import com.lq.model.LqConfig;
import com.lq.model.LqUserInfo;
import com.lq.util.NetCheckUtil;
import com.wf.sdk.base.utils.LogUtil;

import java.util.HashMap;

public class LqConfigManager {

    private static final String TAG = LqConfigManager.class.getSimpleName();
    //用户信息
    private static UserInfo info = new UserInfo();
    //sdk配置
    private static SLSAndroid.OptionConfiguration optionConfiguration = new SLSAndroid.OptionConfiguration() {
        @Override
        public void onConfiguration(Configuration configuration) {
            configuration.enableNetworkDiagnosis = true;
            configuration.userInfo = info;
        }
    };

    /**
     * 预处理
     */
    public static void preInit(Context context, LqConfig config) {
        Credentials credentials = new Credentials();
        // The fields are set on the nested diagnosis-credentials object, and the outer Credentials
        // is what is passed on.
        Credentials.NetworkDiagnosisCredentials networkDiagnosisCredentials = credentials.getNetworkDiagnosisCredentials();
        networkDiagnosisCredentials.secretKey = config.secretKey;
        networkDiagnosisCredentials.endpoint = config.endpoint;
        networkDiagnosisCredentials.project = config.project;
        networkDiagnosisCredentials.accessKeyId = config.accessKeyId;
        networkDiagnosisCredentials.accessKeySecret = config.accessKeySecret;
        networkDiagnosisCredentials.securityToken = config.securityToken;
        SLSAndroid.preInit(context, credentials, optionConfiguration);
    }

    /**
     * Unlike preInit, the credentials built here carry no security token. Only the refresh
     * callback below applies config.securityToken.
     */
    public static void initConfig(Context context, final LqConfig config, LqUserInfo lqUserInfo) {
        Credentials credentials = new Credentials();
        Credentials.NetworkDiagnosisCredentials networkDiagnosisCredentials = credentials.getNetworkDiagnosisCredentials();
        networkDiagnosisCredentials.secretKey = config.secretKey;
        networkDiagnosisCredentials.endpoint = config.endpoint;
        networkDiagnosisCredentials.project = config.project;
        networkDiagnosisCredentials.accessKeyId = config.accessKeyId;
        networkDiagnosisCredentials.accessKeySecret = config.accessKeySecret;
        //更新用户信息
        updateUser(lqUserInfo);

        SLSAndroid.registerCredentialsCallback(new Sender.Callback() {
            @Override
            public void onCall(String feature, LogProducerResult logProducerResult) {
                // Only unauthorized and invalid-parameter results replace the credentials, and all
                // other results are ignored. The replacement reuses the config captured at init
                // time, so the same key id, secret and token are applied again.
                if (LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED == logProducerResult || LogProducerResult.LOG_PRODUCER_PARAMETERS_INVALID == logProducerResult) {
                    Credentials newCredentials = new Credentials();
                    newCredentials.accessKeyId = config.accessKeyId;
                    newCredentials.accessKeySecret = config.accessKeySecret;
                    newCredentials.securityToken = config.securityToken;
                    SLSAndroid.setCredentials(newCredentials);
                }
            }
        });

        // Initialization runs last, after the credentials callback is in place.
        SLSAndroid.initialize(context, credentials, optionConfiguration);
    }

    public static void updateUser(LqUserInfo lqUserInfo) {
        // Empty fields never overwrite earlier ones. For example, initConfig with channel "3"
        // followed by updateUser with only userId "u1" leaves uid "u1" and channel "3".
        if (!TextUtils.isEmpty(lqUserInfo.userId)) {
            info.uid = lqUserInfo.userId;
        }
        if (!TextUtils.isEmpty(lqUserInfo.channel)) {
            info.channel = lqUserInfo.channel;
        }
        if (lqUserInfo.extraDict != null && !lqUserInfo.extraDict.isEmpty()) {
            // Entries with a null value are skipped, and keys are converted with toString.
            for (Object key : lqUserInfo.extraDict.keySet()) {
                Object val = lqUserInfo.extraDict.get(key);
                if (val != null) {
                    info.addExt(key.toString(), val.toString());
                }
            }
        }
        // Uses an anonymous HashMap subclass with an instance initializer. The userId is put
        // regardless of the emptiness check applied to uid above.
        NetworkDiagnosis.getInstance().updateExtensions(new HashMap<String, String>(){{
            put("userId", lqUserInfo.userId);
        }});
    }

    public static void addExtensions(HashMap<String, String> extensions) {
        // Logs before the guard, so null or empty input is still logged, then returns without
        // touching info or NetworkDiagnosis.
        NetCheckUtil.iT(TAG, "extensions:" + extensions);
        if (extensions == null || extensions.isEmpty()) {
            return;
        }
        for (String key : extensions.keySet()) {
            LogUtil.iT(TAG, "key:" + key + ",value:" + extensions.get(key));
            // Each pair is merged into the shared info, and the whole map is then pushed to
            // NetworkDiagnosis in one call.
            info.addExt(key, extensions.get(key));
        }
        NetworkDiagnosis.getInstance().updateExtensions(extensions);
    }

    /**
     * Returns the live shared instance, so callers that mutate it change what the SLS
     * configuration holds.
     */
    public static UserInfo getInfo() {
        return info;
    }
}
