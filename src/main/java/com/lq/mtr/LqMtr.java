/*
 * Runs an mtr probe through the NetworkDiagnosis singleton for each address passed to the
 * constructor, and reports once to the listener after enough completion callbacks have arrived.
 * startMtr resets the shared counter and then starts one probe per address. Each onComplete
 * callback logs the raw message and hands it to parseMtrData, which counts it. Once the count
 * reaches its target, callbackMtr delivers a fixed result object.
 */
package com.lq.mtr;

import android.util.Log;

import com.aliyun.sls.android.network_diagnosis.INetworkDiagnosis;
import com.aliyun.sls.android.network_diagnosis.NetworkDiagnosis;
import com.lq.itfaces.LqMtrListener;
import com.lq.util.NetCheckUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络探测工具 - mtr
 *
 */
public class LqMtr {
    private static final String TAG = LqMtr.class.getSimpleName();

    // 调用者传入的参数
    private ArrayList<String> mDomains;
    // 结果回调
    private LqMtrListener mListener;

    // 当前执行探测任务流程控制计数
    private int count;

    /**
     * 构造方法
     *
     * @param domains  mtr探测ip列表
     * @param listener 回调识别
     */
    public LqMtr(ArrayList<String> domains, LqMtrListener listener) {
        this.mDomains = domains;
        this.mListener = listener;
    }

    /**
     * 触发 mtr 探测工具
     */
    public void startMtr() {
        // With an empty list no probe starts and the listener is never called.
        if (mDomains.size() == 0) {
            Log.d(TAG, "startMtr:  未获取到探测ip，请检查传入参数 domains");
            return;
        }
        // The count must be cleared before probes start, or completions from an earlier run would
        // bring the report forward.
        resetProcessData();

        for (String domain : mDomains) {
            mtr(domain);
        }

    }

    /**
     * 重新测试时，重置计数
     */
    private void resetProcessData() {
        count = 0;
    }

    /**
     * 调用阿里工具 mtr ip 并解析回调
     *
     * @param domain 需要 mtr 的ip
     */
    private void mtr(final String domain) {
        NetCheckUtil.iT(TAG, "start mtr ");
        NetworkDiagnosis.getInstance().mtr(domain, new INetworkDiagnosis.Callback() {

            @Override
            public void onComplete(INetworkDiagnosis.Type type, String msg) {
                NetCheckUtil.iT(TAG, "ali mtr onComplete: " + msg);
                parseMtrData(msg);
            }
        });
    }

    /**
     * 处理 mtr ip 回调的数据格式
     *
     * @param data 调用 mtr 方法回调的原始数据
     */
    private void parseMtrData(String data) {

        count++;
        // The target is twice the address count, so with 3 addresses the report fires on the sixth
        // completion callback.
        int total = mDomains.size() * 2;
        NetCheckUtil.iT(TAG, "total" + total);


        // The check is for equality, so the listener gets at most one report per run.
        if (count == total) {
            JSONObject result;

            try {
                result = new JSONObject();
                result.put("method", "mtr");
                result.put("status", "success");

            } catch (JSONException e) {
                e.printStackTrace();
                Log.d(TAG, "parseMtrData: 组装回调数据时发生异常");
                result = new JSONObject();
            }

            callbackMtr(result);

        }
    }

    /**
     * 回调 mtr 探测结果
     */
    private void callbackMtr(JSONObject result) {
        // A null listener drops the result without any error.
        if (mListener != null) {
            mListener.onMtrResult(result);
        }
    }
}
