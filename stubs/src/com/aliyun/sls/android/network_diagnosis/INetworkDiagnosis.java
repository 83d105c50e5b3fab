/*
 * Stand-in for the SLS network-diagnosis types: the probe requests, the two callback forms and
 * the response carrying a probe's measured result as JSON text.
 */
package com.aliyun.sls.android.network_diagnosis;

public interface INetworkDiagnosis {

    enum Type {PING, TCPPING, HTTP, DNS, MTR}

    /** Legacy form: the probe's type and its result. */
    interface Callback {
        void onComplete(Type type, String content);
    }

    interface Callback2 {
        void onComplete(Response response);
    }

    class Response {
        public Type type;
        public String content;
    }

    /** maxTimes probes, each waiting up to timeout ms. */
    class PingRequest {
        public String domain;
        public int maxTimes = 3;
        public int timeout = 1000;
    }

    class TcpPingRequest {
        public String domain;
        public int port;
    }

    /** domain is the whole URL to fetch. */
    class HttpRequest {
        public String domain;
    }

    class DnsRequest {
        public String domain;
    }

    class MtrRequest {
        /** ALL traces once with each of the other protocols. */
        public enum Protocol {ALL, ICMP, UDP}

        public String domain;
        public Protocol protocol = Protocol.ALL;
    }
}
