package com.lq.model;

import java.util.ArrayList;

/**
 * 探测配置：ping/mtr 的域名列表，tcpPing 和 httpPing 的目标
 */
public class LqPingConfig {
    // ping、mtr 探测的域名
    public ArrayList<String> domains = new ArrayList<>();
    // 每个域名 ping 的次数，默认与 SDK 的默认次数相同
    public int times = 10;
    public String tcpDomain = "";
    public int tcpPort;
    public String httpPingDomain = "";
    // http 或 https
    public String httpPingProtocol;
}
