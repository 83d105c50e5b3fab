/*
 * Tests the game shell's own liblua functions: device and settings queries, the verify-code round
 * trip through a second activity, AES and gzip, the analytics bridge and network-state callbacks.
 * Each test starts GameActivity, runs Lua on the game's state through GameTestSupport.lua, and
 * reads the results back as Lua globals. The verify-code test depends on call order: the close
 * callback and the ticket request are registered first, the ticket arrives only after the main
 * looper runs, and the close callback fires only when the game activity resumes.
 */
package com.torvoto;

import static com.torvoto.GameTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.torvoto.activity.GameActivity;
import com.torvoto.channel.VerifyCodeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Scanner;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

/** The game shell's own jobs, driven through GameActivity as the game's Lua drives them. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    @Test
    public void answersFromTheSettingsAndTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The Android ID, the phone-state permission and the IMEI are set before the game starts,
        // so the shell reads these values.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("860000000000017");
        GameActivity activity = start();
        assertEquals("1,1001,100101,a1b2c3d4e5f60718,860000000000017", lua(
                "return liblua.getChannelID() .. ',' .. liblua.getGameID() .. ',' .. liblua.getSubAppID()"
                        + " .. ',' .. liblua.getAndroidID() .. ',' .. liblua.getIMEI()"));
        // The UUID must parse and print back identically, which proves canonical form, and a
        // second call must return the same value.
        String uuid = lua("return liblua.getUUID()");
        assertEquals(uuid, UUID.fromString(uuid).toString());
        assertEquals(uuid, lua("return liblua.getUUID()"));
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        assertEquals(dm.heightPixels + "", lua("return liblua.getScreenHeight()"));
        // This device has no cutout.
        JSONObject notch = new JSONObject(lua("return liblua.getNotchScreen()"));
        assertEquals("0", notch.getString("top"));
        assertEquals("0", notch.getString("bottom"));

        lua("liblua.copyText('invite 4711')");
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite 4711", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void verifyCodeTicketComesBackAndCloseRunsOnResume() throws Exception {
        // Kept as a controller rather than an activity, so the game can later be paused, given the
        // returning intent and resumed.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        idleFor(0);
        lua("liblua.verifyClose(function() closed = true end)"
                + " liblua.getVerifyCodeTicket(2090, function(t) ticket = t end)");
        idleFor(0);

        Intent open = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(VerifyCodeActivity.class.getName(), open.getComponent().getClassName());
        // Pauses the game, as the system would when the verify screen comes to the front.
        game.pause();
        VerifyCodeActivity verify = Robolectric.buildActivity(VerifyCodeActivity.class, open).setup().get();
        WebView webview = verify.findViewById(verify.getResources().getIdentifier("webview", "id", verify.getPackageName()));
        String url = shadowOf(webview).getLastLoadedUrl();
        // Loads the bundled asset named by the last path segment of the loaded URL, and checks
        // that the page calls the bridge's getData.
        String page = new Scanner(verify.getAssets().open(url.substring(url.lastIndexOf('/') + 1)), "UTF-8").useDelimiter("\\A").next();
        assertEquals(true, page.contains("JsBridge.getData("));

        // The page calls the bridge on the WebView's own thread.
        final VerifyCodeActivity.JsBridge bridge = (VerifyCodeActivity.JsBridge) shadowOf(webview).getJavascriptInterface("JsBridge");
        assertEquals("2090", bridge.setAppID());
        final String data = "{\"ret\":0,\"ticket\":\"t-1f3a\",\"appid\":\"2090\"}";
        // getData is called from a separate thread, which the test joins before checking that
        // nothing has reached Lua yet.
        Thread bridgeThread = new Thread(() -> bridge.getData(data));
        bridgeThread.start();
        bridgeThread.join();
        // Lua is touched only on the Lua thread (the main looper), not on the bridge's.
        assertNull(global("ticket"));
        idleFor(0);
        assertEquals(data, global("ticket"));

        Intent back = shadowOf(verify).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), back.getComponent().getClassName());
        assertNull(global("closed"));
        // Delivers the intent that the verify screen started and resumes the game; only then must
        // the close callback set closed.
        game.newIntent(back).resume();
        idleFor(0);
        assertEquals("true", global("closed"));
    }

    @Test
    public void aesAndGzipRoundTrip() throws Exception {
        start();
        // The key is 16 characters, and the text mixes ASCII with multi-byte UTF-8, so the round
        // trips check that both survive.
        lua("text = 'role 42: 背包 {gold=100}' key = '1234567890123456'"
                + " sealed = liblua.aes(text, key) zipped = liblua.gZip(text)");
        String sealed = global("sealed");
        assertNotNull(sealed);
        assertNotEquals(global("text"), sealed);
        assertEquals("true", lua("return tostring(liblua.unAes(sealed, key) == text)"));
        // A different key of the same length must not bring the plain text back.
        assertNotEquals(global("text"), lua("return liblua.unAes(sealed, '6543210987654321')"));

        // gZip gives real gzip in Base64.
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(global("zipped"), Base64.NO_WRAP)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) {
            out.write(b);
        }
        assertEquals(global("text"), out.toString("UTF-8"));
        assertEquals("true", lua("return tostring(liblua.unGZip(zipped) == text)"));
    }

    @Test
    public void thinkingBridgingHandsTheProxysResultToTheListener() {
        start();
        // The Lua callback joins the event's type and message, so the expected "track: tracked
        // level_up" is "track", then ": ", then the message the proxy produced.
        lua("liblua.thinkingBridging('{\"method\":\"track\",\"event\":\"level_up\"}',"
                + " function(e) tracked = e.type .. ': ' .. e.message end)");
        waitFor("tracked ~= nil");
        assertEquals("track: tracked level_up", global("tracked"));
    }

    @Test
    public void connectivityChangeReachesNetStateCallback() {
        GameActivity activity = start();
        // Registering the callback must return true before any broadcast is sent.
        assertEquals("true", lua("return tostring(liblua.changeNetState(function(s) netState = s end))"));
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        for (NetworkInfo.State state : new NetworkInfo.State[]{NetworkInfo.State.DISCONNECTED, NetworkInfo.State.CONNECTED}) {
            // The states are sent in order, disconnected and then connected, so each broadcast has
            // to change the value; the detailed state is looked up by the same name as the coarse
            // one.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()),
                    ConnectivityManager.TYPE_WIFI, 0, true, state));
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            idleFor(0);
            // The callback receives a boolean, and global shows it through tostring, so the
            // expected value is "false" and then "true".
            assertEquals(String.valueOf(state == NetworkInfo.State.CONNECTED), global("netState"));
        }
    }
}
