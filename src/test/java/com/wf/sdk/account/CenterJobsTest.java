package com.wf.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.torvoto.GameTestSupport;
import com.torvoto.activity.GameActivity;
import com.torvoto.channel.SDKExit;
import com.torvoto.channel.SDKInit;
import com.wf.sdk.account.activity.CustomerServiceActivity;
import com.wf.sdk.account.activity.LogoffAccountActivity;
import com.wf.sdk.account.activity.WebServiceActivity;
import com.wf.sdk.account.constants.CustomerService;
import com.wf.sdk.account.dialog.AccountCenterDialog;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.service.FloatViewService;
import com.wf.sdk.account.widget.FloatView;
import com.wf.sdk.base.antiaddiction.constants.IdentityStatus;
import com.wf.sdk.base.utils.DeviceInfoUtil;
import com.wf.sdk.base.utils.Md5Util;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import standin.AccountRoutes;
import standin.ServerStandIn;

/** The account center, the floating button and customer service, driven from the game's Lua. */
@RunWith(RobolectricTestRunner.class)
public class CenterJobsTest {
    private static final String HOST = "http://127.0.0.1:" + ServerStandIn.PORT;
    private static final Random RANDOM = new Random();

    @Before
    public void setUp() {
        ServerStandIn.start();
        // Kept in static fields, which outlive a test: an earlier test's init and logged-in user.
        SDKInit.isSDKInitComplete = false;
        AccountManager.getInstance().setUserInfo(null);
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60719");
        DeviceInfoUtil.setAndroidId("");
        FloatViewService service = Robolectric.setupService(FloatViewService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatViewService.class),
                service.onBind(null));
    }

    /** Also kept in static fields: the refs of the Lua callbacks that Java calls later, and the center. */
    @After
    public void tearDown() {
        SDKExit.LuaRefKey.PHONEASSOIATION = 0;
        SDKExit.LuaRefKey.SETQIYUNOREADNUM = 0;
        AccountCenterDialog.dismissDialog();
    }

    @Test
    public void centerOpensOnTheHomePageOnlyAfterLogin() throws Exception {
        startGame();
        GameTestSupport.lua("liblua.showUserCenter()");
        waitForToast("请先登录");
        assertNull(view("tv_center_username"));

        String name = loginNewAccount();
        GameTestSupport.lua("liblua.showUserCenter()");
        assertEquals(name.substring(0, 2) + "****", text("tv_center_username"));
        assertEquals("绑定手机号（未绑定）", text("tv_home_go_bind"));
        click("iv_center_eye");
        assertEquals(name, text("tv_center_username"));
    }

    @Test
    public void floatingButtonShowsAfterLoginAndHidesOnPause() throws Exception {
        GameActivity game = startGame();
        assertEquals(View.GONE, floatView().getVisibility());
        loginNewAccount();
        assertEquals(View.VISIBLE, floatView().getVisibility());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(game);
        assertEquals(View.GONE, floatView().getVisibility());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(game);
        assertEquals(View.VISIBLE, floatView().getVisibility());
    }

    @Test
    public void bindingAPhoneWithItsSmsCode() throws Exception {
        startGame();
        String userId = AccountRoutes.userIdOf(loginNewAccount());
        GameTestSupport.lua("liblua.phoneAssociation(function(r) bound = r end)");
        String phone = randomPhone();
        type("et_bind_phone", phone);
        click("bt_bind_phone_verify");
        String code = waitForCode(phone, "bind");
        type("et_bind_phone_verify", code.equals("000000") ? "111111" : "000000");
        click("bt_bind_phone_confirm");
        waitForToast("验证码错误或已失效(A0130)");
        assertNull(GameTestSupport.global("bound"));

        type("et_bind_phone_verify", code);
        click("bt_bind_phone_confirm");
        waitFor("bound == 1");
        assertEquals(userId, AccountRoutes.userIdOf(phone));
        assertEquals("绑定手机号（已绑定）", text("tv_home_go_bind"));
    }

    @Test
    public void changingThePhoneOnceTheWaitIsOver() throws Exception {
        String phone = randomPhone();
        startGame();
        String userId = phoneLogin(phone);
        GameTestSupport.lua("liblua.showUserCenter()");
        click("rl_home_phone");
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text("tv_bound_phone"));
        click("bt_bound_phone_confirm");
        waitForToast("手机号30天内只能更换一次，请30天后再试");

        // As if the phone had been bound 31 days ago.
        AccountManager.getInstance().getUserInfo().bindPhoneTime = LocalDateTime.now().minusDays(31)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        click("bt_bound_phone_confirm");
        click("bt_original_phone_verify");
        type("et_original_phone_verify", waitForCode(phone, "change_bind"));
        String newPhone = randomPhone();
        type("et_change_phone", newPhone);
        click("bt_change_phone_verify");
        type("et_change_phone_verify", waitForCode(newPhone, "change_bind"));
        click("bt_change_phone_confirm");
        waitForView("tv_change_bind_suc_tips");
        assertEquals(userId, AccountRoutes.userIdOf(newPhone));
        assertEquals(newPhone, AccountManager.getInstance().getUserInfo().account);
    }

    @Test
    public void changingThePasswordWithTheOldOne() throws Exception {
        String name = randomName();
        String userId = addVerifiedAccount(name, "secret1");
        startGame();
        passwordLogin(name, "secret1");
        GameTestSupport.lua("liblua.showUserCenter()");
        click("rl_home_password");
        type("et_password_o", "wrong12");
        type("et_password_o_new", "newpw12");
        type("et_password_o_again", "newpw12");
        click("bt_password_o_confirm");
        waitForToast("原密码错误(A0121)");

        type("et_password_o", "secret1");
        click("bt_password_o_confirm");
        waitForToast("密码修改成功，请重新登录");
        waitFor("loggedOut == 1");
        assertEquals(userId, loginAgainWithTheNewPassword(name));
    }

    @Test
    public void changingThePasswordWithAnSmsCode() throws Exception {
        String phone = randomPhone();
        startGame();
        String userId = phoneLogin(phone);
        GameTestSupport.lua("liblua.showUserCenter()");
        click("rl_home_password");
        click("bt_password_phone_verify");
        type("et_password_phone_verify", waitForCode(phone, "find_back"));
        type("et_phone_password_new", "newpw12");
        type("et_phone_password_new_again", "newpw12");
        click("bt_password_phone_confirm");
        waitForToast("密码修改成功，请重新登录");
        waitFor("loggedOut == 1");
        assertEquals(userId, loginAgainWithTheNewPassword(phone));
    }

    @Test
    public void deletingTheAccountThroughTheLogoffPageLogsOut() throws Exception {
        startGame();
        String userId = AccountRoutes.userIdOf(loginNewAccount());
        GameTestSupport.lua("liblua.showUserCenter()");
        click("rl_home_set");
        click("rl_set_cancellation");
        click("tv_tips_left");
        LogoffAccountActivity page = startedActivity(LogoffAccountActivity.class);
        WebView web = page.findViewById(id("web_logoff_account"));
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(HOST + "/web/deleteAccount?userId=" + userId + "&token="));

        // What the page's two buttons call.
        Object bridge = shadowOf(web).getJavascriptInterface("logoff");
        call(bridge, "deleteSuc");
        assertNull(view("tv_center_username"));
        call(bridge, "logoffClose");
        assertTrue(page.isFinishing());
        waitFor("loggedOut == 1");
    }

    @Test
    public void customerServicePageWithItsEntries() throws Exception {
        startGame();
        loginNewAccount();
        GameTestSupport.lua("liblua.showUserCenter()");
        click("iv_center_service");
        CustomerServiceActivity service = startedActivity(CustomerServiceActivity.class);
        WebView online = service.findViewById(id("web_service"));
        assertTrue(online.isShown());
        assertTrue(shadowOf(online).getLastLoadedUrl().startsWith(HOST + "/web/onlineService?"));

        service.onBackPressed();
        GameTestSupport.idleFor(0);
        ListView list = service.findViewById(id("lv_customer_service"));
        assertTrue(list.isShown());
        ListAdapter entries = list.getAdapter();
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < entries.getCount(); i++) {
            shown.add(entries.getItem(i));
        }
        assertEquals(List.of(CustomerService.ONLINE_SERVICE, CustomerService.SUBMIT_QUESTION,
                CustomerService.QUESTION_PROGRESS, CustomerService.WECHAT, CustomerService.TIE_BA,
                CustomerService.QQ, CustomerService.PHONE), shown);
        entries.getView(1, null, list).findViewById(id("tv_customer_services_click")).performClick();
        WebServiceActivity submit = startedActivity(WebServiceActivity.class);
        WebView web = submit.findViewById(id("web_customer_service"));
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(HOST + "/web/submitQuestion?"));
    }

    @Test
    public void qiyuServiceOpensAndTellsLuaTheUnreadCount() throws Exception {
        startGame();
        loginNewAccount();
        GameTestSupport.lua("counts = {} liblua.qiyuGetNoReadNum(function(n) counts[#counts + 1] = n end)");
        GameTestSupport.idleFor(0);
        int told = Integer.parseInt(GameTestSupport.lua("return #counts"));
        assertTrue(told > 0);

        // Opening the service reads the messages there, so the count (now 0) reaches Lua again.
        GameTestSupport.lua("liblua.qiyuSDKCusService()");
        GameTestSupport.idleFor(0);
        assertTrue(Integer.parseInt(GameTestSupport.lua("return #counts")) > told);
        assertEquals("0", GameTestSupport.lua("return tostring(counts[#counts])"));
    }

    @Test
    public void qiyuWebCusServiceAndShowWebViewOpenTheWebPage() throws Exception {
        startGame();
        loginNewAccount();
        for (String function : new String[]{"qiyuWebCusService", "showWebView"}) {
            String url = HOST + "/web/" + function;
            GameTestSupport.lua("liblua." + function + "('" + url + "')");
            GameTestSupport.idleFor(0);
            WebServiceActivity page = startedActivity(WebServiceActivity.class);
            assertEquals(url, shadowOf((WebView) page.findViewById(id("web_customer_service"))).getLastLoadedUrl());
        }
    }

    /** Starts the game, accepts the agreement if asked and waits until init reaches Lua. */
    private static GameActivity startGame() {
        GameActivity game = GameTestSupport.start();
        GameTestSupport.lua("function onSDKInitComplete(c) initCode = c end"
                + " loggedOut = 0 liblua.SetSDKLogout(function() loggedOut = loggedOut + 1 end) liblua.sdkInit()");
        for (int i = 0; i < 100 && GameTestSupport.global("initCode") == null; i++) {
            GameTestSupport.idleFor(50);
            if (view("bt_terms_confirm") != null) {
                click("bt_terms_confirm");
            }
        }
        assertEquals("1", GameTestSupport.global("initCode"));
        return game;
    }

    private static void sdkLogin() {
        GameTestSupport.lua("login = nil liblua.sdkLogin(function(r) login = r end)");
        GameTestSupport.idleFor(0);
    }

    /** Registers a verified account, logs in with it and returns its name. */
    private static String loginNewAccount() throws Exception {
        String name = randomName();
        addVerifiedAccount(name, "secret1");
        passwordLogin(name, "secret1");
        return name;
    }

    /** From the one-key login page, logs in with an account and its password. */
    private static void passwordLogin(String name, String password) throws Exception {
        sdkLogin();
        otherLogin();
        click("ll_phone_account_login");
        type("et_account_username", name);
        type("et_account_password", password);
        click("bt_account_next");
        completeLogin();
    }

    /** Logs in with the phone and the SMS code the server sent it; returns the user id. */
    private static String phoneLogin(String phone) throws Exception {
        sdkLogin();
        otherLogin();
        type("et_phone_number", phone);
        click("ll_phone_check");
        click("bt_phone_next");
        waitForView("etv_verify_code");
        type("etv_verify_code", waitForCode(phone, "register"));
        return completeLogin();
    }

    /** After a password change the next login asks for the password, with the new one filled in. */
    private static String loginAgainWithTheNewPassword(String name) throws Exception {
        sdkLogin();
        assertEquals(name, ((EditText) waitForView("et_account_username")).getText().toString());
        assertEquals("newpw12", ((EditText) view("et_account_password")).getText().toString());
        click("bt_account_next");
        return completeLogin();
    }

    private static void otherLogin() {
        for (int i = 0; i < 100 && withText("其他方式登录") == null; i++) {
            GameTestSupport.idleFor(50);
        }
        withText("其他方式登录").performClick();
        waitForView("et_phone_number");
    }

    /** Answers the real-name check or the verified notice if asked; returns the user id Lua got. */
    private static String completeLogin() throws Exception {
        for (int i = 0; i < 200 && GameTestSupport.global("login") == null; i++) {
            GameTestSupport.idleFor(50);
            if (view("bt_anti_verify_confirm") != null) {
                type("et_anti_verify_name", "张三");
                type("et_anti_verify_id", "110101199003071233");
                click("bt_anti_verify_confirm");
            } else if (view("bt_already_verify_confirm") != null) {
                click("bt_already_verify_confirm");
            }
        }
        return new JSONObject(GameTestSupport.global("login")).getJSONObject("user").getString("a");
    }

    private static String addVerifiedAccount(String name, String password) {
        String userId = AccountRoutes.addAccount(name, Md5Util.getMd5(password));
        ServerStandIn.IDENTITY_STATUS.put(userId, IdentityStatus.ADULT.index);
        return userId;
    }

    private static String randomName() {
        return "ct" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    private static String randomPhone() {
        return "137" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    private static String waitForCode(String phone, String businessType) {
        for (int i = 0; i < 100 && AccountRoutes.sentCode(phone, businessType) == null; i++) {
            GameTestSupport.idleFor(50);
        }
        assertNotNull("no code sent to " + phone, AccountRoutes.sentCode(phone, businessType));
        return AccountRoutes.sentCode(phone, businessType);
    }

    /** The floating button the SDK added to the game's window. */
    private static FloatView floatView() {
        FloatView found = null;
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (v instanceof FloatView) {
                found = (FloatView) v;
            }
        }
        assertNotNull("no floating button", found);
        return found;
    }

    /** Builds the activity the app started last, which must be of this class. */
    private static <T extends Activity> T startedActivity(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        GameTestSupport.idleFor(0);
        return activity;
    }

    private static void call(Object bridge, String method) throws Exception {
        Method m = bridge.getClass().getMethod(method);
        m.setAccessible(true);
        m.invoke(bridge);
        GameTestSupport.idleFor(0);
    }

    private static int id(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(idName, "id", app.getPackageName());
    }

    /** The view with this id shown in a dialog, or null. */
    private static View view(String idName) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View v = d.isShowing() ? d.findViewById(id(idName)) : null;
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    private static View waitForView(String idName) {
        for (int i = 0; i < 100 && view(idName) == null; i++) {
            GameTestSupport.idleFor(50);
        }
        View v = view(idName);
        assertNotNull("no " + idName + " on screen", v);
        return v;
    }

    private static String text(String idName) {
        return ((TextView) waitForView(idName)).getText().toString();
    }

    private static void click(String idName) {
        waitForView(idName).performClick();
        GameTestSupport.idleFor(0);
    }

    private static void type(String idName, String text) {
        ((EditText) waitForView(idName)).setText(text);
        GameTestSupport.idleFor(0);
    }

    private static View withText(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View v = d.isShowing() ? withText(d.getWindow().getDecorView(), text) : null;
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitForToast(String text) {
        for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            GameTestSupport.idleFor(50);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static void waitFor(String luaCondition) {
        for (int i = 0; i < 200 && !"true".equals(GameTestSupport.lua("return tostring(" + luaCondition + ")")); i++) {
            GameTestSupport.idleFor(50);
        }
        assertEquals("true", GameTestSupport.lua("return tostring(" + luaCondition + ")"));
    }
}
