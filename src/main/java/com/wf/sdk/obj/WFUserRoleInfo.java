/*
 * A mutable role record the game fills in and passes with each event. WFUser.setEvent stores it in
 * CnSdkImpl and copies the server id and name, role id, name, level and creation time into a
 * UserRoleInfo for the channel. WFPay.pay later reads the server id, zone id and role id from the
 * stored instance. Several fields have setters but no getters, so nothing reads them back through
 * this class.
 */
package com.wf.sdk.obj;

/**
 * The role the game reports with each event. Role fields stay unset when the game has no role yet,
 * zone and server fields when it has no zone.
 */
public class WFUserRoleInfo {
    /**
     * Null while the game has no role; WFPay then passes this null role id into the order.
     */
    private String roleID;
    private String roleName;
    private long roleCTime;
    private int vip;
    private int remainingSum;
    private String roleLevel;
    private long power;
    private int partyid;
    private String partyname;
    private String gender;
    /**
     * Left at 0 when unset, and WFPay then sends the zone to the pay plug-in as the string "0".
     */
    private int zoneId;
    private String zoneName;
    /**
     * Also 0 when unset; WFPay converts it with String.valueOf, so server 3 becomes "3".
     */
    private int serverID;
    private String serverName;
    private String originalServerId;
    private String originalZoneId;

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public long getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setRemainingSum(int remainingSum) {
        this.remainingSum = remainingSum;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public void setPartyid(int partyid) {
        this.partyid = partyid;
    }

    public void setPartyname(String partyname) {
        this.partyname = partyname;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setOriginalServerId(String originalServerId) {
        this.originalServerId = originalServerId;
    }

    public void setOriginalZoneId(String originalZoneId) {
        this.originalZoneId = originalZoneId;
    }
}
