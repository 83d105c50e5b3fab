package com.lq;

import static com.torvoto.GameTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.lq.dialog.CheckMainPage;
import com.lq.dialog.CheckResultPage;
import com.lq.dialog.CheckWaitingPage;
import com.lq.internal.LqNetDetectManager;
import com.lq.model.LqPingConfig;
import com.lq.ping.LqPing;
import com.lq.util.UNUtil;
import com.torvoto.activity.GameActivity;
import com.wf.sdk.internal.CnSdkImpl;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.ServerStandIn;

/** Network detection: the game's probe through liblua, and the self-check screens. */
@RunWith(RobolectricTestRunner.class)
public class NetDetectJobsTest {

    /**
     * Runs before every test, so ServerStandIn is up before the game starts and the SDK params are
     * read.
     */
    @Before
    public void setUp() {
        ServerStandIn.start();
    }

    @Test
    public void getNetworkStateReportsEachProbeOfEachUrl() throws Exception {
        startAndInit();
        String server = CnSdkImpl.getInstance().getSdkParams().getString("host");
        int serverPort = new URL(server).getPort();
        int deadPort;
        // Binding to port 0 takes a free port, and closing the socket leaves that port with no
        // listener, so probes to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        // Gives two URLs, the reachable host as tcpDomain and the closed port in the domain list,
        // so the callback fires once per probe for each of them.
        lua("results = {} liblua.getNetworkState('{\"tcpDomain\":\"" + server
                + "\",\"domain\":[\"http://127.0.0.1:" + deadPort + "\"]}', function(r) results[#results + 1] = r end)");
        // Per URL: http, ping, tcpPing, dns, and mtr traced with ICMP and UDP.
        waitFor("#results == 12");

        // Groups the twelve results by their method field, so each kind of probe can be checked
        // for both URLs.
        Map<String, List<JSONObject>> byMethod = new HashMap<>();
        for (int i = 1; i <= 12; i++) {
            JSONObject result = new JSONObject(lua("return results[" + i + "]"));
            byMethod.computeIfAbsent(result.getString("method"), k -> new ArrayList<>()).add(result);
        }
        for (JSONObject http : byMethod.get("http")) {
            // The host's HTTP probe must get a 404 answer, while the closed port must report a
            // refused connection in its error text.
            if (http.getString("domain").endsWith(":" + serverPort)) {
                assertEquals(404, http.getInt("code"));
            } else {
                assertTrue(http.getString("error"), http.getString("error").contains("Connection refused"));
            }
        }
        for (JSONObject tcp : byMethod.get("tcpping")) {
            // The result is matched to its URL by port: the reachable port must show 0 % loss and
            // carry an avg, and the closed port must show 100 % loss with no avg.
            boolean answered = tcp.getInt("port") == serverPort;
            assertEquals(answered ? 0.0 : 100.0, tcp.getDouble("loss"), 0);
            assertEquals(answered, tcp.has("avg"));
        }
        assertEquals(2, byMethod.get("ping").size());
        assertEquals(0.0, byMethod.get("ping").get(0).getDouble("loss"), 0);
        assertEquals("127.0.0.1", byMethod.get("dns").get(0).getJSONArray("ips").getString(0));
        // Four results means two URLs, each traced once with ICMP and once with UDP, and each
        // trace must reach its target.
        assertEquals(4, byMethod.get("mtr").size());
        for (JSONObject mtr : byMethod.get("mtr")) {
            assertTrue(mtr.toString(), mtr.getBoolean("reached"));
        }
    }

    @Test
    public void checkScreenRunsTheDefaultAndTheCustomCheck() {
        GameActivity activity = startAndInit();

        // The self-check opens on the main page, and its start button must move to the waiting
        // page.
        LqNetDetectManager.getInstance().showCheckView(activity);
        Dialog main = ShadowDialog.getLatestDialog();
        assertTrue(main instanceof CheckMainPage);
        view("tv_net_check_start_check").performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CheckWaitingPage);
        assertResultPageOpensBeforeTheTimer();

        // Past the double-click guard.
        idleFor(2000);
        LqNetDetectManager.getInstance().showCheckView(activity);
        main = ShadowDialog.getLatestDialog();
        EditText address = (EditText) view("et_net_address");
        // An address with text after the IP is rejected: the format-error toast appears and the
        // main page stays open.
        address.setText("127.0.0.1 port 80");
        view("tv_net_check_custom_check").performClick();
        TextView toast = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals(UNUtil.getStringValue(activity, "net_check_ip_format_err_tips"), toast.getText().toString());
        assertTrue(main.isShowing());

        // Past the double-click guard.
        idleFor(2000);
        // A valid host passes the check, so the main page closes and the waiting page takes its
        // place.
        address.setText(CnSdkImpl.getInstance().getSdkParams().getString("host"));
        view("tv_net_check_custom_check").performClick();
        assertFalse(main.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof CheckWaitingPage);
        assertResultPageOpensBeforeTheTimer();
    }

    /** The waiting page's timer opens the result page after 20 s whatever happens; the probes must be first. */
    private static void assertResultPageOpensBeforeTheTimer() {
        // Polls every 50 ms for at most 15 s, which is below the 20 s timer, so finding the result
        // page proves the probes finished rather than the timer firing.
        for (int waited = 0; waited < 15000 && !(ShadowDialog.getLatestDialog() instanceof CheckResultPage); waited += 50) {
            idleFor(50);
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof CheckResultPage);
    }

    @Test
    public void anHttpsUrlWithoutPortIsProbedOnPort443() throws Exception {
        GameActivity activity = startAndInit();
        // With one URL the callback fires six times, one for each probe kind, so each method maps
        // to a single result.
        lua("results = {} liblua.getNetworkState('{\"tcpDomain\":\"https://127.0.0.1\"}', function(r) results[#results + 1] = r end)");
        waitFor("#results == 6");
        Map<String, JSONObject> byMethod = new HashMap<>();
        for (int i = 1; i <= 6; i++) {
            JSONObject result = new JSONObject(lua("return results[" + i + "]"));
            byMethod.put(result.getString("method"), result);
        }
        assertEquals(443, byMethod.get("tcpping").getInt("port"));
        assertEquals("https://127.0.0.1:443", byMethod.get("http").getString("domain"));

        // The self-check screen's custom check, past the double-click guard; nothing listens on
        // 443, so the tcp ping fails.
        idleFor(2000);
        LqNetDetectManager.getInstance().showCheckView(activity);
        ((EditText) view("et_net_address")).setText("https://127.0.0.1");
        view("tv_net_check_custom_check").performClick();
        assertResultPageOpensBeforeTheTimer();
        // The custom check hands its results only to the manager's listener, so the test reads
        // them back from the JSON that the listener logs under this tag.
        JSONObject tcp = new JSONObject(logged("LqNetDetectManager", "mCustomPingListener  onTcpPingResult result:"));
        assertEquals(443, tcp.getInt("port"));
        assertTrue(tcp.toString(), tcp.getString("error").contains("Connection refused"));
        JSONObject http = new JSONObject(logged("LqNetDetectManager", "mCustomPingListener  onHttpPingResult result:"));
        assertEquals("https://127.0.0.1:443", http.getString("domain"));
    }

    @Test
    public void pingSendsTheCountSetInItsConfig() throws Exception {
        startAndInit();
        LqPingConfig config = new LqPingConfig();
        config.domains.add("127.0.0.1");
        config.times = 2;
        // A null second argument is passed, so the test reads the outcome from the ping's log
        // instead; times is 2, so the logged count must be 2.
        new LqPing(config, null).startPing();
        waitUntil(() -> logged("LqPing", "ali ping  onComplete ") != null);
        assertEquals(2, new JSONObject(logged("LqPing", "ali ping  onComplete ")).getInt("count"));
    }

    /** What follows start in the first message logged under tag that begins with it, or null. */
    private static String logged(String tag, String start) {
        // Takes the first matching message only, and returns null while none is logged yet, which
        // waitUntil reads as not done.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start)) {
                return item.msg.substring(start.length());
            }
        }
        return null;
    }
}
