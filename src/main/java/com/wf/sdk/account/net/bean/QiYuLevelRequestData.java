/*
 * Bundles the user, role, server and game ids for a level query; each one is set once in the
 * constructor and kept as a string.
 */
package com.wf.sdk.account.net.bean;

public class QiYuLevelRequestData {

    private String userId;
    private String roleId;
    private String serverId;
    private String gameId;

    public QiYuLevelRequestData(String userId, String roleId, String serverId, String gameId) {
        this.userId = userId;
        this.roleId = roleId;
        this.serverId = serverId;
        this.gameId = gameId;
    }
}
