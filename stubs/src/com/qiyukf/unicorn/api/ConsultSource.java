package com.qiyukf.unicorn.api;

/**
 * Stand-in for the Qiyu (Unicorn) customer-service SDK: where a consultation comes from and
 * whom it goes to (robot, group, VIP level).
 */
public class ConsultSource {
    public final String uri;
    public final String title;
    public final String custom;
    public long robotId;
    public boolean robotFirst;
    public long groupId;
    public int vipLevel;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
