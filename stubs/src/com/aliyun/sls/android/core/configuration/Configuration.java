/*
 * Stand-in for the SLS SDK's configuration: the switches the caller sets in onConfiguration.
 */
package com.aliyun.sls.android.core.configuration;

public class Configuration {
    public Boolean enableNetworkDiagnosis = false;
    public UserInfo userInfo;
}
