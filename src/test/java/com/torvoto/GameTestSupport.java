package com.torvoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.naef.jnlua.LuaState;
import com.torvoto.activity.GameActivity;
import com.torvoto.channel.SDKInit;
import com.wf.sdk.account.service.FloatViewService;
import com.wf.sdk.base.antiaddiction.constants.IdentityStatus;
import com.wf.sdk.base.utils.Md5Util;
import com.wf.sdk.base.utils.ResUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import standin.AccountRoutes;
import standin.ServerStandIn;

/** Starts the game under Robolectric and drives it as the game's Lua and its player would. */
public final class GameTestSupport {
    private static final Random RANDOM = new Random();

    private GameTestSupport() {
    }

    /** Builds GameActivity through the manifest's application, as a new process, and lets the runtime load. */
    public static GameActivity start() {
        // Kept in a static field, which outlives a test.
        SDKInit.isSDKInitComplete = false;
        // Android binds the floating button's service; under Robolectric the test hands over its binder.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatViewService.class),
                Robolectric.setupService(FloatViewService.class).onBind(null));
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        idleFor(0);
        return activity;
    }

    /** Starts the game, calls sdkInit, accepts the agreement if asked and waits until init reaches Lua. */
    public static GameActivity startAndInit() {
        GameActivity activity = start();
        lua("function onSDKInitComplete(c) initCode = c end"
                + " loggedOut = 0 liblua.SetSDKLogout(function() loggedOut = loggedOut + 1 end) liblua.sdkInit()");
        for (int i = 0; i < 100 && global("initCode") == null; i++) {
            idleFor(50);
            if (view("bt_terms_confirm") != null) {
                click("bt_terms_confirm");
            }
        }
        assertEquals("1", global("initCode"));
        return activity;
    }

    /** Runs a Lua chunk on the game's state; returns its first result as a string (null if none). */
    public static String lua(String code) {
        LuaState L = CoronaRuntimeListenerImpl.coronaRuntime.getLuaState();
        L.load(code, "test");
        L.call(0, 1);
        String result = L.toString(-1);
        L.pop(1);
        return result;
    }

    /** The global's value through Lua's tostring, or null when it is nil. */
    public static String global(String name) {
        return lua("if " + name + " ~= nil then return tostring(" + name + ") end");
    }

    /** Runs the main looper's due tasks, then keeps it running for ms while other threads post to it. */
    public static void idleFor(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        for (long waited = 0; waited < ms; waited += 20) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            looper.idleFor(Duration.ofMillis(20));
        }
    }

    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idleFor(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    public static void waitFor(String luaCondition) {
        waitUntil(() -> "true".equals(lua("return tostring(" + luaCondition + ")")));
    }

    /** Calls sdkLogin with a callback that keeps its result in the Lua global login. */
    public static void sdkLogin() {
        lua("login = nil liblua.sdkLogin(function(r) login = r end)");
        idleFor(0);
    }

    /** Calls sdkLogin and, on the one-key login page (past the saved accounts if shown), takes the phone login dialog. */
    public static void otherLogin() {
        sdkLogin();
        // The saved accounts' page has its own "其他方式登录", to the one-key login page.
        for (int i = 0; i < 100 && (withText("其他方式登录") == null || view("tv_fast_other") != null); i++) {
            idleFor(50);
            if (view("tv_fast_other") != null) {
                click("tv_fast_other");
            }
        }
        clickText("其他方式登录");
        waitForView("et_phone_number");
    }

    /** On the one-key login page, ticks the agreement and logs in with this phone's number; returns the user id. */
    public static String oneKeyLogin() {
        waitForText("本机号码一键登录");
        for (View v : views()) {
            if (v instanceof CheckBox) {
                ((CheckBox) v).setChecked(true);
            }
        }
        clickText("本机号码一键登录");
        return completeLogin();
    }

    /** Logs in with an account and its password through the phone login dialog; returns the user id. */
    public static String passwordLogin(String name, String password) {
        otherLogin();
        click("ll_phone_account_login");
        type("et_account_username", name);
        type("et_account_password", password);
        click("bt_account_next");
        return completeLogin();
    }

    /** Logs in with a new verified account; returns its name. */
    public static String loginNewAccount() {
        String name = randomName();
        addVerifiedAccount(name, "secret1");
        passwordLogin(name, "secret1");
        return name;
    }

    /**
     * Answers what a login may still ask (real-name check, the notice for a verified first login)
     * and returns the user id that the game's Lua login callback received.
     */
    public static String completeLogin() {
        for (int i = 0; i < 200 && global("login") == null; i++) {
            idleFor(50);
            if (view("bt_anti_verify_confirm") != null) {
                type("et_anti_verify_name", "张三");
                type("et_anti_verify_id", "110101199003071233");
                click("bt_anti_verify_confirm");
                waitUntil(() -> view("bt_anti_verify_confirm") == null);
            } else if (view("bt_already_verify_confirm") != null) {
                click("bt_already_verify_confirm");
            }
        }
        return JsonParser.parseString(global("login")).getAsJsonObject().getAsJsonObject("user").get("a").getAsString();
    }

    /** Adds an account to the server, its real name checked as an adult's; returns its user id. */
    public static String addVerifiedAccount(String name, String password) {
        String userId = AccountRoutes.addAccount(name, Md5Util.getMd5(password));
        ServerStandIn.IDENTITY_STATUS.put(userId, IdentityStatus.ADULT.index);
        return userId;
    }

    public static String randomName() {
        return "u" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    public static String randomPhone() {
        return "137" + String.format("%08d", RANDOM.nextInt(100000000));
    }

    /** The SMS code the server sent to the phone for this business type. */
    public static String waitForCode(String phone, String businessType) {
        waitUntil(() -> AccountRoutes.sentCode(phone, businessType) != null);
        return AccountRoutes.sentCode(phone, businessType);
    }

    /** Builds the activity the app started last, which must be of this class. */
    public static <T extends Activity> T startedActivity(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idleFor(0);
        return activity;
    }

    /** The view with this id in the topmost dialog on screen that holds one, or null. */
    public static View view(String idName) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            View v = d.isShowing() ? d.findViewById(ResUtil.getViewId(d.getContext(), idName)) : null;
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    public static View waitForView(String idName) {
        for (int i = 0; i < 100 && view(idName) == null; i++) {
            idleFor(50);
        }
        assertNotNull("no " + idName + " on screen", view(idName));
        return view(idName);
    }

    /** The width in dp of the window that holds this view, measured as a device measures a window that wraps its content. */
    public static float windowWidthDp(String idName) {
        View decor = waitForView(idName).getRootView();
        DisplayMetrics screen = decor.getResources().getDisplayMetrics();
        decor.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.AT_MOST));
        return decor.getMeasuredWidth() / screen.density;
    }

    public static String text(String idName) {
        return ((TextView) waitForView(idName)).getText().toString();
    }

    public static void click(String idName) {
        waitForView(idName).performClick();
        idleFor(0);
    }

    public static void type(String idName, String text) {
        ((EditText) waitForView(idName)).setText(text);
        idleFor(0);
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
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), all);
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

    public static void waitForText(String text) {
        waitUntil(() -> withText(text) != null);
    }

    public static void clickText(String text) {
        withText(text).performClick();
        idleFor(0);
    }

    public static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
