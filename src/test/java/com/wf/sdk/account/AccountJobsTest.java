package com.wf.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvoto.GameTestSupport;
import com.torvoto.channel.SDKInit;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.service.FloatViewService;
import com.wf.sdk.base.antiaddiction.constants.IdentityStatus;
import com.wf.sdk.base.utils.DeviceInfoUtil;
import com.wf.sdk.base.utils.Md5Util;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import standin.AccountRoutes;
import standin.ServerStandIn;

/** The ways to log in and out, driven on screen from the game's Lua as the game drives them. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static final String SIM_NUMBER = "13800138000";
    private static final String ADULT_ID = "110101199003071233";
    private static final Random RANDOM = new Random();

    @Before
    public void setUp() {
        ServerStandIn.start();
        // Kept in static fields, which outlive a test.
        SDKInit.isSDKInitComplete = false;
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        DeviceInfoUtil.setAndroidId("");
        // Android binds the floating button's service; under Robolectric the test hands over its binder.
        FloatViewService service = Robolectric.setupService(FloatViewService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatViewService.class),
                service.onBind(null));
    }

    @Test
    public void initCompletesAndReachesLua() {
        startGame();
        assertEquals("1", GameTestSupport.global("initCode"));
    }

    @Test
    public void firstLoginByOneKeyLogin() throws Exception {
        startGame();
        sdkLogin();
        waitForText("本机号码一键登录");
        // The privacy box starts unticked: login is refused until it is ticked.
        clickText("本机号码一键登录");
        waitForToast("请先阅读并勾选同意用户协议和隐私政策");
        for (View v : views()) {
            if (v instanceof CheckBox) {
                ((CheckBox) v).setChecked(true);
            }
        }
        clickText("本机号码一键登录");
        String userId = completeLogin();
        assertEquals(AccountRoutes.userIdOf(SIM_NUMBER), userId);
    }

    @Test
    public void passwordLoginRefusesAWrongPassword() throws Exception {
        String name = randomName("pw");
        String userId = addVerifiedAccount(name, "secret1");
        startGame();
        sdkLogin();
        otherLogin();
        click("ll_phone_account_login");
        type("et_account_username", name);
        type("et_account_password", "wrong12");
        click("bt_account_next");
        waitForToast("账号或密码错误(A0120)");
        assertNull(GameTestSupport.global("login"));

        type("et_account_password", "secret1");
        click("bt_account_next");
        assertEquals(userId, completeLogin());
    }

    @Test
    public void phoneLoginWithTheCodeTheServerSent() throws Exception {
        String phone = "139" + String.format("%08d", RANDOM.nextInt(100000000));
        startGame();
        sdkLogin();
        otherLogin();
        type("et_phone_number", phone);
        click("ll_phone_check");
        click("bt_phone_next");
        waitForView("etv_verify_code");
        String code = AccountRoutes.sentCode(phone, "register");
        assertNotNull(code);

        type("etv_verify_code", code.equals("000000") ? "111111" : "000000");
        waitForToast("验证码错误或已失效(A0130)");
        assertEquals("", ((EditText) view("etv_verify_code")).getText().toString());

        type("etv_verify_code", code);
        String userId = completeLogin();
        assertEquals(AccountRoutes.userIdOf(phone), userId);
    }

    @Test
    public void registrationRefusesATakenName() throws Exception {
        String taken = randomName("rg");
        addVerifiedAccount(taken, "secret1");
        String fresh = randomName("rg");
        startGame();
        sdkLogin();
        otherLogin();
        click("ll_phone_account_login");
        click("tv_account_register");
        type("et_trial_play_username", taken);
        type("et_trial_play_password", "abc12345");
        click("ll_trial_play_check");
        click("bt_trial_play_confirm");
        waitForToast("该账号已被注册(A0111)");

        type("et_trial_play_username", fresh);
        click("bt_trial_play_confirm");
        String userId = completeLogin();
        assertEquals(AccountRoutes.userIdOf(fresh), userId);
    }

    @Test
    public void trialPlayRegistersAGeneratedAccount() throws Exception {
        startGame();
        sdkLogin();
        otherLogin();
        click("ll_phone_trial_play");
        EditText username = (EditText) waitForView("et_trial_play_username");
        for (int i = 0; i < 100 && username.getText().length() == 0; i++) {
            GameTestSupport.idleFor(50);
        }
        String name = username.getText().toString();
        assertTrue(name, name.matches("[a-z][a-z\\d_]{5,19}"));
        click("ll_trial_play_check");
        click("bt_trial_play_confirm");
        String userId = completeLogin();
        assertEquals(AccountRoutes.userIdOf(name), userId);
    }

    @Test
    public void fastLoginFromTheSavedAccountsAfterDeletingOne() throws Exception {
        String a = randomName("fa");
        addVerifiedAccount(a, "secret1");
        String b = randomName("fb");
        String userB = addVerifiedAccount(b, "secret2");
        startGame();
        sdkLogin();
        otherLogin();
        passwordLogin(a, "secret1");
        logout();
        sdkLogin();
        click("tv_fast_other");
        otherLogin();
        passwordLogin(b, "secret2");
        logout();

        sdkLogin();
        click("iv_fast_select");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(2, accounts(adapter).size());
        int rowOfA = accounts(adapter).indexOf(a);
        View row = adapter.getView(rowOfA, null, list);
        row.findViewById(id("iv_item_delete")).performClick();
        click("tv_tips_left");
        assertEquals(List.of(b), accounts(adapter));
        popup.dismiss();
        assertEquals(b, ((TextView) waitForView("tv_fast_account")).getText().toString());

        click("bt_fast_login");
        assertEquals(userB, completeLogin());
    }

    @Test
    public void tokenLoginAtTheNextStart() throws Exception {
        String name = randomName("tk");
        String userId = addVerifiedAccount(name, "secret1");
        startGame();
        sdkLogin();
        otherLogin();
        passwordLogin(name, "secret1");

        SDKInit.isSDKInitComplete = false;
        int tokenLogins = requestsOf("/sdk/user/loginByToken", userId);
        startGame();
        sdkLogin();
        assertEquals(userId, completeLogin());
        assertEquals(tokenLogins + 1, requestsOf("/sdk/user/loginByToken", userId));
    }

    @Test
    public void retrievingAccountsByDeviceAndByOrderNumber() throws Exception {
        String name = randomName("rt");
        String userId = addVerifiedAccount(name, "secret1");
        startGame();
        sdkLogin();
        otherLogin();
        passwordLogin(name, "secret1");
        logout();
        sdkLogin();
        click("tv_fast_other");
        otherLogin();
        click("ll_phone_account_login");
        click("ll_account_question");
        click("rl_retrieve_device");
        ListView found = (ListView) waitForView("lv_result_content");
        assertTrue(accounts(found.getAdapter()).contains(name));

        click("iv_result_back");
        click("rl_retrieve_order");
        type("et_retrieve_order", "2024000000001");
        click("bt_order_confirm");
        waitForToast("该订单号没有找到账号");
        // As the pay routes record a paid order of this user.
        String orderId = "2024" + RANDOM.nextInt(1000000000);
        AccountRoutes.ORDER_USERS.put(orderId, userId);
        type("et_retrieve_order", orderId);
        click("bt_order_confirm");
        found = (ListView) waitForView("lv_result_content");
        assertEquals(List.of(name), accounts(found.getAdapter()));

        // Back on the password login, the saved account logs in.
        click("iv_result_back");
        click("iv_retrieve_back");
        click("bt_account_next");
        assertEquals(userId, completeLogin());
    }

    @Test
    public void logoutAndSwitchingAccountReachTheLuaLogoutCallback() throws Exception {
        String name = randomName("lo");
        addVerifiedAccount(name, "secret1");
        startGame();
        sdkLogin();
        otherLogin();
        passwordLogin(name, "secret1");
        logout();
        assertEquals("1", GameTestSupport.global("loggedOut"));

        sdkLogin();
        click("bt_fast_login");
        completeLogin();
        GameTestSupport.lua("liblua.SetSDKLogout(function() loggedOut = loggedOut + 1 end) liblua.showUserCenter()");
        click("ll_center_change");
        waitFor("loggedOut == 2");
    }

    @Test
    public void selectRoleReachesTheAccountClientAndStartsTheHeartbeat() throws Exception {
        String name = randomName("hb");
        String userId = addVerifiedAccount(name, "secret1");
        startGame();
        sdkLogin();
        otherLogin();
        passwordLogin(name, "secret1");
        int inits = requestsOf("/sdk/anti/init", userId);
        GameTestSupport.lua("liblua.newSubmitExtraData(315, 'selectRole', 'r1', 'hero', '1700000000', 1, 'zone1',"
                + " 1, 's1', 0, 0, '10', '100', 0, '', 'm', '1')");
        waitUntil(() -> requestsOf("/sdk/anti/init", userId) == inits + 1);
        int beats = requestsOf("/sdk/anti/heartbeat", userId);
        // The next beat is due a minute after the start's answer arrives.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            return requestsOf("/sdk/anti/heartbeat", userId) > beats;
        });
    }

    /** Starts the game, accepts the agreement if asked and waits until init reaches Lua. */
    private static void startGame() {
        GameTestSupport.start();
        GameTestSupport.lua("function onSDKInitComplete(c) initCode = c end"
                + " loggedOut = 0 liblua.SetSDKLogout(function() loggedOut = loggedOut + 1 end) liblua.sdkInit()");
        for (int i = 0; i < 100 && GameTestSupport.global("initCode") == null; i++) {
            GameTestSupport.idleFor(50);
            if (view("bt_terms_confirm") != null) {
                click("bt_terms_confirm");
            }
        }
        assertEquals("1", GameTestSupport.global("initCode"));
    }

    private static void sdkLogin() {
        GameTestSupport.lua("login = nil liblua.sdkLogin(function(r) login = r end)");
        GameTestSupport.idleFor(0);
    }

    private static void logout() {
        String before = GameTestSupport.global("loggedOut");
        GameTestSupport.lua("liblua.SetSDKLogout(function() loggedOut = loggedOut + 1 end) liblua.logout()");
        waitFor("loggedOut == " + (Integer.parseInt(before) + 1));
    }

    /** On the one-key login page, chooses another way: the phone login dialog. */
    private static void otherLogin() {
        waitForText("其他方式登录");
        clickText("其他方式登录");
        waitForView("et_phone_number");
    }

    /** From the phone login dialog, logs in with an account and its password. */
    private static void passwordLogin(String name, String password) throws Exception {
        click("ll_phone_account_login");
        type("et_account_username", name);
        type("et_account_password", password);
        click("bt_account_next");
        completeLogin();
    }

    /**
     * Answers what a login may still ask (real-name check, the notice for a verified first login)
     * and returns the user id that the game's Lua login callback received.
     */
    private static String completeLogin() throws Exception {
        for (int i = 0; i < 200 && GameTestSupport.global("login") == null; i++) {
            GameTestSupport.idleFor(50);
            if (view("bt_anti_verify_confirm") != null) {
                type("et_anti_verify_name", "张三");
                type("et_anti_verify_id", ADULT_ID);
                click("bt_anti_verify_confirm");
                waitUntil(() -> view("bt_anti_verify_confirm") == null);
            } else if (view("bt_already_verify_confirm") != null) {
                click("bt_already_verify_confirm");
            }
        }
        JSONObject login = new JSONObject(GameTestSupport.global("login"));
        return login.getJSONObject("user").getString("a");
    }

    private static String addVerifiedAccount(String name, String password) {
        String userId = AccountRoutes.addAccount(name, Md5Util.getMd5(password));
        ServerStandIn.IDENTITY_STATUS.put(userId, IdentityStatus.ADULT.index);
        return userId;
    }

    private static String randomName(String prefix) {
        return prefix + String.format("%08d", RANDOM.nextInt(100000000));
    }

    private static int requestsOf(String path, String userId) {
        int n = 0;
        for (ServerStandIn.Request r : ServerStandIn.requests(path)) {
            if (userId.equals(r.str("userId"))) {
                n++;
            }
        }
        return n;
    }

    /** The account names that a list of saved or retrieved users shows. */
    private static List<String> accounts(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            names.add(item instanceof UserInfo ? ((UserInfo) item).account : String.valueOf(item));
        }
        return names;
    }

    private static int id(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(idName, "id", app.getPackageName());
    }

    /** The view with this id in a dialog on screen, or null. */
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

    private static void click(String idName) {
        waitForView(idName).performClick();
        GameTestSupport.idleFor(0);
    }

    private static void type(String idName, String text) {
        ((EditText) waitForView(idName)).setText(text);
        GameTestSupport.idleFor(0);
    }

    /** Every view in the dialogs on screen. */
    private static List<View> views() {
        List<View> all = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                collect(d.getWindow().getDecorView(), all);
            }
        }
        return all;
    }

    private static void collect(View v, List<View> all) {
        all.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), all);
            }
        }
    }

    private static View withText(String text) {
        for (View v : views()) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        return null;
    }

    private static void waitForText(String text) {
        for (int i = 0; i < 100 && withText(text) == null; i++) {
            GameTestSupport.idleFor(50);
        }
        assertNotNull("no \"" + text + "\" on screen", withText(text));
    }

    private static void clickText(String text) {
        withText(text).performClick();
        GameTestSupport.idleFor(0);
    }

    private static void waitForToast(String text) {
        for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            GameTestSupport.idleFor(50);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static void waitFor(String luaCondition) {
        waitUntil(() -> "true".equals(GameTestSupport.lua("return tostring(" + luaCondition + ")")));
    }

    private static void waitUntil(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            GameTestSupport.idleFor(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
