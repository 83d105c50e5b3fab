/*
 * Stand-in for the Qiyu (Unicorn) customer-service SDK: where a consultation comes from and
 * whom it goes to (robot, group, VIP level).
 */
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public long robotId;
    public boolean robotFirst;
    public long groupId;
    public int vipLevel;

    public ConsultSource(String uri, String title, String custom) {
    }
}
