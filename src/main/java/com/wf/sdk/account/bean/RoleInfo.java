/*
 * A plain holder for a game role's server, name, id, level and creation time.
 */
package com.wf.sdk.account.bean;

public class RoleInfo {
    public String serverId;
    public String serverName;
    public String roleName;
    public String roleId;
    public String roleLevel;
    public long roleCreateTime;
}
