package com.torvoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
    public void getUUIDIsOneKeptUuid() {
        GameTestSupport.start();
        String uuid = GameTestSupport.lua("return liblua.getUUID()");
        assertEquals(uuid, UUID.fromString(uuid).toString());
        assertEquals(uuid, GameTestSupport.lua("return liblua.getUUID()"));
    }

    @Test
    public void getScreenHeightIsTheDisplays() {
        GameActivity activity = GameTestSupport.start();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        assertEquals(dm.heightPixels + "", GameTestSupport.lua("return liblua.getScreenHeight()"));
    }

    @Test
    public void getNotchScreenGivesTheInsets() throws Exception {
        GameTestSupport.start();
        JSONObject json = new JSONObject(GameTestSupport.lua("return liblua.getNotchScreen()"));
        // This device has no cutout.
        assertEquals("0", json.getString("top"));
        assertEquals("0", json.getString("bottom"));
    }

    @Test
    public void copyTextFillsTheClipboard() {
        GameActivity activity = GameTestSupport.start();
        GameTestSupport.lua("liblua.copyText('invite 4711')");
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite 4711", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void verifyCodeTicketComesBackAndCloseRunsOnResume() throws Exception {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        GameTestSupport.idleFor(0);
        GameTestSupport.lua("liblua.verifyClose(function() closed = true end)"
                + " liblua.getVerifyCodeTicket(2090, function(t) ticket = t end)");
        GameTestSupport.idleFor(0);

        Intent open = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(VerifyCodeActivity.class.getName(), open.getComponent().getClassName());
        game.pause();
        VerifyCodeActivity verify = Robolectric.buildActivity(VerifyCodeActivity.class, open).setup().get();
        WebView webview = verify.findViewById(verify.getResources().getIdentifier("webview", "id", verify.getPackageName()));
        String url = shadowOf(webview).getLastLoadedUrl();
        String page = new Scanner(verify.getAssets().open(url.substring(url.lastIndexOf('/') + 1)), "UTF-8").useDelimiter("\\A").next();
        assertEquals(true, page.contains("JsBridge.getData("));

        // The page calls the bridge on the WebView's own thread.
        final VerifyCodeActivity.JsBridge bridge = (VerifyCodeActivity.JsBridge) shadowOf(webview).getJavascriptInterface("JsBridge");
        assertEquals("2090", bridge.setAppID());
        final String data = "{\"ret\":0,\"ticket\":\"t-1f3a\",\"appid\":\"2090\"}";
        Thread bridgeThread = new Thread(() -> bridge.getData(data));
        bridgeThread.start();
        bridgeThread.join();
        // Lua is touched only on the Lua thread (the main looper), not on the bridge's.
        assertNull(GameTestSupport.global("ticket"));
        GameTestSupport.idleFor(0);
        assertEquals(data, GameTestSupport.global("ticket"));

        Intent back = shadowOf(verify).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), back.getComponent().getClassName());
        assertNull(GameTestSupport.global("closed"));
        game.newIntent(back).resume();
        GameTestSupport.idleFor(0);
        assertEquals("true", GameTestSupport.global("closed"));
    }

    @Test
    public void aesAndGzipRoundTrip() throws Exception {
        GameTestSupport.start();
        GameTestSupport.lua("text = 'role 42: 背包 {gold=100}' key = '1234567890123456'"
                + " sealed = liblua.aes(text, key) zipped = liblua.gZip(text)");
        String sealed = GameTestSupport.global("sealed");
        assertNotNull(sealed);
        assertNotEquals(GameTestSupport.global("text"), sealed);
        assertEquals("true", GameTestSupport.lua("return tostring(liblua.unAes(sealed, key) == text)"));
        assertNotEquals(GameTestSupport.global("text"), GameTestSupport.lua("return liblua.unAes(sealed, '6543210987654321')"));

        // gZip gives real gzip in Base64.
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(GameTestSupport.global("zipped"), Base64.NO_WRAP)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) {
            out.write(b);
        }
        assertEquals(GameTestSupport.global("text"), out.toString("UTF-8"));
        assertEquals("true", GameTestSupport.lua("return tostring(liblua.unGZip(zipped) == text)"));
    }

    @Test
    public void connectivityChangeReachesNetStateCallback() {
        GameActivity activity = GameTestSupport.start();
        assertEquals("true", GameTestSupport.lua("return tostring(liblua.changeNetState(function(s) netState = s end))"));
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        GameTestSupport.idleFor(0);
        assertEquals("false", GameTestSupport.global("netState"));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        GameTestSupport.idleFor(0);
        assertEquals("true", GameTestSupport.global("netState"));
    }
}
