/*
 * Drives the base library's start-up jobs on a Robolectric-run GameActivity against the local
 * ServerStandIn, whose recorded requests the tests count and read to check what the library sent.
 * BaseRoutes fields (the clock and the agreement switch) are static and shared with the server's
 * answers, so a test may change them and @After restores them. Request logs accumulate across
 * tests, so a test reads the count before it acts and compares against that count, never against
 * zero.
 */
package com.wf.sdk.base;

import static com.torvoto.GameTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torvoto.activity.GameActivity;
import com.wf.sdk.base.antiaddiction.AntiAddictionApi;
import com.wf.sdk.base.antiaddiction.constants.IdentityStatus;
import com.wf.sdk.base.antiaddiction.interfaces.IVerifyCallback;
import com.wf.sdk.base.antiaddiction.model.AntiInitBean;
import com.wf.sdk.base.antiaddiction.model.AntiVerifyBean;
import com.wf.sdk.base.antiaddiction.model.AntiVerifyResult;
import com.wf.sdk.base.utils.ResUtil;
import com.wf.sdk.base.utils.file.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

import standin.BaseRoutes;
import standin.ServerStandIn;

/** The base library's jobs, from the game's start: user agreement, real-name check, anti-addiction tip, failed request. */
@RunWith(RobolectricTestRunner.class)
public class BaseJobsTest {
    /**
     * Paths whose requests the tests count in ServerStandIn's request log.
     */
    private static final String AGREEMENT = "/sdk/app/getAgreementConfig";
    private static final String REAL_NAME = "/sdk/anti/realNameVerify";

    @Before
    public void serverUp() {
        ServerStandIn.start();
    }

    @After
    public void serverStaysUp() {
        // Restarting here means the test that stops the server does not leave it down for the next
        // test.
        ServerStandIn.start();
        // Static, so the fixed clock and the switched-off agreement would otherwise leak into
        // every later test.
        BaseRoutes.clock = Clock.system(ZoneId.of("Asia/Shanghai"));
        BaseRoutes.protocolPopupSwitch = 1;
    }

    @Test
    public void agreementShowsAtFirstStartAndIsRememberedOnceAccepted() {
        // Requests to this path made by earlier tests stay in the log, so the indexes below are
        // offsets from this count.
        int asked = ServerStandIn.requests(AGREEMENT).size();
        GameActivity activity = start();
        assertTrue(text("tvTermContent").contains("《隐私政策》"));
        click("bt_terms_confirm");
        assertNull(view("tvTermContent"));
        assertEquals(BaseRoutes.agreementVersion, SpUtil.getTermsVersion(activity));

        // The saved terms version survives this second start because both starts share the same
        // preferences.
        start();
        // One agreement request per start: index asked belongs to the first start and asked + 1 to
        // the second.
        waitForRequests(AGREEMENT, asked + 2);
        // Gives the second start's answer time to arrive, so the null check below sees any dialog
        // it would open.
        idleFor(200);
        assertEquals(String.valueOf(BaseRoutes.agreementVersion),
                ServerStandIn.requests(AGREEMENT).get(asked + 1).str("version"));
        assertNull(view("tvTermContent"));
    }

    @Test
    public void refusingTheAgreementShowsTheRefusalTip() {
        GameActivity activity = start();
        click("bt_terms_cancel");
        assertEquals(ResUtil.getStringValue(activity, "base_refuse_tips_content"), text("tv_tips_content"));
        click("tv_tips_right");
        assertNull(view("tv_tips_content"));
        assertNotNull(view("tvTermContent"));
        // Refusing saves nothing, so the stored version stays 0 and the next start asks again.
        assertEquals(0, SpUtil.getTermsVersion(activity));
    }

    @Test
    public void agreementSwitchedOffWithNoAgreementLetsInitFinish() {
        BaseRoutes.protocolPopupSwitch = 0;
        startAndInit();
        assertNull(view("tvTermContent"));
    }

    @Test
    public void realNameDialogRefusesEmptyOrMalformedInputBeforeSending() {
        // The agreement dialog is left unanswered; the real-name dialog is opened over it.
        GameActivity activity = startGame();
        int sent = ServerStandIn.requests(REAL_NAME).size();
        List<String> calls = new ArrayList<>();
        AntiAddictionApi.getInstance().showAntiVerifiedDialog(activity, new AntiVerifyBean("u1", "t1", "请先实名"), recorder(calls));
        click("bt_anti_verify_confirm");
        assertEquals(ResUtil.getStringValue(activity, "base_name_input_tips"), ShadowToast.getTextOfLatestToast());
        type("et_anti_verify_name", "张三");
        click("bt_anti_verify_confirm");
        assertEquals(ResUtil.getStringValue(activity, "base_input_id_card_empty_tip"), ShadowToast.getTextOfLatestToast());
        // Differs from the well-formed number in verify() only in its last character, and must be
        // refused with the ID tip.
        type("et_anti_verify_id", "110105194912310021");
        click("bt_anti_verify_confirm");
        assertEquals(ResUtil.getStringValue(activity, "base_id_input_tips"), ShadowToast.getTextOfLatestToast());

        // Time for any request to go out, so the equal count proves nothing was sent and no
        // callback came.
        idleFor(200);
        assertEquals(sent, ServerStandIn.requests(REAL_NAME).size());
        assertNotNull(view("et_anti_verify_id"));
        assertTrue(calls.isEmpty());
    }

    @Test
    public void realNameDialogSendsNameAndIdCardAndReportsTheAnswer() {
        GameActivity activity = startGame();
        int sent = ServerStandIn.requests(REAL_NAME).size();
        List<String> calls = new ArrayList<>();
        AntiAddictionApi.getInstance().showAntiVerifiedDialog(activity, new AntiVerifyBean("u1", "t1", "请先实名"), recorder(calls));
        verify();
        ServerStandIn.Request request = waitForRequests(REAL_NAME, sent + 1);
        assertEquals("张三", request.str("realName"));
        assertEquals("11010519491231002X", request.str("idCard"));
        waitUntil(() -> !calls.isEmpty());
        // The recorder formats onContinue as "continue " plus the status, so this checks that the
        // server answered adult.
        assertEquals("continue " + IdentityStatus.ADULT.index, calls.get(0));
        assertNull(view("et_anti_verify_id"));

        // Without a login's token the server refuses: its message shows and the dialog stays.
        AntiAddictionApi.getInstance().showAntiVerifiedDialog(activity, new AntiVerifyBean("u1", "", "请先实名"), recorder(calls));
        verify();
        waitForToast("登录已失效，请重新登录(A0230)");
        assertNotNull(view("et_anti_verify_id"));
        // Still only the first login's callback: a refused verification calls back nothing.
        assertEquals(1, calls.size());
    }

    @Test
    public void antiAddictionTipShowsTheServersMessageAndItsButtonsCallBack() {
        GameActivity activity = startGame();
        // A Monday morning: no play time for minors.
        BaseRoutes.clock = Clock.fixed(ZonedDateTime.of(2024, 3, 4, 10, 0, 0, 0, ZoneId.of("Asia/Shanghai")).toInstant(),
                ZoneId.of("Asia/Shanghai"));
        List<String> calls = new ArrayList<>();
        // The minor status together with the fixed clock leads the server to answer with the minor
        // tip, whose text must hold the play window.
        AntiAddictionApi.getInstance().initAnti(activity, new AntiInitBean("u2", "t2", IdentityStatus.MINOR.index),
                () -> calls.add("exit"));
        assertTrue(text("tv_anti_one_content").contains("20:00-21:00"));
        click("tv_anti_switch_account");
        // The switch-account button reaches the exit callback exactly once and closes the tip.
        assertEquals("[exit]", calls.toString());
        assertNull(view("tv_anti_one_content"));
    }

    @Test
    public void requestWhoseServerIsDownReachesOnFailed() {
        // With the server stopped, the first start-up request fails and its failure tip offers a
        // retry.
        ServerStandIn.stop();
        GameActivity activity = start();
        assertEquals(ResUtil.getStringValue(activity, "base_net_tips_text"), text("tv_tips_content"));
        assertEquals(ResUtil.getStringValue(activity, "base_retry_term"), text("tv_tips_right"));
    }

    /** Starts the game and waits until it asks for the agreement, so that the start's requests are done. */
    private static GameActivity startGame() {
        GameActivity activity = start();
        waitForView("tvTermContent");
        return activity;
    }

    /** Fills in the real-name dialog on screen with a well-formed name and ID card and sends it. */
    private static void verify() {
        type("et_anti_verify_name", "张三");
        type("et_anti_verify_id", "11010519491231002X");
        click("bt_anti_verify_confirm");
    }

    /**
     * Records each callback as a string, so tests can check both which callbacks came and how
     * many.
     */
    private static IVerifyCallback recorder(List<String> calls) {
        return new IVerifyCallback() {
            @Override
            public void onCancelVerify() {
                calls.add("cancel");
            }

            @Override
            public void onExitGame() {
                calls.add("exit");
            }

            @Override
            public void onContinue(AntiVerifyResult result) {
                calls.add("continue " + result.identityStatus);
            }
        };
    }

    private static ServerStandIn.Request waitForRequests(String path, int count) {
        waitUntil(() -> ServerStandIn.requests(path).size() >= count);
        List<ServerStandIn.Request> requests = ServerStandIn.requests(path);
        // Waiting for at least count and then asserting exactly count makes an extra request fail
        // the test; the request returned is the count-th one, the last expected.
        assertEquals(count, requests.size());
        return requests.get(count - 1);
    }
}
