/*
 * Drives the SDK core's jobs from the game's Lua, one test per job. Each test starts the game with
 * start, runs Lua that calls a liblua function, and lets queued main-looper work run with idleFor.
 * It then reads back Lua globals, started intents, shown dialogs or written files. Lua callbacks
 * report by setting globals, which global reads as strings, so the asserted "true", "1" or "0" is
 * what a callback received. Two private helpers read the download dialog's text and compute the
 * MD5 that the login result is checked against.
 */
package com.wf.sdk;

import static com.torvoto.GameTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.torvoto.activity.GameActivity;
import com.wf.sdk.adapter.ActivityCallbackAdapter;
import com.wf.sdk.internal.CnSdkImpl;
import com.wf.sdk.model.CnLoginResult;
import com.wf.sdk.plug.WFCrash;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.ServerStandIn;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

/** The SDK core's jobs, driven through GameActivity as the game's Lua drives them. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {

    @Test
    public void sdkExitRunsTheGamesExitBeforeAndAfterInit() {
        start();
        // The same snippet runs twice and first resets exited to nil, so each assertion passes
        // only if the exit callback ran in that run.
        String exit = "exited = nil liblua.sdkExit(function() exited = true end, function() confirmed = true end)";
        lua(exit);
        // Lets queued main-thread work run before the global is read.
        idleFor(0);
        assertEquals("true", global("exited"));

        // After init the SDK's exit flow runs; the official channel has none, so the game's exit shows.
        CnSdkImpl.getInstance().onInitSuccess();
        idleFor(0);
        lua(exit);
        idleFor(0);
        assertEquals("true", global("exited"));
        // The second callback, which would set confirmed, was not invoked in either run.
        assertNull(global("confirmed"));
    }

    @Test
    public void releaseEndsThePluginsOnce() {
        start();
        // A one-element array, so the anonymous adapter can count calls even though a captured
        // local must be effectively final.
        final int[] destroyed = {0};
        CnSdkImpl.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onDestroy() {
                destroyed[0]++;
            }
        });
        // release comes first; the later onDestroy must not reach the callback again, so the count
        // stays at 1.
        WFSDK.getInstance().release();
        WFSDK.getInstance().onDestroy();
        assertEquals(1, destroyed[0]);
    }

    @Test
    public void channelResultsReachTheGamesLuaCallbacks() throws Exception {
        start();
        sdkLogin();
        // Hands the channel's login success straight to CnSdkImpl, as the channel would after the
        // login that sdkLogin started, for user u42 with session tok.
        CnSdkImpl.getInstance().onLoginSuccess(new CnLoginResult("u42", "1", "tok", "1001"));
        // A payment request from Lua for 600; its callback stores r.isSuccess in the global paid.
        lua("liblua.lordBox('p1', 'gems', '', '600', 'ext', 'http://cp/notify',"
                + " '', '', '', '', function(r) paid = r.isSuccess end)");
        idleFor(0);

        // The global login holds the JSON the Lua login callback got; user.a, session.a and
        // result.c and result.d are read from it.
        JSONObject login = new JSONObject(global("login"));
        assertEquals("u42", login.getJSONObject("user").getString("a"));
        assertEquals("tok", login.getJSONObject("session").getString("a"));
        long times = login.getJSONObject("result").getLong("c");
        // d must be the MD5 of user id, token and the time c joined as one string, e.g. "u42" +
        // "tok" + "1700000000" hashed together.
        assertEquals(md5("u42" + "tok" + times), login.getJSONObject("result").getString("d"));
        // The plug-ins come once the agreement is accepted; before that the payment fails (code 11).
        assertEquals("0", global("paid"));
    }

    @Test
    public void downloadFetchesTheFileIntoTheAppsFiles() throws Exception {
        GameActivity activity = start();
        File source = new File(activity.getCacheDir(), "patch.bin");
        // 20000 zero bytes, so the length check after the copy shows the whole file arrived.
        Files.write(source.toPath(), new byte[20000]);
        // An empty URL must not open a download dialog at all.
        lua("liblua.download('')");
        idleFor(0);
        assertNull(downloadText(activity));

        // A file: URI, so the download reads the local file without a network.
        lua("liblua.download('" + source.toURI() + "')");
        String done = "";
        // Polls up to 100 times with 50 ms of looper time each, about 5 s in all, until the dialog
        // text starts with the completion message; String.valueOf turns a missing dialog into
        // "null", so startsWith never throws.
        for (int i = 0; i < 100 && !done.startsWith("下载完成"); i++) {
            idleFor(50);
            done = String.valueOf(downloadText(activity));
        }
        // The file lands under filesDir/download with the source's name.
        File target = new File(activity.getFilesDir(), "download/patch.bin");
        assertEquals("下载完成，文件在：" + target.getPath(), done);
        assertEquals(20000, target.length());
    }

    @Test
    public void shareImageHandsTheImageToTheChooser() throws Exception {
        GameActivity activity = start();
        File image = new File(activity.getCacheDir(), "shot.png");
        // Any content will do here; the second call below uses a path that does not exist to get
        // the failure answer.
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        lua("liblua.shareImage('" + image.getPath() + "', function(r) shared = r end)");
        idleFor(0);
        assertEquals("1", global("shared"));
        // Robolectric records started activities; the next one is the chooser, which carries the
        // ACTION_SEND intent in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The image is passed as a content URI, not as a file path.
        assertEquals("content", ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        lua("liblua.shareImage('/no/such/shot.png', function(r) shared = r end)");
        idleFor(0);
        assertEquals("0", global("shared"));
    }

    @Test
    public void cpSaveCrashInfoKeepsTheRecord() throws Exception {
        GameActivity activity = start();
        lua("liblua.cpSaveCrashInfo('Battle', '42', 'update', 'nil value', 'attempt to index nil')");
        // Read with no idleFor in between, so the record must be on disk when the Lua call
        // returns.
        String saved = new String(Files.readAllBytes(new File(activity.getFilesDir(), WFCrash.CRASH_FILE).toPath()),
                StandardCharsets.UTF_8);
        // trim drops surrounding whitespace, such as a line break after the record, before
        // parsing.
        JSONObject record = new JSONObject(saved.trim());
        assertEquals("Battle", record.getString("error_class_name"));
        assertEquals("attempt to index nil", record.getString("content"));
    }

    @Test
    public void getWAFTokenIsTheSha256OfItsInput() {
        start();
        // The well-known SHA-256 digest of "abc", in lowercase hex.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                lua("return liblua.getWAFToken('abc')"));
    }

    @Test
    public void forumAnswersFromTheSettingsAndOpensTheForum() {
        GameActivity activity = start();
        assertEquals("1", lua("return tostring(liblua.isSupportForumMain())"));
        lua("liblua.jumpToForum()");
        idleFor(0);
        // The forum opens outside the game as an ACTION_VIEW intent carrying the URL from the
        // settings.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://127.0.0.1:18080/web/forum", open.getDataString());
    }

    @Test
    public void filingTextAndUpdateStateComeFromTheSettings() {
        start();
        assertEquals("ICP备00000000号-1", lua("return liblua.getBeiAnString()"));
        assertEquals("false", lua("return tostring(liblua.getUpdateState())"));
    }

    @Test
    public void realNameIsNotCheckedOnTheGamesRequest() {
        start();
        // isOpenRealName answers 0 and realNameAuth never calls back, so checked stays nil.
        assertEquals("0", lua("return tostring(liblua.isOpenRealName(function(s) checked = s end))"));
        lua("liblua.realNameAuth(function(s) checked = s end)");
        idleFor(0);
        assertNull(global("checked"));
    }

    @Test
    public void showAgreementShowsTheAgreementItsKeyNames() {
        // The server must be up before start so that the agreement settings can arrive.
        ServerStandIn.start();
        start();
        // The start's agreement settings, with the agreements' URLs, have come once it asks for the agreement.
        waitForView("tvTermContent");
        // An unknown key shows no agreement page.
        lua("liblua.showAgreement('noSuchAgreement')");
        idleFor(0);
        assertNull(view("wv_display_terms"));
        lua("liblua.showAgreement('userAgreement')");
        idleFor(0);
        // Found under any prompt that a late agreement answer of an earlier start puts above it.
        WebView shown = (WebView) view("wv_display_terms");
        // The page loads the URL given for the userAgreement key.
        assertEquals("http://127.0.0.1:18080/web/userAgreement", shadowOf(shown).getLastLoadedUrl());
    }

    @Test
    public void openWebActivityOpensTheSdksWebPage() {
        GameActivity activity = start();
        lua("liblua.openWebActivity('http://127.0.0.1:18080/web/event', '', '', '')");
        idleFor(0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertNotNull(open);
        assertEquals("com.wf.sdk.account.activity.WebServiceActivity", open.getComponent().getClassName());
    }

    /** The text of the shown download dialog, null when none is shown. */
    private static String downloadText(GameActivity activity) {
        // getIdentifier resolves the id named tv in the app's package at run time.
        int tvId = activity.getResources().getIdentifier("tv", "id", activity.getPackageName());
        // Checks every dialog shown so far and returns the text of the first one whose view tree
        // holds that text view.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView tv = dialog.findViewById(tvId);
            if (tv != null) {
                return tv.getText().toString();
            }
        }
        return null;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // BigInteger(1, ...) reads the digest as positive and %032x pads with leading zeros, so a
        // digest whose first byte is 0x0f still gives 32 hex digits starting "0f".
        return String.format("%032x", new BigInteger(1, digest));
    }
}
