// Stand-in for the pay paths of the SDK maker's backend (billing, not rebuilt): the pay ways this game
// has switched on, creating and updating an order for a channel code, and querying an order, each for
// a user whose token AccountRoutes issued. It keeps the orders it created with their amounts; an order
// stays unpaid (status 0) unless a test's own call to setPaid marks it paid (status 3). Nothing here
// takes a payment; see ServerStandIn.
package standin;

import static standin.ServerStandIn.map;

import com.google.gson.JsonElement;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class PayRoutes {
    private static final String CASHIER = "/sdk/pay/cashier/";
    private static final AtomicLong NEXT_ORDER = new AtomicLong(1);
    /** The server's pay ways by id: name and channel code. */
    private static final Map<String, String[]> WAYS = new LinkedHashMap<>();
    private static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    /** The ids of the pay ways this game offers, in the order listed; a test may change them. */
    public static final List<String> DEFAULT_WAY_IDS = Arrays.asList("136", "135", "122", "143", "123", "110", "144");
    public static volatile List<String> wayIds = DEFAULT_WAY_IDS;
    private static volatile String lastOrderId;

    static {
        WAYS.put("136", new String[]{"支付宝H5", "alipay"});
        WAYS.put("135", new String[]{"微信H5", "xianzai_wechat"});
        WAYS.put("122", new String[]{"支付宝", "alipay"});
        WAYS.put("143", new String[]{"微信", "tc_weChat"});
        WAYS.put("123", new String[]{"支付宝扫码", "alipay_qrcode"});
        WAYS.put("110", new String[]{"微信扫码", "wechat_native"});
        WAYS.put("144", new String[]{"支付宝", "tc_alipay"});
    }

    private PayRoutes() {
    }

    static final class Order {
        String orderId;
        String userId;
        String wayId;
        int price;
        String productId;
        volatile int status;
    }

    public static void register() {
        ServerStandIn.route("/sdk/pay/getPayWay", PayRoutes::payWays);
        ServerStandIn.route("/sdk/pay/generateOrder/", PayRoutes::generateOrder);
        ServerStandIn.route("/sdk/pay/updateOrder/", PayRoutes::updateOrder);
        ServerStandIn.route("/sdk/pay/queryOrder", PayRoutes::queryOrder);
        ServerStandIn.route(CASHIER, PayRoutes::cashier);
    }

    /** The id of the last order created, or null. */
    public static String lastOrderId() {
        return lastOrderId;
    }

    /** The URL that an order's payer opens (the QR code's content). */
    public static String payUrl(String orderId) {
        return ServerStandIn.HOST + CASHIER + orderId;
    }

    /** Marks an order paid and delivered (status 3); only a test calls this. */
    public static void setPaid(String orderId) {
        Order order = ORDERS.get(orderId);
        order.status = 3;
        AccountRoutes.ORDER_USERS.put(orderId, order.userId);
        ServerStandIn.log("order " + orderId + " marked paid");
    }

    private static Object payWays(ServerStandIn.Request r) {
        if (AccountRoutes.byToken(r) == null) {
            return ServerStandIn.loggedOut();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : wayIds) {
            list.add(map("id", id, "name", WAYS.get(id)[0], "code", WAYS.get(id)[1]));
        }
        return ServerStandIn.ok(map("businessWayList", list));
    }

    private static synchronized Object generateOrder(ServerStandIn.Request r) {
        String wayId = String.valueOf(r.integer("wayId"));
        Object refused = refuse(r, wayId);
        if (refused != null) {
            return refused;
        }
        Order order = new Order();
        order.orderId = "SDK" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                + String.format("%04d", NEXT_ORDER.getAndIncrement());
        order.userId = r.str("userId");
        fill(order, r, wayId);
        ORDERS.put(order.orderId, order);
        lastOrderId = order.orderId;
        ServerStandIn.log("order " + order.orderId + " created: " + order.productId + ", " + order.price
                + " fen, way " + wayId + ", unpaid");
        return ServerStandIn.ok(answer(order, r));
    }

    /** Another way, or a new amount, for an order that is still unpaid. */
    private static synchronized Object updateOrder(ServerStandIn.Request r) {
        String wayId = String.valueOf(r.integer("wayId"));
        Object refused = refuse(r, wayId);
        if (refused != null) {
            return refused;
        }
        Order order = ORDERS.get(String.valueOf(r.str("orderId")));
        if (order == null || !order.userId.equals(r.str("userId"))) {
            return ServerStandIn.fail("A0404", "订单不存在");
        }
        if (order.status != 0) {
            return ServerStandIn.fail("A0405", "订单已支付");
        }
        fill(order, r, wayId);
        return ServerStandIn.ok(answer(order, r));
    }

    private static Object queryOrder(ServerStandIn.Request r) {
        if (AccountRoutes.byToken(r) == null) {
            return ServerStandIn.loggedOut();
        }
        Order order = ORDERS.get(String.valueOf(r.str("orderId")));
        if (order == null || !order.userId.equals(r.str("userId"))) {
            return ServerStandIn.fail("A0404", "订单不存在");
        }
        return ServerStandIn.ok(map("orderId", order.orderId, "orderStatus", order.status));
    }

    /** The page a payer opens: what the order is and that this stand-in takes no payment. */
    private static Object cashier(ServerStandIn.Request r) {
        Order order = ORDERS.get(r.path.substring(CASHIER.length()));
        if (order == null) {
            return "<html><body><p>订单不存在</p></body></html>";
        }
        return "<html><body><p>订单 " + order.orderId + "：" + yuan(order.price) + " 元，"
                + (order.status == 3 ? "已支付" : "未支付（此服务不收款）") + "</p></body></html>";
    }

    /** Why an order for this request and way cannot be made, or null. */
    private static Object refuse(ServerStandIn.Request r, String wayId) {
        String channel = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (AccountRoutes.byToken(r) == null) {
            return ServerStandIn.loggedOut();
        }
        if (!wayIds.contains(wayId) || !WAYS.get(wayId)[1].equals(channel)) {
            return ServerStandIn.fail("A0420", "不支持的支付方式");
        }
        if (r.integer("price") <= 0) {
            return ServerStandIn.fail("A0421", "金额错误");
        }
        return null;
    }

    private static void fill(Order order, ServerStandIn.Request r, String wayId) {
        order.wayId = wayId;
        order.price = r.integer("price");
        order.productId = r.str("productId");
    }

    /**
     * The order id and what its way needs: the Alipay SDK way gets the order information for
     * PayTask.pay, the others the URL of the order's page, under the key the way reads.
     */
    private static Map<String, Object> answer(Order order, ServerStandIn.Request r) {
        String channel = WAYS.get(order.wayId)[1];
        String key = channel.startsWith("tc_") ? "payData" : "xianzai_wechat".equals(channel) ? "tn" : "sdkUrl";
        JsonElement verifyInfo = r.body.get("verifyInfo");
        boolean sdk = verifyInfo != null && verifyInfo.isJsonObject() && verifyInfo.getAsJsonObject().has("payWay")
                && "QUICK_MSECURITY_PAY".equals(verifyInfo.getAsJsonObject().get("payWay").getAsString());
        String value = sdk
                ? "out_trade_no=" + order.orderId + "&total_amount=" + yuan(order.price) + "&product_code=QUICK_MSECURITY_PAY"
                : payUrl(order.orderId);
        return map("orderId", order.orderId, "extraParam", map(key, value));
    }

    private static String yuan(int fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
    }
}
