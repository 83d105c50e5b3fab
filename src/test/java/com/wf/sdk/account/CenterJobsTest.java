/*
 * Tests the account center dialog, the floating button and the customer-service pages, each
 * reached from the game's Lua after start and init and, in most tests, a login. setUp starts
 * ServerStandIn and clears the logged-in user. tearDown resets the static Lua callback refs and
 * dismisses the center, since all three would otherwise carry into the next test. Pages opened as
 * activities are taken from the started intents, and their WebViews are checked by their last
 * loaded URL. JavaScript bridges and the unread-count listeners are called by reflection. Helpers
 * log in by phone, log in again after a password change, find the floating button among the window
 * views and fire unread counts.
 */
package com.wf.sdk.account;

import static com.torvoto.GameTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.torvoto.activity.GameActivity;
import com.torvoto.channel.SDKExit;
import com.wf.sdk.account.activity.CustomerServiceActivity;
import com.wf.sdk.account.activity.LogoffAccountActivity;
import com.wf.sdk.account.activity.WebServiceActivity;
import com.wf.sdk.account.constants.CustomerService;
import com.wf.sdk.account.dialog.AccountCenterDialog;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.service.FloatViewService;
import com.wf.sdk.account.widget.FloatView;
import com.wf.sdk.base.utils.ResUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import standin.AccountRoutes;
import standin.ServerStandIn;

/** The account center, the floating button and customer service, driven from the game's Lua. */
@RunWith(RobolectricTestRunner.class)
public class CenterJobsTest {
    /**
     * The base URL that every loaded page is checked against.
     */
    private static final String HOST = "http://127.0.0.1:" + ServerStandIn.PORT;

    @Before
    public void setUp() {
        ServerStandIn.start();
        // Kept in a static field, which outlives a test: an earlier test's logged-in user.
        AccountManager.getInstance().setUserInfo(null);
    }

    /** Also kept in static fields: the refs of the Lua callbacks that Java calls later, and the center. */
    @After
    public void tearDown() {
        // Clearing the refs keeps a later test from reaching Lua callbacks registered here.
        SDKExit.LuaRefKey.PHONEASSOIATION = 0;
        SDKExit.LuaRefKey.SETQIYUNOREADNUM = 0;
        AccountCenterDialog.dismissDialog();
    }

    @Test
    public void centerOpensOnTheHomePageOnlyAfterLogin() {
        startAndInit();
        lua("liblua.showUserCenter()");
        // Before login the center refuses with a toast and no center view appears.
        waitForToast("请先登录");
        assertNull(view("tv_center_username"));

        String name = loginNewAccount();
        lua("liblua.showUserCenter()");
        // The name is masked as its first two characters and four stars, e.g. "ab****".
        assertEquals(name.substring(0, 2) + "****", text("tv_center_username"));
        assertEquals("绑定手机号（未绑定）", text("tv_home_go_bind"));
        // The eye toggles the full name into view.
        click("iv_center_eye");
        assertEquals(name, text("tv_center_username"));
    }

    @Test
    public void floatingButtonShowsAfterLoginAndHidesOnPause() {
        GameActivity game = startAndInit();
        // Before login the button exists but is GONE.
        assertEquals(View.GONE, floatView().getVisibility());
        loginNewAccount();
        assertEquals(View.VISIBLE, floatView().getVisibility());
        // Pausing the game hides the button; resuming shows it again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(game);
        assertEquals(View.GONE, floatView().getVisibility());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(game);
        assertEquals(View.VISIBLE, floatView().getVisibility());
    }

    @Test
    public void bindingAPhoneWithItsSmsCode() {
        startAndInit();
        String userId = AccountRoutes.userIdOf(loginNewAccount());
        // Opens the bind page; its callback puts the result into the global bound.
        lua("liblua.phoneAssociation(function(r) bound = r end)");
        String phone = randomPhone();
        type("et_bind_phone", phone);
        click("bt_bind_phone_verify");
        String code = waitForCode(phone, "bind");
        // A certainly wrong code, chosen the same way as in the login tests.
        type("et_bind_phone_verify", code.equals("000000") ? "111111" : "000000");
        click("bt_bind_phone_confirm");
        waitForToast("验证码错误或已失效(A0130)");
        // A rejected code leaves the callback uncalled.
        assertNull(global("bound"));

        type("et_bind_phone_verify", code);
        click("bt_bind_phone_confirm");
        waitFor("bound == 1");
        assertEquals(userId, AccountRoutes.userIdOf(phone));
        // The home page now says the phone is bound.
        assertEquals("绑定手机号（已绑定）", text("tv_home_go_bind"));
    }

    @Test
    public void changingThePhoneOnceTheWaitIsOver() {
        String phone = randomPhone();
        startAndInit();
        // Logging in by phone makes that phone the new account's bound phone.
        String userId = phoneLogin(phone);
        lua("liblua.showUserCenter()");
        click("rl_home_phone");
        // Masked as the first three digits, four stars, then the digits from the eighth on, e.g.
        // "13812345678" shows "138****5678".
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text("tv_bound_phone"));
        click("bt_bound_phone_confirm");
        // The phone was bound moments ago, so the change is refused.
        waitForToast("手机号30天内只能更换一次，请30天后再试");

        // As if the phone had been bound 31 days ago.
        AccountManager.getInstance().getUserInfo().bindPhoneTime = LocalDateTime.now().minusDays(31)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        click("bt_bound_phone_confirm");
        click("bt_original_phone_verify");
        // The old phone is verified first, then the new one, each with a change_bind code.
        type("et_original_phone_verify", waitForCode(phone, "change_bind"));
        String newPhone = randomPhone();
        type("et_change_phone", newPhone);
        click("bt_change_phone_verify");
        type("et_change_phone_verify", waitForCode(newPhone, "change_bind"));
        click("bt_change_phone_confirm");
        waitForView("tv_change_bind_suc_tips");
        assertEquals(userId, AccountRoutes.userIdOf(newPhone));
        // The logged-in account becomes the new phone.
        assertEquals(newPhone, AccountManager.getInstance().getUserInfo().account);
    }

    @Test
    public void changingThePasswordWithTheOldOne() {
        startAndInit();
        String name = loginNewAccount();
        String userId = AccountRoutes.userIdOf(name);
        lua("liblua.showUserCenter()");
        click("rl_home_password");
        type("et_password_o", "wrong12");
        type("et_password_o_new", "newpw12");
        type("et_password_o_again", "newpw12");
        click("bt_password_o_confirm");
        // A wrong old password is refused; the new password fields keep what was typed.
        waitForToast("原密码错误(A0121)");

        type("et_password_o", "secret1");
        click("bt_password_o_confirm");
        assertEquals(userId, loginAgainWithTheNewPassword(name));
    }

    @Test
    public void changingThePasswordWithAnSmsCode() {
        String phone = randomPhone();
        startAndInit();
        String userId = phoneLogin(phone);
        lua("liblua.showUserCenter()");
        click("rl_home_password");
        click("bt_password_phone_verify");
        // A find_back code takes the place of the old password.
        type("et_password_phone_verify", waitForCode(phone, "find_back"));
        type("et_phone_password_new", "newpw12");
        type("et_phone_password_new_again", "newpw12");
        click("bt_password_phone_confirm");
        assertEquals(userId, loginAgainWithTheNewPassword(phone));
    }

    @Test
    public void deletingTheAccountThroughTheLogoffPageLogsOut() throws Exception {
        startAndInit();
        String userId = AccountRoutes.userIdOf(loginNewAccount());
        lua("liblua.showUserCenter()");
        click("rl_home_set");
        click("rl_set_cancellation");
        click("tv_tips_left");
        LogoffAccountActivity page = startedActivity(LogoffAccountActivity.class);
        String token = AccountManager.getInstance().getUserInfo().token;
        // The user's token must not appear in any log line of the logoff page.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WFSDK-LogoffAccountActivity")) {
            assertFalse(item.msg, item.msg.contains(token));
        }
        WebView web = page.findViewById(ResUtil.getViewId(page, "web_logoff_account"));
        // The page URL carries the user id followed by a token parameter, and the language as
        // en_US.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(HOST + "/web/deleteAccount?userId=" + userId + "&token="));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("&language=en_US"));

        // What the page's two buttons call.
        Object bridge = shadowOf(web).getJavascriptInterface("logoff");
        call(bridge, "deleteSuc");
        // deleteSuc closes the center.
        assertNull(view("tv_center_username"));
        call(bridge, "logoffClose");
        assertTrue(page.isFinishing());
        // logoffClose finishes the page, and the Lua logout callback runs once.
        waitFor("loggedOut == 1");
    }

    @Test
    public void customerServicePageWithItsEntries() {
        startAndInit();
        loginNewAccount();
        lua("liblua.showUserCenter()");
        click("iv_center_service");
        CustomerServiceActivity service = startedActivity(CustomerServiceActivity.class);
        WebView online = service.findViewById(ResUtil.getViewId(service, "web_service"));
        // The online-service web view is shown first.
        assertTrue(online.isShown());
        assertTrue(shadowOf(online).getLastLoadedUrl().startsWith(HOST + "/web/onlineService?"));

        // Back leaves the web view and shows the list of entries.
        service.onBackPressed();
        idleFor(0);
        ListView list = service.findViewById(ResUtil.getViewId(service, "lv_customer_service"));
        assertTrue(list.isShown());
        ListAdapter entries = list.getAdapter();
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < entries.getCount(); i++) {
            shown.add(entries.getItem(i));
        }
        // Seven entries, in exactly this order.
        assertEquals(List.of(CustomerService.ONLINE_SERVICE, CustomerService.SUBMIT_QUESTION,
                CustomerService.QUESTION_PROGRESS, CustomerService.WECHAT, CustomerService.TIE_BA,
                CustomerService.QQ, CustomerService.PHONE), shown);
        // Entry 1 is SUBMIT_QUESTION; clicking its button opens a web page.
        entries.getView(1, null, list).findViewById(ResUtil.getViewId(service, "tv_customer_services_click")).performClick();
        WebServiceActivity submit = startedActivity(WebServiceActivity.class);
        WebView web = submit.findViewById(ResUtil.getViewId(submit, "web_customer_service"));
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(HOST + "/web/submitQuestion?"));
        // The app version travels in the query.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("appVersion=2101740102"));
        // The page never allows mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }

    @Test
    public void qiyuServiceOpensAndTellsLuaTheUnreadCount() {
        startAndInit();
        loginNewAccount();
        // Appends each count Lua receives to counts.
        lua("counts = {} liblua.qiyuGetNoReadNum(function(n) counts[#counts + 1] = n end)");
        idleFor(0);
        // At least one count arrives straight after the callback is registered.
        int told = Integer.parseInt(lua("return #counts"));
        assertTrue(told > 0);

        // Opening the service reads the messages there, so the count (now 0) reaches Lua again.
        lua("liblua.qiyuSDKCusService()");
        idleFor(0);
        assertTrue(Integer.parseInt(lua("return #counts")) > told);
        assertEquals("0", lua("return tostring(counts[#counts])"));
    }

    @Test
    public void qiyuWebCusServiceAndShowWebViewOpenTheWebPage() {
        startAndInit();
        loginNewAccount();
        // Both Lua functions open the same web page activity with the URL they are given.
        for (String function : new String[]{"qiyuWebCusService", "showWebView"}) {
            String url = HOST + "/web/" + function;
            lua("liblua." + function + "('" + url + "')");
            idleFor(0);
            WebServiceActivity page = startedActivity(WebServiceActivity.class);
            assertEquals(url, shadowOf((WebView) page.findViewById(ResUtil.getViewId(page, "web_customer_service"))).getLastLoadedUrl());
        }
    }

    @Test
    public void webPageKeepsItsUrlOnRotationAndOutlivesALateLoad() {
        startAndInit();
        String url = HOST + "/web/showWebView";
        lua("liblua.showWebView('" + url + "')");
        idleFor(0);
        // The intent that started the page is reused to build it twice.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Rotating destroys the page, unfinished, and builds it again, which loads the same page.
        Robolectric.buildActivity(WebServiceActivity.class, intent).setup().pause().stop().destroy();
        ActivityController<WebServiceActivity> page = Robolectric.buildActivity(WebServiceActivity.class, intent).setup();
        WebView web = page.get().findViewById(ResUtil.getViewId(page.get(), "web_customer_service"));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // Back while the page still loads closes it; the load then finishes.
        page.get().onBackPressed();
        page.pause().stop().destroy();
        // A page-finished call after destroy must not throw; the test passes only if this call
        // returns.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
    }

    @Test
    public void centerClosedWithBackOpensAgainOnTheNewGame() {
        GameActivity first = startAndInit();
        loginNewAccount();
        lua("liblua.showUserCenter()");
        waitForView("tv_center_username");
        // Back on the center dialog closes it.
        ShadowDialog.getLatestDialog().onBackPressed();
        idleFor(0);
        assertNull(view("tv_center_username"));
        // The first game is finished before the second start.
        first.finish();

        GameActivity second = startAndInit();
        sdkLogin();
        completeLogin();
        lua("liblua.showUserCenter()");
        // The reopened center belongs to the second game's activity, not to the finished one.
        assertSame(second, waitForView("tv_center_username").getContext());
    }

    @Test
    public void recreatedFloatingButtonIsTheOnlyOneAndAloneShowsUnreadMessages() throws Exception {
        GameActivity game = startAndInit();
        FloatView old = floatView();
        // A one-element array receives the binder from the connection callback.
        FloatViewService.FloatBinder[] binder = new FloatViewService.FloatBinder[1];
        game.getApplication().bindService(new Intent(game, FloatViewService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binder[0] = (FloatViewService.FloatBinder) service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // Lets the bind finish on the looper, so binder[0] is set.
        idleFor(0);
        // Recreates the button; afterwards exactly one FloatView must be among the window views.
        binder[0].reCreateFloat(game, false, false, false);
        idleFor(0);
        long balls = WindowManagerGlobal.getInstance().getWindowViews().stream().filter(v -> v instanceof FloatView).count();
        assertEquals(1, balls);

        // Staff write in the customer service: only the button on screen shows the red dot.
        unreadMessages(2);
        assertEquals(View.VISIBLE, floatView().findViewById(ResUtil.getViewId(game, "view_red_dot_logo")).getVisibility());
        // The button found before the recreation does not show the dot.
        assertNotEquals(View.VISIBLE, old.findViewById(ResUtil.getViewId(game, "view_red_dot_logo")).getVisibility());
        // Set back to 0 afterwards.
        unreadMessages(0);
    }

    @Test
    public void floatingButtonDocksAtTheRightEdgeAfterRotating() {
        GameActivity game = startAndInit();
        loginNewAccount();
        FloatView ball = floatView();
        // The device turns: the game's window takes the wide size, then each window hears of it.
        RuntimeEnvironment.setQualifiers("+land");
        View decor = game.getWindow().getDecorView();
        ((ShadowViewRootImpl) Shadow.extract(decor.getViewRootImpl())).callDispatchResized();
        idleFor(0);
        ball.dispatchConfigurationChanged(game.getResources().getConfiguration());
        int width = decor.getWidth();
        // Dragged past the middle of the wide screen and let go.
        View logo = ball.getChildAt(0);
        // Down at (10, 10), moved to width - 20 and released there, right of the middle, so the
        // button docks at the right edge.
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, width - 20, 100, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, width - 20, 100, 0));
        idleFor(0);
        // Docked means x is the screen width minus the button's width, e.g. 1920 - 120 = 1800.
        assertEquals(width - ball.getWidth(), ((WindowManager.LayoutParams) ball.getLayoutParams()).x);
    }

    /** Logs in with the phone and the SMS code the server sent it; returns the user id. */
    private static String phoneLogin(String phone) {
        otherLogin();
        type("et_phone_number", phone);
        click("ll_phone_check");
        click("bt_phone_next");
        type("etv_verify_code", waitForCode(phone, "register"));
        return completeLogin();
    }

    /** After a password change the user is logged out; the next login asks for the password, with the new one filled in. */
    private static String loginAgainWithTheNewPassword(String name) {
        waitForToast("密码修改成功，请重新登录");
        waitFor("loggedOut == 1");
        sdkLogin();
        assertEquals(name, text("et_account_username"));
        assertEquals("newpw12", text("et_account_password"));
        click("bt_account_next");
        return completeLogin();
    }

    /** The floating button the SDK added to the game's window. */
    private static FloatView floatView() {
        FloatView found = null;
        // Keeps the last FloatView found among the window views.
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (v instanceof FloatView) {
                found = (FloatView) v;
            }
        }
        assertNotNull("no floating button", found);
        return found;
    }

    private static void call(Object bridge, String method) throws Exception {
        // getMethod finds only public methods, inherited ones included; setAccessible lets such a
        // method be invoked even when the bridge's class is not public.
        Method m = bridge.getClass().getMethod(method);
        m.setAccessible(true);
        m.invoke(bridge);
        // Lets the work that the call posted run before the test checks its effects.
        idleFor(0);
    }

    /** As the customer-service SDK does when staff write: tells its unread listeners the count. */
    @SuppressWarnings("unchecked")
    private static void unreadMessages(int count) throws Exception {
        // Reads the static sListeners list from Unicorn by reflection.
        Field listeners = Unicorn.class.getDeclaredField("sListeners");
        listeners.setAccessible(true);
        // Iterates over a copy, so a listener that removes itself during the call does not break
        // the loop.
        for (UnreadCountChangeListener l : new ArrayList<>((List<UnreadCountChangeListener>) listeners.get(null))) {
            l.onUnreadCountChange(count);
        }
        idleFor(0);
    }
}
