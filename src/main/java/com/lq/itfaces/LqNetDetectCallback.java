package com.lq.itfaces;

/**
 * Receives the text result of a custom detection run.
 */
public interface LqNetDetectCallback {
    /**
     * 自定义检测工具回调
     *
     * @param msg 检测结果
     */
    void onResult(String msg);
}
