package com.lq.itfaces;

import org.json.JSONObject;

/**
 * Receives the result of LqMtr once every domain has been traced.
 */
public interface LqMtrListener {
    /**
     * mtr 探测结果
     */
    void onMtrResult(JSONObject result);
}
