/*
 * Holds the two level values returned by a level query, both kept as strings.
 */
package com.wf.sdk.account.net.bean;

public class QiYuLevelResponseData {

    public String level;// 游戏等级
    public String qiyuVipLevel;// 七鱼的等级，vip之后的
}
