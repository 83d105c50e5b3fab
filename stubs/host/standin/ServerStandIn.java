// Stand-in for the SDK maker's backend server (accounts, orders, agreements, anti-addiction, events),
// which cannot be had: a small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) that answers each
// path the SDK calls in its ResponseResult envelope {code, tips, description, data}, computing every
// answer from the request. The app reaches it through the host in src/main/assets/wf_sdk_config.properties.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Routes: each part registers its paths in its own file (BaseRoutes, AccountRoutes, PayRoutes,
 * CenterRoutes) through {@link #route}. A path ending in "/" matches every path below it.
 */
public final class ServerStandIn {
    /** The port the settings file names. */
    public static final int PORT = 18080;
    static final String HOST = "http://127.0.0.1:" + PORT;
    private static final Gson GSON = new Gson();
    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static final List<Request> REQUESTS = new CopyOnWriteArrayList<>();
    /**
     * Identity status (com.wf.sdk.base.antiaddiction.constants.IdentityStatus index) by user id, set
     * by the real-name check; the account routes read it when they answer a login.
     */
    public static final Map<String, Integer> IDENTITY_STATUS = new ConcurrentHashMap<>();
    private static HttpServer server;

    public interface Route {
        /** Returns the whole envelope, made with {@link #ok} or {@link #fail}, or a String page of HTML. */
        Object handle(Request request) throws Exception;
    }

    /** One request as received: path, headers (gameId, channelId, childGameId, deviceId, version) and JSON body. */
    public static final class Request {
        public final String path;
        private final Headers headers;
        public final JsonObject body;

        Request(String path, Headers headers, JsonObject body) {
            this.path = path;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            return headers.getFirst(name);
        }

        /** A body field as a string, or null when absent. */
        public String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public int integer(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        }
    }

    private ServerStandIn() {
    }

    public static void route(String path, Route route) {
        ROUTES.put(path, route);
    }

    public static Map<String, Object> ok(Object data) {
        return map("code", "00000", "tips", "success", "description", "success", "data", data);
    }

    public static Map<String, Object> fail(String code, String tips) {
        return map("code", code, "tips", tips, "description", tips, "data", null);
    }

    /** The answer to a request whose user id and token are not those of a login. */
    static Map<String, Object> loggedOut() {
        return fail("A0230", "登录已失效，请重新登录");
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** Writes a line to the stand-in's log (stdout), e.g. an SMS code a person must type. */
    public static void log(String line) {
        System.out.println("[server stand-in] " + line);
    }

    /** Starts the server once; later calls do nothing while it runs. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        BaseRoutes.register();
        AccountRoutes.register();
        PayRoutes.register();
        CenterRoutes.register();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new IllegalStateException("port " + PORT, e);
        }
        server.createContext("/", ServerStandIn::serve);
        server.start();
        log("listening on " + HOST);
    }

    /** Stops the server, so that requests find no server until start() runs again. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The requests received on one path. */
    public static List<Request> requests(String path) {
        List<Request> found = new ArrayList<>();
        for (Request r : REQUESTS) {
            if (r.path.equals(path)) {
                found.add(r);
            }
        }
        return found;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String text;
        boolean html = false;
        try {
            String raw = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement parsed = raw.isEmpty() ? null : JsonParser.parseString(raw);
            Request request = new Request(path, exchange.getRequestHeaders(),
                    parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject());
            REQUESTS.add(request);
            Route route = find(path);
            if (route == null) {
                status = 404;
                text = GSON.toJson(fail("A0404", "no such path: " + path));
            } else {
                Object answer = route.handle(request);
                html = answer instanceof String;
                text = html ? (String) answer : GSON.toJson(answer);
            }
        } catch (Exception e) {
            status = 500;
            text = GSON.toJson(fail("B0001", String.valueOf(e)));
        }
        log(path + " -> " + text);
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", html ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Route find(String path) {
        Route route = ROUTES.get(path);
        if (route != null) {
            return route;
        }
        for (Map.Entry<String, Route> e : ROUTES.entrySet()) {
            if (e.getKey().endsWith("/") && path.startsWith(e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }
}
