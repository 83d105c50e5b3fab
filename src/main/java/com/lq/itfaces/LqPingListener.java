package com.lq.itfaces;

import org.json.JSONObject;

/**
 * Receives the results of the ping, tcpPing and httpPing probes started by LqPing.
 */
public interface LqPingListener {
    /**
     * ping 探测结果，avg 和 loss 取所有域名中的最大值
     */
    void onPingResult(JSONObject result);

    /**
     * tcpPing 探测结果
     */
    void onTcpPingResult(JSONObject result);

    /**
     * httpPing 探测结果
     */
    void onHttpPingResult(JSONObject result);
}
