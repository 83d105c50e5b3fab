/*
 * Holds a list of unread notice records; each record is a flat set of public fields for the
 * notice, its game, user, operator, status code and work order.
 */
package com.wf.sdk.account.net.bean;

import java.util.List;

public class QiYuUnreadNoticeResponseData {

    public List<QiYuUnReadNoticeData> qiYuWorkOrderNoticeList;

    public static class QiYuUnReadNoticeData {
        public String createDate;// 创建时间，
        public int gameId;// 游戏id
        public int id;// 消息id
        public int operator;// 操作人
        public int status;// 0:未读1:已读2:忽略3:作废， 通过消息不需要透出给前台
        public String userId;// 用户id
        public int workOrderId;// 通过消息的工单id
    }
}
