/*
 * An immutable role snapshot that WFUser.setEvent builds from the game's WFUserRoleInfo and passes
 * to the user plug-in's submitExtraData; every field is set once, in the constructor.
 */
package com.wf.sdk.model;

/**
 * A role as the core hands it to the user plug-in.
 */
public class UserRoleInfo {
    private final int serverId;
    private final String serverName;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    /**
     * Copied from roleCTime, so it is 0 when the game never set a creation time.
     */
    private final long roleCreateTime;

    public UserRoleInfo(int serverId, String serverName, String roleId, String roleName, String roleLevel, long roleCreateTime) {
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.roleCreateTime = roleCreateTime;
    }

    public int getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }
}
