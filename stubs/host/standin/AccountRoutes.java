// Stand-in for the account paths of the SDK maker's backend (register, the logins, SMS codes, account
// retrieval, phone and password changes, customer-service level and notices): it keeps the accounts
// it registered with their password hashes, the tokens it issued, the phones bound, the SMS codes it
// "sent" (written to its log so that a person can type them) and the devices each account logged in
// from, and computes every answer from the request; see ServerStandIn. A one-key login token from the
// carrier stand-in is "number:random", so the number is read from it as the carrier would tell it.
package standin;

import static standin.ServerStandIn.isEmpty;
import static standin.ServerStandIn.map;

import com.wf.sdk.base.antiaddiction.constants.IdentityStatus;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class AccountRoutes {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final AtomicLong NEXT_USER_ID = new AtomicLong(10000001);
    private static final Map<String, Account> USERS = new ConcurrentHashMap<>();
    /** SMS codes sent, by phone and business type ("register", "bind", "change_bind", "find_back"). */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final Set<String> USED_ONE_KEY_TOKENS = ConcurrentHashMap.newKeySet();
    /** The user id of each paid order, by the order number the payer sees; the pay routes record it. */
    public static final Map<String, String> ORDER_USERS = new ConcurrentHashMap<>();

    private AccountRoutes() {
    }

    static final class Account {
        final String userId = String.valueOf(NEXT_USER_ID.getAndIncrement());
        String account;
        String password;
        String phone;
        String bindPhoneTime;
        String token;
        String lastLoginTime;
        String tapKid;
        boolean loggedIn;
        final Set<String> devices = new LinkedHashSet<>();
    }

    public static void register() {
        ServerStandIn.route("/sdk/user/registerAccount", AccountRoutes::registerAccount);
        ServerStandIn.route("/sdk/user/checkAccountExist", r -> ServerStandIn.ok(map("exist", byAccount(r.str("account")) != null)));
        ServerStandIn.route("/sdk/user/getPhoneVerificationCode", AccountRoutes::sendCode);
        ServerStandIn.route("/sdk/user/loginByAccount", AccountRoutes::loginByAccount);
        ServerStandIn.route("/sdk/user/loginByPhone", AccountRoutes::loginByPhone);
        ServerStandIn.route("/sdk/user/loginByOneClick", AccountRoutes::loginByOneClick);
        ServerStandIn.route("/sdk/user/loginByToken", AccountRoutes::loginByToken);
        ServerStandIn.route("/sdk/user/login/taptap", AccountRoutes::loginByTapTap);
        ServerStandIn.route("/sdk/user/getUserListByDevice", AccountRoutes::usersByDevice);
        ServerStandIn.route("/sdk/user/getUserListByPrePayId", AccountRoutes::usersByOrder);
        ServerStandIn.route("/sdk/user/bindPhone", AccountRoutes::bindPhone);
        ServerStandIn.route("/sdk/user/changePhone", AccountRoutes::changePhone);
        ServerStandIn.route("/sdk/user/changePasswordByOldPassword", AccountRoutes::changePasswordByOld);
        ServerStandIn.route("/sdk/user/changePasswordByVerificationCode", AccountRoutes::changePasswordByCode);
        ServerStandIn.route("/sdk/user/qiYuLevel", AccountRoutes::qiYuLevel);
        ServerStandIn.route("/sdk/app/getQiYuUnreadNotice", AccountRoutes::unreadNotice);
    }

    /** Registers an account directly, as an earlier registration would have; returns its user id. */
    public static synchronized String addAccount(String account, String passwordMd5) {
        Account a = new Account();
        a.account = account;
        a.password = passwordMd5;
        USERS.put(a.userId, a);
        return a.userId;
    }

    /** The user id of the account with this name or bound phone, or null. */
    public static String userIdOf(String accountOrPhone) {
        Account a = byAccount(accountOrPhone);
        if (a == null) {
            a = byPhone(accountOrPhone);
        }
        return a == null ? null : a.userId;
    }

    /** The last SMS code sent to the phone for the business type, or null. */
    public static String sentCode(String phone, String businessType) {
        return CODES.get(phone + "/" + businessType);
    }

    private static synchronized Object registerAccount(ServerStandIn.Request r) {
        String account = r.str("account");
        String password = r.str("password");
        if (account == null || !account.matches("[a-z][a-z\\d_]{5,19}")) {
            return ServerStandIn.fail("A0100", "账号为6-20位小写字母、数字或下划线，以字母开头");
        }
        if (isEmpty(password)) {
            return ServerStandIn.fail("A0101", "请输入密码");
        }
        if (byAccount(account) != null) {
            return ServerStandIn.fail("A0111", "该账号已被注册");
        }
        String userId = addAccount(account, password);
        ServerStandIn.log("account " + account + " registered as " + userId);
        return ServerStandIn.ok(map("userId", userId, "account", account));
    }

    private static Object sendCode(ServerStandIn.Request r) {
        String phone = r.str("phone");
        String type = r.str("businessType");
        if (!isPhone(phone)) {
            return ServerStandIn.fail("A0140", "手机号格式错误");
        }
        if (isEmpty(type)) {
            return ServerStandIn.fail("A0141", "业务类型缺失");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(phone + "/" + type, code);
        ServerStandIn.log("SMS to " + phone + " (" + type + "): verification code " + code);
        return ServerStandIn.ok(null);
    }

    private static synchronized Object loginByAccount(ServerStandIn.Request r) {
        Account a = byAccount(r.str("account"));
        if (a == null) {
            return ServerStandIn.fail("A0110", "账号不存在");
        }
        if (a.password == null || !a.password.equalsIgnoreCase(r.str("password"))) {
            return ServerStandIn.fail("A0120", "账号或密码错误");
        }
        return login(a, r, false, true);
    }

    private static synchronized Object loginByPhone(ServerStandIn.Request r) {
        String phone = r.str("phone");
        if (!useCode(phone, "register", r.str("verificationCode"))) {
            return ServerStandIn.fail("A0130", "验证码错误或已失效");
        }
        return loginOrCreateByPhone(phone, r);
    }

    private static synchronized Object loginByOneClick(ServerStandIn.Request r) {
        String accessToken = r.str("accessToken");
        int colon = accessToken == null ? -1 : accessToken.indexOf(':');
        String phone = colon < 0 ? null : accessToken.substring(0, colon);
        if (!isPhone(phone) || isEmpty(r.str("outId")) || !USED_ONE_KEY_TOKENS.add(accessToken)) {
            return ServerStandIn.fail("A0160", "一键登录失败，请使用其他方式登录");
        }
        return loginOrCreateByPhone(phone, r);
    }

    private static synchronized Object loginByToken(ServerStandIn.Request r) {
        Account a = byToken(r);
        if (a == null) {
            return ServerStandIn.loggedOut();
        }
        return login(a, r, false, false);
    }

    private static synchronized Object loginByTapTap(ServerStandIn.Request r) {
        String kid = r.str("kid");
        if (isEmpty(kid) || isEmpty(r.str("macKey")) || isEmpty(r.str("clientId"))) {
            return ServerStandIn.fail("A0170", "TapTap 授权无效");
        }
        for (Account a : USERS.values()) {
            if (kid.equals(a.tapKid)) {
                return login(a, r, false, true);
            }
        }
        Account a = USERS.get(addAccount(null, null));
        a.tapKid = kid;
        return login(a, r, true, true);
    }

    private static Object usersByDevice(ServerStandIn.Request r) {
        String device = r.header("deviceId");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Account a : USERS.values()) {
            if (device != null && a.devices.contains(device)) {
                list.add(listed(a));
            }
        }
        return ServerStandIn.ok(map("userInfoList", list));
    }

    private static Object usersByOrder(ServerStandIn.Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        String orderId = r.str("channelOrderId");
        Account a = orderId == null || ORDER_USERS.get(orderId) == null ? null : USERS.get(ORDER_USERS.get(orderId));
        if (a != null) {
            list.add(listed(a));
        }
        return ServerStandIn.ok(map("userInfoList", list));
    }

    private static synchronized Object bindPhone(ServerStandIn.Request r) {
        Account a = byToken(r);
        String phone = r.str("phone");
        if (a == null) {
            return ServerStandIn.loggedOut();
        }
        if (byPhone(phone) != null) {
            return ServerStandIn.fail("A0150", "该手机号已绑定其他账号");
        }
        if (!useCode(phone, "bind", r.str("verificationCode"))) {
            return ServerStandIn.fail("A0130", "验证码错误或已失效");
        }
        a.phone = phone;
        a.bindPhoneTime = now();
        return ServerStandIn.ok(null);
    }

    private static synchronized Object changePhone(ServerStandIn.Request r) {
        Account a = byToken(r);
        String newPhone = r.str("newPhone");
        if (a == null) {
            return ServerStandIn.loggedOut();
        }
        if (a.phone == null) {
            return ServerStandIn.fail("A0151", "账号未绑定手机号");
        }
        if (byPhone(newPhone) != null) {
            return ServerStandIn.fail("A0150", "该手机号已绑定其他账号");
        }
        if (!useCode(a.phone, "change_bind", r.str("oldPhoneVerificationCode"))
                || !useCode(newPhone, "change_bind", r.str("newPhoneVerificationCode"))) {
            return ServerStandIn.fail("A0130", "验证码错误或已失效");
        }
        if (a.phone.equals(a.account)) {
            a.account = newPhone;
        }
        a.phone = newPhone;
        a.bindPhoneTime = now();
        return ServerStandIn.ok(null);
    }

    private static synchronized Object changePasswordByOld(ServerStandIn.Request r) {
        Account a = byToken(r);
        if (a == null) {
            return ServerStandIn.loggedOut();
        }
        if (a.password == null || !a.password.equalsIgnoreCase(r.str("oldPassword"))) {
            return ServerStandIn.fail("A0121", "原密码错误");
        }
        return newPassword(a, r.str("newPassword"));
    }

    private static synchronized Object changePasswordByCode(ServerStandIn.Request r) {
        Account a = byToken(r);
        if (a == null) {
            return ServerStandIn.loggedOut();
        }
        if (a.phone == null || !useCode(a.phone, "find_back", r.str("verificationCode"))) {
            return ServerStandIn.fail("A0130", "验证码错误或已失效");
        }
        return newPassword(a, r.str("newPassword"));
    }

    /** A new password ends the sessions: the account's token stops working. */
    private static Object newPassword(Account a, String password) {
        if (isEmpty(password)) {
            return ServerStandIn.fail("A0101", "请输入密码");
        }
        a.password = password;
        a.token = null;
        return ServerStandIn.ok(null);
    }

    /** Neither a game level nor a service VIP level is kept for anyone: both are 0. */
    private static Object qiYuLevel(ServerStandIn.Request r) {
        if (USERS.get(String.valueOf(r.str("userId"))) == null) {
            return ServerStandIn.fail("A0110", "账号不存在");
        }
        return ServerStandIn.ok(map("level", "0", "qiyuVipLevel", "0"));
    }

    /** No work order is kept, so there is never an unread work-order notice. */
    private static Object unreadNotice(ServerStandIn.Request r) {
        if (byToken(r) == null) {
            return ServerStandIn.loggedOut();
        }
        return ServerStandIn.ok(map("qiYuWorkOrderNoticeList", new ArrayList<>()));
    }

    private static Object loginOrCreateByPhone(String phone, ServerStandIn.Request r) {
        Account a = byPhone(phone);
        boolean created = a == null;
        if (created) {
            a = USERS.get(addAccount(phone, null));
            a.phone = phone;
            a.bindPhoneTime = now();
        }
        return login(a, r, created, true);
    }

    /**
     * A login answer: a fresh token unless the login was by token, the first-login mark, the
     * identity status that the real-name check recorded (not verified until then), and for a minor
     * outside the play hours the tip that the anti-addiction paths give.
     */
    private static Map<String, Object> login(Account a, ServerStandIn.Request r, boolean created, boolean newToken) {
        if (newToken || a.token == null) {
            a.token = UUID.randomUUID().toString().replace("-", "");
        }
        boolean firstLogin = !a.loggedIn;
        a.loggedIn = true;
        a.lastLoginTime = now();
        if (r.header("deviceId") != null) {
            a.devices.add(r.header("deviceId"));
        }
        int status = ServerStandIn.IDENTITY_STATUS.getOrDefault(a.userId, IdentityStatus.NO_VERIFIED.index);
        Map<String, Object> user = listed(a);
        user.put("token", a.token);
        user.put("phone", a.phone);
        user.put("bindPhoneTime", a.bindPhoneTime);
        user.put("identityStatus", status);
        user.put("realNameMsg", status == IdentityStatus.NO_VERIFIED.index ? "根据国家规定，游戏用户需完成实名认证" : null);
        user.put("firstLogin", firstLogin);
        user.put("includeRegister", created);
        user.put("channelOpenId", a.tapKid);
        user.put("antiAddiction", BaseRoutes.minorTip(status));
        return ServerStandIn.ok(user);
    }

    private static Map<String, Object> listed(Account a) {
        return map("userId", a.userId, "account", a.account == null ? "tap" + a.userId : a.account,
                "lastLoginTime", a.lastLoginTime);
    }

    private static boolean useCode(String phone, String type, String code) {
        return phone != null && code != null && CODES.remove(phone + "/" + type, code);
    }

    private static Account byAccount(String account) {
        for (Account a : USERS.values()) {
            if (account != null && account.equals(a.account)) {
                return a;
            }
        }
        return null;
    }

    private static Account byPhone(String phone) {
        for (Account a : USERS.values()) {
            if (phone != null && phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    /** The account whose user id and issued token the request carries, or null. */
    static Account byToken(ServerStandIn.Request r) {
        Account a = USERS.get(String.valueOf(r.str("userId")));
        String token = r.str("token");
        return a != null && token != null && token.equals(a.token) ? a : null;
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
