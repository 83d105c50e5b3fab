/*
 * Plain holder of user, role, channel and device details; QiYuUtils fills it and then turns it
 * into the JSON entries sent to Qiyu.
 */
package com.wf.sdk.account.qiyu;

public class QiYuUserInfo {
    public String userId;
    public String roleId;
    public String roleName;
    /**
     * Filled from the role's serverId, and zoneName from serverName.
     */
    public String zoneId;
    public String zoneName;
    public String channelId;
    public String model;
    public String versionName;
    public String osVersion;
    public String netType;

    /**
     * Server-fetched level, sent under the roleLevel key; null leaves that entry without a value.
     */
    public String userLevel;

    @Override
    public String toString() {
        return "QiYuUserInfo{" +
                "userId='" + userId + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", zoneId='" + zoneId + '\'' +
                ", zoneName='" + zoneName + '\'' +
                ", channelId='" + channelId + '\'' +
                ", model='" + model + '\'' +
                ", versionCode='" + versionName + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", netType='" + netType + '\'' +
                ", userLevel='" + userLevel + '\'' +
                '}';
    }
}
