/*
 * Runs network probes against the configured endpoint or a caller's URL and hands the results back
 * through listener callbacks. preInit or initConfig must run first: they set the init flag, build
 * the default probe config from the endpoint and pass the settings on to LqConfigManager.
 * startNetworkDetect and startCustomDetect launch LqPing and LqMtr probes whose listeners bump a
 * counter and report one result to the LqNetDetectSdkListener when the counter reaches the number
 * of probes started. startNetDetect instead fires five NetworkDiagnosis requests and forwards each
 * response string to the LqNetDetectCallback as it arrives. All run state lives in the one shared
 * instance, so a new run replaces the previous listener and counters.
 */
package com.lq.internal;

import android.app.Activity;
import android.content.Context;

import com.aliyun.sls.android.network_diagnosis.INetworkDiagnosis;
import com.aliyun.sls.android.network_diagnosis.NetworkDiagnosis;
import com.lq.config.LqConfigManager;
import com.lq.dialog.CheckMainPage;
import com.lq.itfaces.LqMtrListener;
import com.lq.itfaces.LqNetDetectCallback;
import com.lq.itfaces.LqNetDetectSdkListener;
import com.lq.itfaces.LqPingListener;
import com.lq.model.LqConfig;
import com.lq.model.LqPingConfig;
import com.lq.model.LqUserInfo;
import com.lq.mtr.LqMtr;
import com.lq.ping.LqPing;
import com.lq.util.NetCheckUtil;
import com.wf.sdk.base.utils.LogUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 支持自定义域名的用法,也支持默认检测,直接用{@link #getInstance()}
 *
 * @see #updateUser(LqUserInfo)
 */
public class LqNetDetectManager {

    private static String TAG = LqNetDetectManager.class.getSimpleName();

    /**
     * Created lazily on the first getInstance call; later calls return the same object, so every
     * caller shares the listeners, counters and init flag below.
     */
    private static LqNetDetectManager mInstance;
    private LqPingListener mDefaultPingListener;
    private LqPingListener mCustomPingListener;
    private LqMtrListener mDefaultMtrListener;
    private LqMtrListener mCustomMtrListener;
    /**
     * Holds the latest plain ping result, which is what the SDK listener receives; MTR, TCP and
     * HTTP results are counted but never stored here.
     */
    private JSONObject networkDetectResultObject;
    /**
     * Count of default-run results received; callbackDefaultDetect fires only when it equals 2
     * (one ping, one MTR).
     */
    private int timeDefaultDetect;
    /**
     * Count of custom-run results received; callbackCustomDetect fires only when it equals 4
     * (HTTP, ping, TCP and MTR).
     */
    private int timeCustomDetect;
    private LqNetDetectSdkListener mListener;
    private LqNetDetectCallback mLqNetDetectCallback;
    /**
     * Set to true by preInit or initConfig and not reset here; it gates updateUser, showCheckView
     * and startNetDetect, but not startNetworkDetect or startCustomDetect.
     */
    private AtomicBoolean init = new AtomicBoolean(false);
    private LqPingConfig mDefaultPingConfig;

    public static LqNetDetectManager getInstance() {
        if (mInstance == null) {
            mInstance = new LqNetDetectManager();
        }
        return mInstance;
    }

    /**
     * 初始化设置
     */
    public void preInit(Context context, LqConfig config) {
        init.set(true);
        // The default probe targets only the report endpoint from the config, and this replaces
        // any config given earlier through initDefaultPingConfig.
        initDefaultPingConfig(defaultPingConfig(config));
        LqConfigManager.preInit(context, config);
    }

    /**
     * 初始化设置，比如用户信息
     */
    public void initConfig(Context context, LqConfig config, LqUserInfo info) {
        NetCheckUtil.iT(TAG, "initConfig 网络探测初始化了userid:" + info.userId);
        init.set(true);
        initDefaultPingConfig(defaultPingConfig(config));
        LqConfigManager.initConfig(context, config, info);
    }

    /**
     * 更新用户信息
     */
    public void updateUser(LqUserInfo userInfo) {
        // Before any init call, the user change is only logged and dropped, not queued for later.
        if (!init.get()) {
            NetCheckUtil.iT(TAG, "网络检测sdk未初始化:" + userInfo.userId);
            return;
        }
        NetCheckUtil.iT(TAG, "updateUser 网络探测更新用户userid:" + userInfo.userId);
        LqConfigManager.updateUser(userInfo);
    }


    /**
     * 默认探测host list
     */
    public void initDefaultPingConfig(LqPingConfig defaultPingConfig) {
        // A later preInit or initConfig overwrites this, so custom hosts must be set after
        // initialization to take effect.
        this.mDefaultPingConfig = defaultPingConfig;
    }


    /**
     * 默认探测上报服务的 endpoint
     */
    private LqPingConfig defaultPingConfig(LqConfig config) {
        LqPingConfig pingConfig = new LqPingConfig();
        // The list holds exactly one domain here, so both the default ping and the default MTR
        // probe just that endpoint.
        pingConfig.domains.add(config.endpoint);
        return pingConfig;
    }

    /**
     * 默认探测，不需要传入域名
     */
    public void startNetworkDetect(LqNetDetectSdkListener listener) {
        NetCheckUtil.iT(TAG, "startNetworkDetect");
        networkDetectResultObject = new JSONObject();
        this.mListener = listener;

        // Resets both counters so this run's callback can fire at its threshold again; without it
        // a second run would count past 2 and never report.
        clearData();

        // Listeners are rebuilt before the probes start, since the probes take the listener
        // references at construction.
        initDefaultListener();
        // Both calls read mDefaultPingConfig, so one of the init methods or initDefaultPingConfig
        // must have run first or the domain list is missing.
        defaultPing();
        defaultMtr();
    }

    private void clearData() {
        networkDetectResultObject = null;
        timeDefaultDetect = 0;
        timeCustomDetect = 0;
    }

    private void defaultPing() {
        LqPing lqPing = new LqPing(mDefaultPingConfig, mDefaultPingListener);
        lqPing.startPing();
    }

    private void defaultMtr() {
        LqMtr lqMtr = new LqMtr(mDefaultPingConfig.domains, mDefaultMtrListener);
        lqMtr.startMtr();
    }

    /**
     * 显示网络检测view
     */
    public void showCheckView(Activity activity) {
        // Without init the dialog is not shown, only logged.
        if (!init.get()) {
            NetCheckUtil.iT(TAG, "阿里探测 未初始化");
            return;
        }
        CheckMainPage checkMainPage = new CheckMainPage(activity);
        checkMainPage.show();
    }

    /**
     * 开始主动探测指定url的域名
     * 内部自行适配tcpdomain，pingDomain，httpPingDomain
     */
    public void startCustomDetect(URL url, LqNetDetectSdkListener listener) {
        NetCheckUtil.iT(TAG, "startNetworkDetect");
        networkDetectResultObject = new JSONObject();
        this.mListener = listener;

        String host = url.getHost();
        int port = url.getPort();
        String protocol = url.getProtocol();
        // URL.getPort returns -1 when the URL has no port, and that becomes the protocol's default
        // port (443 for https, 80 for http).
        port = port > 0 ? port : url.getDefaultPort();
        NetCheckUtil.iT(TAG, "host:" + host);
        NetCheckUtil.iT(TAG, "port:" + port);
        NetCheckUtil.iT(TAG, "protocol:" + protocol);

        // Resets the counters only after mListener is set, so a result arriving from an earlier
        // run counts toward this run's threshold of 4 and is reported to the new listener.
        clearData();

        initCustomListener();
        customHttp(protocol, host, port);
        customPing(host, port);
        customTcpPing(host, port);
        // MTR traces the route to the host alone, so the port is not passed.
        customMtr(host);
    }

    private void customHttp(String protocol, String pingDomain, int pingPort) {
        LqPingConfig pingConfig = customPingConfig(pingDomain, pingPort);
        pingConfig.httpPingProtocol = protocol;
        LqPing lqPing = new LqPing(pingConfig, mCustomPingListener);
        // Each probe gets its own config built by customPingConfig; only this one carries the
        // protocol.
        lqPing.startHttpPing();
    }

    private void customPing(String pingDomain, int pingPort) {
        LqPingConfig pingConfig = customPingConfig(pingDomain, pingPort);
        LqPing lqPing = new LqPing(pingConfig, mCustomPingListener);
        lqPing.startPing();
    }

    private void customTcpPing(String pingDomain, int pingPort) {
        LqPingConfig pingConfig = customPingConfig(pingDomain, pingPort);
        LqPing lqPing = new LqPing(pingConfig, mCustomPingListener);
        lqPing.startTcpPing();
    }

    /**
     * Wraps the single host in a list because LqMtr takes a domain list.
     */
    private void customMtr(String pingDomain) {
        ArrayList<String> list = new ArrayList<>();
        list.add(pingDomain);
        LqMtr lqMtr = new LqMtr(list, mCustomMtrListener);
        lqMtr.startMtr();
    }

    private void initDefaultListener() {
        mDefaultPingListener = new LqPingListener() {
            @Override
            public void onPingResult(JSONObject result) {
                // Storing before counting means that if the ping result is the second one in, the
                // listener gets it; if MTR comes second, the stored ping result is still what is
                // sent.
                networkDetectResultObject = result;
                timeDefaultDetect++;
                callbackDefaultDetect();
                NetCheckUtil.iT(TAG, "mPingListener  onPingResult result:" + result.toString());
            }

            // The default run counts only ping and MTR, so TCP and HTTP results are logged and do
            // not move the counter.
            @Override
            public void onTcpPingResult(JSONObject result) {
                NetCheckUtil.iT(TAG, "mPingListener  onTcpPingResult result:" + result.toString());
            }

            @Override
            public void onHttpPingResult(JSONObject result) {
                NetCheckUtil.iT(TAG, "mPingListener  onHttpPingResult result:" + result.toString());
            }
        };
        mDefaultMtrListener = new LqMtrListener() {
            @Override
            public void onMtrResult(JSONObject result) {
                NetCheckUtil.iT(TAG, "mMtrListener  onMtrResult result:" + result.toString());
                timeDefaultDetect++;
                callbackDefaultDetect();
            }
        };
    }

    /**
     * 回调结果
     */
    private void callbackDefaultDetect() {
        // Equality rather than >= makes the listener fire once per run; a third result would push
        // the count to 3 and be ignored.
        if (timeDefaultDetect == 2) {
            if (mListener != null) {
                mListener.onNetworkDetectResult(networkDetectResultObject);
            }
        }
    }

    /**
     * 初始化自定义探测的回调
     */
    private void initCustomListener() {
        mCustomPingListener = new LqPingListener() {
            @Override
            public void onPingResult(JSONObject result) {
                NetCheckUtil.iT(TAG, "mCustomPingListener  onPingResult result:" + result.toString());
                timeCustomDetect++;
                // Only plain ping results are stored, so the final callback carries the ping
                // result whatever order the four probes finish in, e.g. ping, then TCP, HTTP and
                // MTR still gives the ping object at count 4.
                networkDetectResultObject = result;
                callbackCustomDetect();
            }

            @Override
            public void onTcpPingResult(JSONObject result) {
                NetCheckUtil.iT(TAG, "mCustomPingListener  onTcpPingResult result:" + result.toString());
                timeCustomDetect++;
                callbackCustomDetect();
            }

            @Override
            public void onHttpPingResult(JSONObject result) {
                NetCheckUtil.iT(TAG, "mCustomPingListener  onHttpPingResult result:" + result.toString());
                timeCustomDetect++;
                callbackCustomDetect();
            }
        };
        mCustomMtrListener = new LqMtrListener() {
            @Override
            public void onMtrResult(JSONObject result) {
                NetCheckUtil.iT(TAG, "mCustomMtrListener  onMtrResult result:" + result.toString());
                timeCustomDetect++;
                callbackCustomDetect();
            }
        };
    }

    private void callbackCustomDetect() {
        // If any of the four probes never reports, the count stays below 4 and the listener is
        // never called.
        if (timeCustomDetect == 4) {
            if (mListener != null) {
                mListener.onNetworkDetectResult(networkDetectResultObject);
            }
        }
    }

    /**
     * 生成自定义探测的配置
     */
    private LqPingConfig customPingConfig(String domain, int port) {
        LqPingConfig pingConfig = new LqPingConfig();
        pingConfig.domains.add(domain);
        pingConfig.tcpDomain = domain;
        pingConfig.httpPingDomain = domain;
        pingConfig.tcpPort = port;
        return pingConfig;
    }

    /**
     * sdk必须先初始化
     */
    public void startNetDetect(URL url, LqNetDetectCallback callback) {
        if (!init.get()) {
            LogUtil.iT(TAG, "网络检测sdk未初始化,请检查是否配置参数:");
            return;
        }
        // Replacing the callback means responses still pending from an earlier call are delivered
        // to this newest callback.
        mLqNetDetectCallback = callback;

        String host = url.getHost();
        int port = url.getPort();
        String protocol = url.getProtocol();
        // Same port rule as startCustomDetect: a missing port (-1) becomes the protocol's default.
        port = port > 0 ? port : url.getDefaultPort();
        LogUtil.iT(TAG, "host:" + host);
        LogUtil.iT(TAG, "port:" + port);
        LogUtil.iT(TAG, "protocol:" + protocol);

        // The five requests run independently and report separately, so the callback can be called
        // up to five times in completion order, with no final combined result.
        http(protocol, host, port);
        ping(host);
        tcpPing(host, port);
        dns(host);
        mtr(host);
    }

    public void addExtensions(HashMap<String, String> extensions) {
        LogUtil.iT(TAG, "extensions:" + extensions);
        // Unlike updateUser, this has no init check and is forwarded right away.
        LqConfigManager.addExtensions(extensions);
    }

    private void onResult(String content) {
        // A null callback drops the response silently.
        if (mLqNetDetectCallback != null) {
            mLqNetDetectCallback.onResult(content);
        }
    }

    // ping 用于探测IP地址
    private void ping(String domain) {
        INetworkDiagnosis.PingRequest request = new INetworkDiagnosis.PingRequest();
        request.domain = domain;
        NetworkDiagnosis.getInstance().ping(request, new INetworkDiagnosis.Callback2() {
            @Override
            public void onComplete(INetworkDiagnosis.Response response) {
                LogUtil.iT(TAG, "ping content:" + response.content);
                onResult(response.content);
            }
        });
    }

    // tcp ping 用于快速判断某个端口是否能连接, 也能探测基本网络结构判断问题. 需要提供对应的端口号.
    private void tcpPing(String domain, int port) {
        INetworkDiagnosis.TcpPingRequest request = new INetworkDiagnosis.TcpPingRequest();
        request.domain = domain;
        request.port = port;
        NetworkDiagnosis.getInstance().tcpPing(request, new INetworkDiagnosis.Callback2() {
            @Override
            public void onComplete(INetworkDiagnosis.Response response) {
                LogUtil.iT(TAG, "tcpPing content:" + response.content);
                onResult(response.content);
            }
        });
    }

    // 用来给出接口探测结果. 需要提供http请求的url
    private void http(String httpPingProtocol, String domain, int port) {
        String url = httpPingProtocol + "://" + domain;
        if (port >= 0) {
            url += ":" + port;
        }
        LogUtil.iT(TAG, "http url:" + url);
        INetworkDiagnosis.HttpRequest request = new INetworkDiagnosis.HttpRequest();
        request.domain = url;
        NetworkDiagnosis.getInstance().http(request, new INetworkDiagnosis.Callback2() {
            @Override
            public void onComplete(INetworkDiagnosis.Response response) {
                LogUtil.iT(TAG, "http content:" + response.content);
                onResult(response.content);
            }
        });
    }

    // 诊断某个域名的网络质量. 比ping详细一点, 也能获得基本网络状态, 结果会长一点. 需要提供域名
    private void mtr(String domain) {
        INetworkDiagnosis.MtrRequest request = new INetworkDiagnosis.MtrRequest();
        request.domain = domain;
        // ALL asks the library to trace with every protocol it supports, which makes this the
        // longest-running probe.
        request.protocol = INetworkDiagnosis.MtrRequest.Protocol.ALL;
        NetworkDiagnosis.getInstance().mtr(request, new INetworkDiagnosis.Callback2() {
            @Override
            public void onComplete(INetworkDiagnosis.Response response) {
                LogUtil.iT(TAG, "mtr content:" + response.content);
                onResult(response.content);
            }
        });
    }

    //用来解析对应域名的IP地址
    private void dns(String domain) {
        INetworkDiagnosis.DnsRequest request = new INetworkDiagnosis.DnsRequest();
        request.domain = domain;
        NetworkDiagnosis.getInstance().dns(request, new INetworkDiagnosis.Callback2() {
            @Override
            public void onComplete(INetworkDiagnosis.Response response) {
                LogUtil.iT(TAG, "dns content:" + response.content);
                onResult(response.content);
            }
        });
    }

}
