/*
 * Tests the login and logout flows end to end. setUp starts ServerStandIn before every test, and
 * each test starts and initialises the game, then clicks and types through the SDK's dialogs by
 * view id. Most tests end by comparing the user id that completeLogin returns with the one
 * AccountRoutes holds. Server-side state such as accounts, identity status, paid orders and the
 * clock is set directly on AccountRoutes, ServerStandIn and BaseRoutes, and two tests stop and
 * restart the server mid-flow to see how the screens handle a failed request. Private helpers log
 * out through Lua, count recorded requests per user and read account names out of list adapters.
 */
package com.wf.sdk.account;

import static com.torvoto.GameTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.torvoto.activity.GameActivity;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.utils.AccountStoreUtil;
import com.wf.sdk.base.antiaddiction.constants.IdentityStatus;
import com.wf.sdk.base.utils.Md5Util;
import com.wf.sdk.base.utils.ResUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

import standin.AccountRoutes;
import standin.BaseRoutes;
import standin.ServerStandIn;

/** The ways to log in and out, driven on screen from the game's Lua as the game drives them. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() {
        // Every test needs the server; the tests that stop it start it again themselves.
        ServerStandIn.start();
    }

    @Test
    public void initCompletesAndReachesLua() {
        startAndInit();
    }

    @Test
    public void firstLoginByOneKeyLogin() {
        startAndInit();
        sdkLogin();
        // The privacy box starts unticked: login is refused until it is ticked.
        waitForText("本机号码一键登录");
        clickText("本机号码一键登录");
        waitForToast("请先阅读并勾选同意用户协议和隐私政策");
        // oneKeyLogin then finishes the flow; the one-key number is fixed, so the expected user id
        // comes from that number.
        assertEquals(oneKeyLogin(), AccountRoutes.userIdOf("13800138000"));
    }

    @Test
    public void passwordLoginRefusesAWrongPassword() {
        String name = randomName();
        // Created on the server before start, so the account exists when the login screen asks.
        String userId = addVerifiedAccount(name, "secret1");
        startAndInit();
        otherLogin();
        click("ll_phone_account_login");
        type("et_account_username", name);
        // Same length as the real password, so only its value is wrong.
        type("et_account_password", "wrong12");
        click("bt_account_next");
        waitForToast("账号或密码错误(A0120)");
        // The failed try reached no Lua callback: the login global is still nil.
        assertNull(global("login"));

        // Only the password is typed again; the name is still in its field from the failed try.
        type("et_account_password", "secret1");
        click("bt_account_next");
        assertEquals(userId, completeLogin());
    }

    @Test
    public void phoneLoginWithTheCodeTheServerSent() {
        String phone = randomPhone();
        startAndInit();
        otherLogin();
        // As wide as its layout says, so that the field and the buttons can be read.
        assertEquals(320, windowWidthDp("et_phone_number"), 0);
        type("et_phone_number", phone);
        click("ll_phone_check");
        click("bt_phone_next");
        // Reads the code the server issued for this phone for the register purpose.
        String code = waitForCode(phone, "register");
        // Types a code that is certainly wrong: 111111 if the real one is 000000, otherwise
        // 000000.
        type("etv_verify_code", code.equals("000000") ? "111111" : "000000");
        waitForToast("验证码错误或已失效(A0130)");
        // A rejected code clears the field for the next try.
        assertEquals("", ((EditText) view("etv_verify_code")).getText().toString());

        type("etv_verify_code", code);
        assertEquals(completeLogin(), AccountRoutes.userIdOf(phone));
    }

    @Test
    public void aMinorOutsideThePlayHoursGetsTheTipAtLogin() {
        String name = randomName();
        // The server-side account holds the MD5 of the password, not the password itself.
        String userId = AccountRoutes.addAccount(name, Md5Util.getMd5("secret1"));
        // Marks this user as a minor for the anti-addiction check.
        ServerStandIn.IDENTITY_STATUS.put(userId, IdentityStatus.MINOR.index);
        // A Monday morning: no play time for minors.
        BaseRoutes.clock = Clock.fixed(ZonedDateTime.of(2024, 3, 4, 10, 0, 0, 0, ZoneId.of("Asia/Shanghai")).toInstant(),
                ZoneId.of("Asia/Shanghai"));
        try {
            startAndInit();
            otherLogin();
            click("ll_phone_account_login");
            type("et_account_username", name);
            type("et_account_password", "secret1");
            click("bt_account_next");
            assertTrue(text("tv_anti_one_content").contains("20:00-21:00"));
            assertEquals(320, windowWidthDp("tv_anti_one_content"), 0);
            // Switching account leaves the login to the one-key page; confirming goes on with it.
            click("tv_anti_switch_account");
            waitForText("本机号码一键登录");
            clickText("其他方式登录");
            click("ll_phone_account_login");
            type("et_account_username", name);
            type("et_account_password", "secret1");
            click("bt_account_next");
            click("bt_anti_one_confirm");
            assertEquals(userId, completeLogin());
        } finally {
            // Restores the system clock even when an assertion fails, since BaseRoutes.clock is
            // static and would otherwise carry into later tests.
            BaseRoutes.clock = Clock.system(ZoneId.of("Asia/Shanghai"));
        }
    }

    @Test
    public void registrationRefusesATakenName() {
        String taken = randomName();
        addVerifiedAccount(taken, "secret1");
        String fresh = randomName();
        startAndInit();
        otherLogin();
        click("ll_phone_account_login");
        click("tv_account_register");
        // The register page uses the trial-play fields.
        type("et_trial_play_username", taken);
        type("et_trial_play_password", "abc12345");
        click("ll_trial_play_check");
        click("bt_trial_play_confirm");
        waitForToast("该账号已被注册(A0111)");

        // Only the name changes; the password stays in its field.
        type("et_trial_play_username", fresh);
        click("bt_trial_play_confirm");
        assertEquals(completeLogin(), AccountRoutes.userIdOf(fresh));
    }

    @Test
    public void trialPlayRegistersAGeneratedAccount() {
        startAndInit();
        otherLogin();
        click("ll_phone_trial_play");
        // The generated name is filled in later, so the test waits until the field is no longer
        // empty.
        waitUntil(() -> text("et_trial_play_username").length() > 0);
        String name = text("et_trial_play_username");
        // A lowercase letter, then 5 to 19 lowercase letters, digits or underscores: 6 to 20
        // characters in all, e.g. "a12_bc".
        assertTrue(name, name.matches("[a-z][a-z\\d_]{5,19}"));
        click("ll_trial_play_check");
        click("bt_trial_play_confirm");
        assertEquals(completeLogin(), AccountRoutes.userIdOf(name));
    }

    @Test
    public void fastLoginFromTheSavedAccountsAfterDeletingOne() {
        String a = randomName();
        addVerifiedAccount(a, "secret1");
        String b = randomName();
        String userB = addVerifiedAccount(b, "secret2");
        startAndInit();
        // Logging in and out with each account saves both accounts on the device.
        passwordLogin(a, "secret1");
        logout();
        passwordLogin(b, "secret2");
        logout();

        sdkLogin();
        click("iv_fast_select");
        // The account picker is a PopupWindow whose ListView wraps the real adapter in a
        // HeaderViewListAdapter, so the wrapped adapter is taken out to read the items.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(2, accounts(adapter).size());
        // Builds the row for account a and clicks its delete icon; tv_tips_left confirms in the
        // dialog that follows.
        View row = adapter.getView(accounts(adapter).indexOf(a), null, list);
        row.findViewById(ResUtil.getViewId(row.getContext(), "iv_item_delete")).performClick();
        click("tv_tips_left");
        // The same adapter object now lists only b.
        assertEquals(List.of(b), accounts(adapter));
        popup.dismiss();
        // After the popup closes, the remaining account is the selected one.
        assertEquals(b, text("tv_fast_account"));

        click("bt_fast_login");
        assertEquals(userB, completeLogin());
    }

    @Test
    public void tokenLoginAtTheNextStart() {
        startAndInit();
        String userId = AccountRoutes.userIdOf(loginNewAccount());

        // Counted before the restart, so that only the token login of the next start is measured.
        int tokenLogins = requestsOf("/sdk/user/loginByToken", userId);
        // A second start: with the saved token, sdkLogin logs in through loginByToken without any
        // input.
        startAndInit();
        sdkLogin();
        assertEquals(userId, completeLogin());
        assertEquals(tokenLogins + 1, requestsOf("/sdk/user/loginByToken", userId));
    }

    @Test
    public void retrievingAccountsByDeviceAndByOrderNumber() {
        startAndInit();
        String name = loginNewAccount();
        String userId = AccountRoutes.userIdOf(name);
        logout();
        otherLogin();
        click("ll_phone_account_login");
        click("ll_account_question");
        click("rl_retrieve_device");
        // Retrieving by device lists the accounts used on this device, which include the one just
        // made.
        assertTrue(accounts(((ListView) waitForView("lv_result_content")).getAdapter()).contains(name));

        click("iv_result_back");
        click("rl_retrieve_order");
        // An order number that no user has paid.
        type("et_retrieve_order", "2024000000001");
        click("bt_order_confirm");
        waitForToast("该订单号没有找到账号");
        // As the pay routes record a paid order of this user.
        String orderId = "2024" + randomName().substring(1);
        AccountRoutes.ORDER_USERS.put(orderId, userId);
        type("et_retrieve_order", orderId);
        click("bt_order_confirm");
        assertEquals(List.of(name), accounts(((ListView) waitForView("lv_result_content")).getAdapter()));

        // Back on the password login, the saved account logs in.
        click("iv_result_back");
        // Two backs lead to the password page, with the found account filled in.
        click("iv_retrieve_back");
        click("bt_account_next");
        assertEquals(userId, completeLogin());
    }

    @Test
    public void logoutAndSwitchingAccountReachTheLuaLogoutCallback() {
        startAndInit();
        loginNewAccount();
        logout();
        sdkLogin();
        click("bt_fast_login");
        completeLogin();
        // The callback adds 1 to loggedOut each time; after the one logout above, switching
        // accounts from the center brings it to 2.
        lua("liblua.SetSDKLogout(function() loggedOut = loggedOut + 1 end) liblua.showUserCenter()");
        click("ll_center_change");
        waitFor("loggedOut == 2");
    }

    @Test
    public void selectRoleReachesTheAccountClientAndStartsTheHeartbeat() {
        startAndInit();
        String userId = AccountRoutes.userIdOf(loginNewAccount());
        // Counted before selectRole, so the wait below looks for exactly one more anti-addiction
        // init.
        int inits = requestsOf("/sdk/anti/init", userId);
        lua("liblua.newSubmitExtraData(315, 'selectRole', 'r1', 'hero', '1700000000', 1, 'zone1',"
                + " 1, 's1', 0, 0, '10', '100', 0, '', 'm', '1')");
        waitUntil(() -> requestsOf("/sdk/anti/init", userId) == inits + 1);
        int beats = requestsOf("/sdk/anti/heartbeat", userId);
        // The next beat is due a minute after the start's answer arrives.
        waitUntil(() -> {
            // Each try moves the main looper 61 seconds on, past the minute the heartbeat waits.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            return requestsOf("/sdk/anti/heartbeat", userId) > beats;
        });
    }

    @Test
    public void phoneLoginWhileTheServerIsDownThenTheNewUsersPhoneReachesTheBindCallback() {
        // Collects every phone passed to the bind callback.
        List<String> bound = new ArrayList<>();
        String phone = randomPhone();
        startAndInit();
        AccountClientApi.getInstance().setBindPhoneCallback(bound::add);
        otherLogin();
        type("et_phone_number", phone);
        click("ll_phone_check");
        click("bt_phone_next");
        String code = waitForCode(phone, "register");
        // The code's answer must have arrived (its screen is up) before the server stops.
        waitForView("etv_verify_code");
        // With the server down the code check fails; its toast ends in the error code (1A0001).
        ServerStandIn.stop();
        type("etv_verify_code", code);
        // String.valueOf turns "no toast yet" (null) into "null", so endsWith never throws.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("(1A0001)"));
        // As after a wrong code, the field is emptied for the next try.
        assertEquals("", ((EditText) view("etv_verify_code")).getText().toString());

        ServerStandIn.start();
        type("etv_verify_code", code);
        assertEquals(completeLogin(), AccountRoutes.userIdOf(phone));
        // The bind callback heard the new user's phone exactly once.
        assertEquals(List.of(phone), bound);
    }

    @Test
    public void oneKeyLoginWhileTheServerIsDownSaysSoAndCanBeTriedAgain() {
        startAndInit();
        sdkLogin();
        waitForText("本机号码一键登录");
        // The privacy box of the authorization page is ticked.
        ViewGroup page = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof CheckBox) {
                ((CheckBox) page.getChildAt(i)).setChecked(true);
            }
        }
        ServerStandIn.stop();
        clickText("本机号码一键登录");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("(1A0001)"));

        ServerStandIn.start();
        // With the server back, the same page completes the one-key login.
        assertEquals(oneKeyLogin(), AccountRoutes.userIdOf("13800138000"));
    }

    @Test
    public void theAuthControlFlagKeepsItsSavedValue() {
        GameActivity game = startAndInit();
        // Read twice: reading the value does not change or clear it.
        AccountStoreUtil.setUserAuthControl(game, "1");
        assertEquals("1", AccountStoreUtil.getUserAuthControl(game));
        assertEquals("1", AccountStoreUtil.getUserAuthControl(game));
    }

    /** Logs out through liblua.logout and waits until the Lua logout callback has run once more. */
    private static void logout() {
        // Integer.parseInt needs loggedOut to hold a number already; the wait is for that number
        // plus one, e.g. "1" and then loggedOut == 2.
        String before = global("loggedOut");
        lua("liblua.SetSDKLogout(function() loggedOut = loggedOut + 1 end) liblua.logout()");
        waitFor("loggedOut == " + (Integer.parseInt(before) + 1));
    }

    private static int requestsOf(String path, String userId) {
        int n = 0;
        for (ServerStandIn.Request r : ServerStandIn.requests(path)) {
            // equals is called on the argument, so requests whose userId field is missing are not
            // counted.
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
            // Saved-account lists hold UserInfo items and are read by their account; items of any
            // other type are read by their string value.
            names.add(item instanceof UserInfo ? ((UserInfo) item).account : String.valueOf(item));
        }
        return names;
    }
}
