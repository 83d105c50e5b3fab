package com.wf.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torvoto.GameTestSupport;
import com.torvoto.activity.GameActivity;
import com.wf.sdk.account.service.FloatViewService;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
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
    private static final String AGREEMENT = "/sdk/app/getAgreementConfig";
    private static final String REAL_NAME = "/sdk/anti/realNameVerify";

    @Before
    public void serverUp() {
        ServerStandIn.start();
    }

    @After
    public void serverStaysUp() {
        ServerStandIn.start();
        BaseRoutes.clock = Clock.system(ZoneId.of("Asia/Shanghai"));
    }

    @Test
    public void agreementShowsAtFirstStartAndIsRememberedOnceAccepted() {
        // Accepting creates the plug-ins, which bind the floating button's service: hand over its binder.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatViewService.class),
                Robolectric.setupService(FloatViewService.class).onBind(null));
        int asked = ServerStandIn.requests(AGREEMENT).size();
        GameActivity activity = GameTestSupport.start();
        Dialog terms = waitForDialog(activity, "tvTermContent");
        assertTrue(text(terms, activity, "tvTermContent").contains("《隐私政策》"));
        click(terms, activity, "bt_terms_confirm");
        assertFalse(terms.isShowing());
        assertEquals(BaseRoutes.agreementVersion, SpUtil.getTermsVersion(activity));

        GameActivity again = GameTestSupport.start();
        waitForRequests(AGREEMENT, asked + 2);
        GameTestSupport.idleFor(200);
        assertEquals(String.valueOf(BaseRoutes.agreementVersion),
                ServerStandIn.requests(AGREEMENT).get(asked + 1).str("version"));
        assertNoDialog(again, "tvTermContent");
    }

    @Test
    public void refusingTheAgreementShowsTheRefusalTip() {
        GameActivity activity = GameTestSupport.start();
        Dialog terms = waitForDialog(activity, "tvTermContent");
        click(terms, activity, "bt_terms_cancel");
        Dialog tip = waitForDialog(activity, "tv_tips_content");
        assertEquals(ResUtil.getStringValue(activity, "base_refuse_tips_content"), text(tip, activity, "tv_tips_content"));
        click(tip, activity, "tv_tips_right");
        assertFalse(tip.isShowing());
        assertTrue(terms.isShowing());
        assertEquals(0, SpUtil.getTermsVersion(activity));
    }

    @Test
    public void realNameDialogRefusesEmptyOrMalformedInputBeforeSending() {
        GameActivity activity = startGame();
        int sent = ServerStandIn.requests(REAL_NAME).size();
        List<String> calls = new ArrayList<>();
        AntiAddictionApi.getInstance().showAntiVerifiedDialog(activity, new AntiVerifyBean("u1", "t1", "请先实名"), recorder(calls));
        Dialog dialog = waitForDialog(activity, "et_anti_verify_id");

        click(dialog, activity, "bt_anti_verify_confirm");
        assertEquals(ResUtil.getStringValue(activity, "base_name_input_tips"), ShadowToast.getTextOfLatestToast());
        type(dialog, activity, "et_anti_verify_name", "张三");
        click(dialog, activity, "bt_anti_verify_confirm");
        assertEquals(ResUtil.getStringValue(activity, "base_input_id_card_empty_tip"), ShadowToast.getTextOfLatestToast());
        type(dialog, activity, "et_anti_verify_id", "110105194912310021");
        click(dialog, activity, "bt_anti_verify_confirm");
        assertEquals(ResUtil.getStringValue(activity, "base_id_input_tips"), ShadowToast.getTextOfLatestToast());

        GameTestSupport.idleFor(200);
        assertEquals(sent, ServerStandIn.requests(REAL_NAME).size());
        assertTrue(dialog.isShowing());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void realNameDialogSendsNameAndIdCardAndReportsTheAnswer() {
        GameActivity activity = startGame();
        int sent = ServerStandIn.requests(REAL_NAME).size();
        List<String> calls = new ArrayList<>();
        AntiAddictionApi.getInstance().showAntiVerifiedDialog(activity, new AntiVerifyBean("u1", "", "请先实名"), recorder(calls));
        Dialog dialog = waitForDialog(activity, "et_anti_verify_id");
        type(dialog, activity, "et_anti_verify_name", "张三");
        type(dialog, activity, "et_anti_verify_id", "11010519491231002X");
        click(dialog, activity, "bt_anti_verify_confirm");
        waitForRequests(REAL_NAME, sent + 1);
        GameTestSupport.idleFor(200);
        assertEquals("登录已失效，请重新登录(A0230)", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        AntiAddictionApi.getInstance().showAntiVerifiedDialog(activity, new AntiVerifyBean("u1", "t1", "请先实名"), recorder(calls));
        dialog = waitForDialog(activity, "et_anti_verify_id");
        type(dialog, activity, "et_anti_verify_name", "张三");
        type(dialog, activity, "et_anti_verify_id", "11010519491231002X");
        click(dialog, activity, "bt_anti_verify_confirm");
        ServerStandIn.Request request = waitForRequests(REAL_NAME, sent + 2);
        assertEquals("张三", request.str("realName"));
        assertEquals("11010519491231002X", request.str("idCard"));
        for (int i = 0; i < 100 && calls.isEmpty(); i++) {
            GameTestSupport.idleFor(20);
        }
        assertEquals("continue " + IdentityStatus.ADULT.index, calls.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void antiAddictionTipShowsTheServersMessageAndItsButtonsCallBack() {
        GameActivity activity = startGame();
        // A Monday morning: no play time for minors.
        BaseRoutes.clock = Clock.fixed(ZonedDateTime.of(2024, 3, 4, 10, 0, 0, 0, ZoneId.of("Asia/Shanghai")).toInstant(),
                ZoneId.of("Asia/Shanghai"));
        List<String> calls = new ArrayList<>();
        AntiAddictionApi.getInstance().initAnti(activity, new AntiInitBean("u2", "t2", IdentityStatus.MINOR.index),
                () -> calls.add("exit"));
        Dialog tip = waitForDialog(activity, "tv_anti_one_content");
        assertTrue(text(tip, activity, "tv_anti_one_content").contains("20:00-21:00"));
        click(tip, activity, "tv_anti_switch_account");
        assertEquals("[exit]", calls.toString());
        assertFalse(tip.isShowing());
    }

    @Test
    public void requestWhoseServerIsDownReachesOnFailed() {
        ServerStandIn.stop();
        GameActivity activity = GameTestSupport.start();
        Dialog tip = waitForDialog(activity, "tv_tips_content");
        assertEquals(ResUtil.getStringValue(activity, "base_net_tips_text"), text(tip, activity, "tv_tips_content"));
        assertEquals(ResUtil.getStringValue(activity, "base_retry_term"), text(tip, activity, "tv_tips_right"));
    }

    /** Starts the game and waits until it asks for the agreement, so that the start's requests are done. */
    private static GameActivity startGame() {
        GameActivity activity = GameTestSupport.start();
        waitForDialog(activity, "tvTermContent");
        return activity;
    }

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

    /** The showing dialog that holds the named view, waiting up to 5 s for it. */
    private static Dialog waitForDialog(Activity activity, String viewName) {
        int id = ResUtil.getViewId(activity, viewName);
        for (int i = 0; i < 250; i++) {
            GameTestSupport.idleFor(20);
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int j = shown.size() - 1; j >= 0; j--) {
                if (shown.get(j).isShowing() && shown.get(j).findViewById(id) != null) {
                    return shown.get(j);
                }
            }
        }
        fail("no dialog with " + viewName);
        return null;
    }

    private static void assertNoDialog(Activity activity, String viewName) {
        int id = ResUtil.getViewId(activity, viewName);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing() && dialog.findViewById(id) != null);
        }
    }

    private static ServerStandIn.Request waitForRequests(String path, int count) {
        for (int i = 0; i < 250 && ServerStandIn.requests(path).size() < count; i++) {
            GameTestSupport.idleFor(20);
        }
        List<ServerStandIn.Request> requests = ServerStandIn.requests(path);
        assertEquals(count, requests.size());
        return requests.get(count - 1);
    }

    private static View view(Dialog dialog, Activity activity, String name) {
        View view = dialog.findViewById(ResUtil.getViewId(activity, name));
        assertNotNull(name, view);
        return view;
    }

    private static String text(Dialog dialog, Activity activity, String name) {
        return ((TextView) view(dialog, activity, name)).getText().toString();
    }

    private static void type(Dialog dialog, Activity activity, String name, String value) {
        ((EditText) view(dialog, activity, name)).setText(value);
    }

    private static void click(Dialog dialog, Activity activity, String name) {
        view(dialog, activity, name).performClick();
        GameTestSupport.idleFor(0);
    }
}
