/*
 * Stand-in for the SLS SDK's credentials: the keys and the network-diagnosis project they
 * belong to. The stand-in uploads nothing, so they go unused.
 */
package com.aliyun.sls.android.core.configuration;

public class Credentials {
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    private final NetworkDiagnosisCredentials networkDiagnosisCredentials = new NetworkDiagnosisCredentials();

    public NetworkDiagnosisCredentials getNetworkDiagnosisCredentials() {
        return networkDiagnosisCredentials;
    }

    public static class NetworkDiagnosisCredentials {
        public String secretKey;
        public String endpoint;
        public String project;
        public String accessKeyId;
        public String accessKeySecret;
        public String securityToken;
    }
}
