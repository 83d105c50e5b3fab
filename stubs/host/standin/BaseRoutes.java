// Stand-in for the backend paths of the SDK base library (agreement settings, anti-addiction start and
// heartbeat, real-name check, event submissions, and plain web pages for the configured page URLs):
// each answer is computed from the request; see ServerStandIn.
package standin;

import static standin.ServerStandIn.isEmpty;
import static standin.ServerStandIn.map;

import com.wf.sdk.base.antiaddiction.constants.IdentityStatus;
import com.wf.sdk.base.utils.IdCardUtil;

import java.time.Clock;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

public final class BaseRoutes {
    /** The agreement version the server holds; a test may raise it to ask for a new acceptance. */
    public static volatile int agreementVersion = 1;
    /** The agreement popup switch the server holds; with 0 its answer carries no agreement. */
    public static volatile int protocolPopupSwitch = 1;
    /** The clock that decides whether a minor may play now; a test may fix it. */
    public static volatile Clock clock = Clock.system(ZoneId.of("Asia/Shanghai"));

    private BaseRoutes() {
    }

    public static void register() {
        ServerStandIn.route("/sdk/app/getAgreementConfig", r -> ServerStandIn.ok(agreementConfig()));
        ServerStandIn.route("/sdk/anti/init", BaseRoutes::antiAddiction);
        ServerStandIn.route("/sdk/anti/heartbeat", BaseRoutes::antiAddiction);
        ServerStandIn.route("/sdk/anti/realNameVerify", BaseRoutes::realNameVerify);
        ServerStandIn.route("/sdk/event/submit", r -> r.integer("eventId") > 0
                ? ServerStandIn.ok(null) : ServerStandIn.fail("A0400", "eventId 缺失"));
        ServerStandIn.route("/web/", r -> "<html><body><h3>" + r.path + "</h3></body></html>");
    }

    private static Map<String, Object> agreementConfig() {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("serviceStatus", map("suspend", false, "tips", ""));
        data.put("functionSwitch", map("protocolPopupSwitch", protocolPopupSwitch, "registerSwitch", 1));
        int version = agreementVersion;
        data.put("agreement", protocolPopupSwitch == 0 ? null : map("agreementVersion", version,
                "agreementContentText", "欢迎来到游戏！请阅读并同意《用户协议》《隐私政策》《第三方信息共享清单》《儿童隐私保护指引》（第"
                        + version + "版）后开始游戏。",
                "showAgreementUrl", ServerStandIn.HOST + "/web/agreement"));
        data.put("popupContent", map("deviceAuthorityPopupsContent", "游戏需要存储权限来保存登录信息。"));
        data.put("agreementUrl", map("userAgreement", ServerStandIn.HOST + "/web/userAgreement",
                "privacyAgreement", ServerStandIn.HOST + "/web/privacyAgreement",
                "sdkAgreement", ServerStandIn.HOST + "/web/sdkAgreement",
                "childPrivacy", ServerStandIn.HOST + "/web/childPrivacy"));
        data.put("trackEncryptWay", 1);
        return data;
    }

    /**
     * A minor may play only on Friday, Saturday and Sunday from 20:00 to 21:00; outside that the
     * answer asks for the tip window (minorTip). Others get the next heartbeat interval.
     */
    private static Map<String, Object> antiAddiction(ServerStandIn.Request r) {
        String userId = r.str("userId");
        if (isEmpty(userId) || isEmpty(r.str("token"))) {
            return ServerStandIn.loggedOut();
        }
        int status = ServerStandIn.IDENTITY_STATUS.getOrDefault(userId, r.integer("identityStatus"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("heartbeatInterval", 60);
        data.put("antiAddiction", minorTip(status));
        return ServerStandIn.ok(data);
    }

    /** The tip window's data for a minor outside the play hours; null for anyone else or in the hours. */
    static Map<String, Object> minorTip(int status) {
        LocalDateTime now = LocalDateTime.now(clock);
        DayOfWeek day = now.getDayOfWeek();
        boolean playTime = (day == DayOfWeek.FRIDAY || day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY)
                && now.getHour() == 20;
        if (status == IdentityStatus.MINOR.index && !playTime) {
            return map("showWindow", true, "scene", "time_limit",
                    "msg", "未成年人仅可在周五、周六、周日 20:00-21:00 进行游戏，当前为非游戏时间。");
        }
        return null;
    }

    private static Map<String, Object> realNameVerify(ServerStandIn.Request r) {
        String userId = r.str("userId");
        String name = r.str("realName");
        String idCard = r.str("idCard");
        if (isEmpty(userId) || isEmpty(r.str("token"))) {
            return ServerStandIn.loggedOut();
        }
        if (name == null || !name.matches("[\\u4e00-\\u9fa5]([·]?[\\u4e00-\\u9fa5]+)*") || name.length() < 2) {
            return ServerStandIn.fail("A0410", "姓名不正确");
        }
        if (!IdCardUtil.isValidCard(idCard)) {
            return ServerStandIn.fail("A0411", "身份证号码不正确");
        }
        LocalDate birthday = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        int status = Period.between(birthday, LocalDate.now(clock)).getYears() >= 18
                ? IdentityStatus.ADULT.index : IdentityStatus.MINOR.index;
        ServerStandIn.IDENTITY_STATUS.put(userId, status);
        ServerStandIn.log("real name of " + userId + " verified: " + (status == IdentityStatus.ADULT.index ? "adult" : "minor"));
        return ServerStandIn.ok(map("identityStatus", status));
    }
}
