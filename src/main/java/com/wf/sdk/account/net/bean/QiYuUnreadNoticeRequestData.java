/*
 * Carries the user id and token for fetching unread notices. The constructor sets both once.
 */
package com.wf.sdk.account.net.bean;

/**
 * 获取未读公告的请求参数
 * 
 * @see {@link #QiYuUnreadNoticeRequestData(String, String)}
 */
public class QiYuUnreadNoticeRequestData {

    private String userId;
    private String token;

    public QiYuUnreadNoticeRequestData(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }
}
