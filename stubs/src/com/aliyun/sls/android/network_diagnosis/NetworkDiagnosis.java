/*
 * Stand-in for the SLS network-diagnosis feature, doing each probe with the JDK on a worker
 * thread: ping as InetAddress reachability, tcpPing as socket connects, http as a GET, dns as a
 * lookup, and mtr by raising the TTL of a reachability probe until the host answers (Java does not
 * see which router dropped a probe, so hops before the host show "*"; for UDP, whose TTL Java
 * cannot set, only the host itself is probed). Each probe reports its measured result, or the
 * error that stopped it, as JSON text; results are delivered one at a time. Requests made before
 * SLSAndroid enables the feature do nothing. Nothing is uploaded.
 */
package com.aliyun.sls.android.network_diagnosis;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.PortUnreachableException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkDiagnosis implements INetworkDiagnosis {

    private static final NetworkDiagnosis INSTANCE = new NetworkDiagnosis();
    // probes per tcpPing, and the time each probe may take (ms); a PingRequest has the same defaults
    private static final int TIMES = 3;
    private static final int TIMEOUT = 1000;
    private static final int HTTP_TIMEOUT = 5000;
    private static final int MAX_TTL = 30;
    private static final int UDP_PORT = 33434;

    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "network-diagnosis");
        thread.setDaemon(true);
        return thread;
    });
    private volatile boolean enabled;

    public static NetworkDiagnosis getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The map is ignored here, so no probe result carries these fields; the SLS SDK adds such
     * extension fields to the diagnosis data it reports.
     */
    public void updateExtensions(Map<String, String> extensions) {
    }

    public void ping(PingRequest request, Callback2 callback) {
        run(Type.PING, request.domain, callback, () -> ping(request.domain, request.maxTimes, request.timeout));
    }

    public void tcpPing(TcpPingRequest request, Callback2 callback) {
        run(Type.TCPPING, request.domain, callback, () -> tcpPing(request.domain, request.port));
    }

    public void http(HttpRequest request, Callback2 callback) {
        run(Type.HTTP, request.domain, callback, () -> http(request.domain));
    }

    public void dns(DnsRequest request, Callback2 callback) {
        run(Type.DNS, request.domain, callback, () -> dns(request.domain));
    }

    /**
     * Reports once for each protocol traced.
     */
    public void mtr(MtrRequest request, Callback2 callback) {
        for (MtrRequest.Protocol protocol : MtrRequest.Protocol.values()) {
            if (protocol != MtrRequest.Protocol.ALL
                    && (request.protocol == MtrRequest.Protocol.ALL || request.protocol == protocol)) {
                run(Type.MTR, request.domain, callback, () -> mtr(request.domain, protocol));
            }
        }
    }

    @Deprecated
    public void ping(String domain, Callback callback) {
        PingRequest request = new PingRequest();
        request.domain = domain;
        ping(request, legacy(callback));
    }

    @Deprecated
    public void ping(String domain, int maxTimes, int timeout, Callback callback) {
        PingRequest request = new PingRequest();
        request.domain = domain;
        request.maxTimes = maxTimes;
        request.timeout = timeout;
        ping(request, legacy(callback));
    }

    @Deprecated
    public void tcpPing(String domain, int port, Callback callback) {
        TcpPingRequest request = new TcpPingRequest();
        request.domain = domain;
        request.port = port;
        tcpPing(request, legacy(callback));
    }

    @Deprecated
    public void http(String url, Callback callback) {
        HttpRequest request = new HttpRequest();
        request.domain = url;
        http(request, legacy(callback));
    }

    @Deprecated
    public void mtr(String domain, Callback callback) {
        MtrRequest request = new MtrRequest();
        request.domain = domain;
        mtr(request, legacy(callback));
    }

    private static Callback2 legacy(Callback callback) {
        return response -> callback.onComplete(response.type, response.content);
    }

    private interface Probe {
        JSONObject run() throws Exception;
    }

    private void run(Type type, String domain, Callback2 callback, Probe probe) {
        if (!enabled) {
            return;
        }
        executor.execute(() -> {
            Response response = new Response();
            response.type = type;
            try {
                response.content = probe.run().toString();
            } catch (Exception e) {
                try {
                    response.content = result(type, domain).put("error", e.toString()).toString();
                } catch (JSONException ignored) {
                }
            }
            synchronized (this) {
                callback.onComplete(response);
            }
        });
    }

    private JSONObject ping(String domain, int maxTimes, int timeout) throws Exception {
        InetAddress address = InetAddress.getByName(domain);
        Stats stats = new Stats();
        for (int i = 0; i < maxTimes; i++) {
            long start = System.nanoTime();
            stats.add(address.isReachable(timeout), start);
        }
        return stats.put(result(Type.PING, domain).put("ip", address.getHostAddress()));
    }

    private JSONObject tcpPing(String domain, int port) throws Exception {
        InetAddress address = InetAddress.getByName(domain);
        JSONObject result = result(Type.TCPPING, domain).put("ip", address.getHostAddress()).put("port", port);
        Stats stats = new Stats();
        for (int i = 0; i < TIMES; i++) {
            long start = System.nanoTime();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(address, port), TIMEOUT);
                stats.add(true, start);
            } catch (IOException e) {
                stats.add(false, start);
                result.put("error", e.toString());
            }
        }
        return stats.put(result);
    }

    private JSONObject http(String url) throws Exception {
        long start = System.nanoTime();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(HTTP_TIMEOUT);
        connection.setReadTimeout(HTTP_TIMEOUT);
        try {
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            long size = 0;
            if (in != null) {
                try (InputStream body = in) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = body.read(buffer)) > 0; ) {
                        size += n;
                    }
                }
            }
            return result(Type.HTTP, url).put("code", code).put("size", size).put("time", ms(System.nanoTime() - start));
        } finally {
            connection.disconnect();
        }
    }

    private JSONObject dns(String domain) throws Exception {
        long start = System.nanoTime();
        JSONArray ips = new JSONArray();
        for (InetAddress address : InetAddress.getAllByName(domain)) {
            ips.put(address.getHostAddress());
        }
        return result(Type.DNS, domain).put("ips", ips).put("time", ms(System.nanoTime() - start));
    }

    private JSONObject mtr(String domain, MtrRequest.Protocol protocol) throws Exception {
        InetAddress address = InetAddress.getByName(domain);
        JSONArray hops = new JSONArray();
        boolean reached = false;
        if (protocol == MtrRequest.Protocol.ICMP) {
            for (int ttl = 1; ttl <= MAX_TTL && !reached; ttl++) {
                long start = System.nanoTime();
                reached = address.isReachable(null, ttl, TIMEOUT);
                hops.put(hop(reached, address, start).put("hop", ttl));
            }
        } else {
            // A host answers a datagram to a closed port with "port unreachable".
            try (DatagramSocket socket = new DatagramSocket()) {
                socket.connect(address, UDP_PORT);
                socket.setSoTimeout(TIMEOUT);
                long start = System.nanoTime();
                socket.send(new DatagramPacket(new byte[32], 32));
                try {
                    socket.receive(new DatagramPacket(new byte[32], 32));
                    reached = true;
                } catch (PortUnreachableException e) {
                    reached = true;
                } catch (SocketTimeoutException e) {
                    reached = false;
                }
                hops.put(hop(reached, address, start));
            }
        }
        return result(Type.MTR, domain).put("protocol", protocol.name().toLowerCase())
                .put("ip", address.getHostAddress()).put("reached", reached).put("hops", hops);
    }

    private static JSONObject hop(boolean answered, InetAddress address, long start) throws JSONException {
        JSONObject hop = new JSONObject();
        if (answered) {
            return hop.put("ip", address.getHostAddress()).put("time", ms(System.nanoTime() - start));
        }
        return hop.put("ip", "*");
    }

    private static JSONObject result(Type type, String domain) throws JSONException {
        return new JSONObject().put("method", type.name().toLowerCase()).put("domain", domain);
    }

    private static double ms(long nanos) {
        return Math.round(nanos / 1000.0) / 1000.0;
    }

    /**
     * Loss in percent; avg, min and max in ms over the probes that were answered.
     */
    private static class Stats {
        private int count;
        private int received;
        private long sum;
        private long min = Long.MAX_VALUE;
        private long max;

        void add(boolean answered, long start) {
            long time = System.nanoTime() - start;
            count++;
            if (answered) {
                received++;
                sum += time;
                min = Math.min(min, time);
                max = Math.max(max, time);
            }
        }

        JSONObject put(JSONObject result) throws JSONException {
            result.put("count", count).put("loss", 100.0 * (count - received) / count);
            if (received > 0) {
                result.put("avg", ms(sum / received)).put("min", ms(min)).put("max", ms(max));
            }
            return result;
        }
    }
}
