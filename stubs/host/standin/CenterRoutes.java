// Stand-in for the account center's web pages on the SDK maker's backend: the account deletion page
// (deleteAccountUrl), whose buttons call the app's "logoff" bridge, and the online customer-service
// page (onlineServiceUrl), whose button calls the app's "webService" bridge; see ServerStandIn. The
// account center's API paths (phone, password, customer-service level and notices) are in AccountRoutes.
package standin;

public final class CenterRoutes {
    private CenterRoutes() {
    }

    public static void register() {
        ServerStandIn.route("/web/deleteAccount", CenterRoutes::deleteAccountPage);
        ServerStandIn.route("/web/onlineService", CenterRoutes::onlineServicePage);
    }

    /** Asks to confirm the deletion of the logged-in account; the app's logoff bridge does the rest. */
    private static Object deleteAccountPage(ServerStandIn.Request r) {
        return page("注销账号", "<p>注销后，账号的全部数据将被清除且无法恢复。</p>"
                + "<button onclick=\"logoff.deleteSuc();this.disabled=true\">确认注销</button>"
                + "<button onclick=\"logoff.logoffClose()\">关闭</button>");
    }

    private static Object onlineServicePage(ServerStandIn.Request r) {
        return page("在线客服", "<p>您好！请描述您遇到的问题。</p><button onclick=\"webService.pageClose()\">关闭</button>");
    }

    private static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3>" + body + "</body></html>";
    }
}
