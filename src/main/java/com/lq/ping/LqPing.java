package com.lq.ping;

import android.util.Log;

import com.aliyun.sls.android.network_diagnosis.INetworkDiagnosis;
import com.aliyun.sls.android.network_diagnosis.NetworkDiagnosis;
import com.lq.itfaces.LqPingListener;
import com.lq.model.LqPingConfig;
import com.lq.util.NetCheckUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络探测工具 - ping
 */
public class LqPing {
    private static final String TAG = LqPing.class.getSimpleName();
    private static final String AVG_KEY = "avg";
    private static final String LOSS_KEY = "loss";
    // ping、tcpPing 默认超时时长
    private static final int DEFAULT_TIMEOUT = 1000;

    // 调用者传入的参数
    private LqPingConfig mConfig;
    // 结果回调
    private LqPingListener mListener;

    // 当前执行探测任务流程控制计数
    private int count;
    // 所有ip经过探测，记录网络检测结果，仅记录最大值
    private String avgString;
    private String lossString;

    /**
     * 构造方法
     *
     * @param config   探测配置相关信息
     * @param listener 回调识别
     */
    public LqPing(LqPingConfig config, LqPingListener listener) {
        this.mConfig = config;
        this.mListener = listener;
    }

    /**
     * 触发 ping 探测工具
     */
    public void startPing() {
        // An empty domain list returns without calling the listener.
        if (mConfig.domains.size() == 0) {
            Log.d(TAG, "startPing:  未获取到探测ip，请检查传入参数 domains");
            return;
        }
        // Resets the counter and both maxima to "0", so a repeated run does not keep values from
        // the last one.
        resetProcessData();
        for (String domain : mConfig.domains) {
            ping(domain, mConfig.times);
        }
    }

    /**
     * 触发 tcpPing 探测工具
     */
    public void startTcpPing() {
        if (mConfig.tcpDomain.length() == 0) {
            Log.d(TAG, "startTcpPing:  未获取到探测ip，请检查传入参数 tcpDomain");
            return;
        }
        resetProcessData();
        // tcpPing probes a single target, so each completion is reported directly, with no
        // counting.
        tcpPing(mConfig.tcpDomain, mConfig.tcpPort);
    }

    /**
     * 触发 httpPing 探测工具
     */
    public void startHttpPing() {
        if (mConfig.httpPingDomain.length() == 0) {
            Log.d(TAG, "startHttpPing:  未获取到探测ip，请检查传入参数 httpPingDomain");
            return;
        }
        resetProcessData();
        // httpPing takes its port from tcpPort. A negative value leaves the port out of the URL.
        httpPing(mConfig.httpPingProtocol, mConfig.httpPingDomain, mConfig.tcpPort);
    }

    /**
     * 重新测试时，重置计数
     */
    private void resetProcessData() {
        count = 0;
        avgString = "0";
        lossString = "0";
    }

    /**
     * 调用阿里工具 ping ip 并解析回调
     *
     * @param domain 需要ping的ip
     * @param times  探测时执行的 ping 包数量
     */
    private void ping(String domain, int times) {
        NetworkDiagnosis.getInstance().ping(domain, times, DEFAULT_TIMEOUT, new INetworkDiagnosis.Callback() {
            @Override
            public void onComplete(INetworkDiagnosis.Type type, String msg) {
                NetCheckUtil.iT(TAG, "ali ping  onComplete " + msg);
                dealPingProcess(msg);
            }
        });
    }

    /**
     * 调用阿里工具 tcpPing ip 并解析回调
     *
     * @param tcpDomain TcpPing 探测 Ip
     * @param tcpPort   TcpPing 使用的端口号
     */
    private void tcpPing(String tcpDomain, int tcpPort) {
        NetworkDiagnosis.getInstance().tcpPing(tcpDomain, tcpPort, new INetworkDiagnosis.Callback() {
            @Override
            public void onComplete(INetworkDiagnosis.Type type, String msg) {
                NetCheckUtil.iT(TAG, "ali tcpPing  onComplete " + msg);
                dealTcpPingProcess(msg);
            }
        });
    }

    /**
     * 调用阿里工具 httpPing ip 并解析回调
     *
     * @param protocol httpPing接口调用协议（http/https）
     * @param url      httpPing接口调用Url
     * @param port     httpPing使用的端口号，小于0时不拼接端口
     */
    private void httpPing(String protocol, String url, int port) {
        String httpPingUrl = protocol + "://" + url;

        if (port >= 0) {
            httpPingUrl += ":" + port;
        }
        NetworkDiagnosis.getInstance().http(httpPingUrl, new INetworkDiagnosis.Callback() {
            @Override
            public void onComplete(INetworkDiagnosis.Type type, String msg) {
                NetCheckUtil.iT(TAG, "ali httpPing onComplete: " + msg);
                dealHttpPingProcess(msg);
            }
        });

    }

    /**
     * 处理 ping 回调的数据格式，并在探测结束后回调
     *
     * @param data 调用 ping 方法回调的原始数据
     */
    private void dealPingProcess(String data) {

        // The count is raised before parsing, so a reply that fails to parse still counts toward
        // completion.
        count++;
        // 获取 avg 和 loss 数据
        parseData(data);

        // Fires once every domain has answered, carrying the largest avg and loss seen across all
        // of them.
        if (count == mConfig.domains.size()) {
            // 最终结果回调
            callbackPing();
        }
    }

    /**
     * 处理 tcpPing 回调的数据格式，并回调
     *
     * @param data 调用 tcpPing 方法回调的原始数据
     */
    private void dealTcpPingProcess(String data) {
        if (parseData(data)) {
            callbackTcpPing(setupResultObject());
            return;
        }
        // A failed probe's reply lacks avg or loss. Like an httpPing reply, it is passed on as it
        // came, with its error, or as an empty object when it is not JSON.
        try {
            callbackTcpPing(new JSONObject(data));
        } catch (JSONException e) {
            callbackTcpPing(new JSONObject());
        }
    }

    /**
     * 处理 httpPing 回调的数据格式，并回调
     *
     * @param data 调用 httpPing 方法回调的原始数据
     */
    private void dealHttpPingProcess(String data) {
        JSONObject result;

        try {
            // A reply that is not a JSON object is passed on as an empty object, so the listener
            // is still called.
            result = new JSONObject(data);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, "dealHttpPingProcess: 解析源数据失败，非json object");

            result = new JSONObject();
        }
        callbackHttpPing(result);
    }

    /**
     * 解析返回数据，记录最大的 avg 和 loss 数据
     *
     * @param data 调用 ping tcpPing 方法回调的原始数据
     * @return 是否读到了 avg 和 loss
     */
    private boolean parseData(String data) {
        JSONObject result;
        float avg, loss;

        try {
            result = new JSONObject(data);
            // The running maxima start at "0", so a value of zero or below never replaces them.
            avg = Float.valueOf(String.valueOf(result.get(AVG_KEY)));
            loss = Float.valueOf(String.valueOf(result.get(LOSS_KEY)));

            // 更新最大的平均时延字符串
            if (Float.valueOf(avgString) < avg) {
                // The comparison is numeric, but the reply's own text is stored. For example,
                // "12.50" beats "9" and is kept as "12.50", not "12.5".
                avgString = String.valueOf(result.get(AVG_KEY));
            }

            // 更新最大的丢包率字符串
            if (Float.valueOf(lossString) < loss) {
                lossString = String.valueOf(result.get(LOSS_KEY));
            }
            return true;

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, "parseData: 解析返回数据发生异常，非正常成功数据返回");
            return false;
        }


    }

    /**
     * 组装返回的回调信息
     *
     * @return 待回调的json数据
     */
    private JSONObject setupResultObject() {
        JSONObject result = new JSONObject();

        try {
            result.put(AVG_KEY, avgString);
            result.put(LOSS_KEY, lossString);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, "parseData: 组装最终回调的数据发生异常");
        }

        return result;
    }


    /**
     * 回调 ping 探测结果
     */
    private void callbackPing() {
        // With no listener set, the result is dropped.
        if (mListener != null) {
            mListener.onPingResult(setupResultObject());
        }
    }

    /**
     * 回调 tcpPing 探测结果
     */
    private void callbackTcpPing(JSONObject data) {
        if (mListener != null) {
            mListener.onTcpPingResult(data);
        }
    }

    /**
     * 回调 httpPing 探测结果
     */
    private void callbackHttpPing(JSONObject data) {
        if (mListener != null) {
            mListener.onHttpPingResult(data);
        }
    }
}
