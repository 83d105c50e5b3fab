/*
 * Checks paying through the game's Lua lordBox call: each test logs in, calls lordBox for an
 * amount, and works the UniversalPayActivity that it starts, whose list of ways comes from
 * PayRoutes.wayIds on the server. The Lua callback stores the result in the global paid, so tests
 * wait for "paid == 0" or "paid == 1" to see how a payment ended. QR, H5 page and app ways are
 * driven by clicks, back presses and advancing the main looper's clock to fire the order polls.
 * wayIds is static, so @After puts the default list back.
 */
package com.wf.sdk.pay;

import static com.torvoto.GameTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wf.sdk.base.utils.ResUtil;
import com.wf.sdk.pay.activities.UniversalPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.nayuki.qrcodegen.QrCode;
import standin.PayRoutes;
import standin.ServerStandIn;

/** Paying through lordBox, driven through GameActivity as the game's Lua drives it; the billing answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    /**
     * The %s is the amount argument: 600 shows as ￥6.00, so the amount is in hundredths of a yuan.
     * The callback copies r.isSuccess into the global paid.
     */
    private static final String LORD_BOX = "liblua.lordBox('gem60', '60 gems', '', '%s', 'ext', 'http://cp/notify',"
            + " '', '', '', '', function(r) paid = r.isSuccess end)";

    @Before
    public void setUp() {
        ServerStandIn.start();
    }

    @After
    public void defaultWays() {
        // Some tests narrow the ways to one id; restoring the default keeps the next test from
        // inheriting that.
        PayRoutes.wayIds = PayRoutes.DEFAULT_WAY_IDS;
    }

    @Test
    public void payCenterShowsTheProductTheAmountAndTheServersWays() {
        UniversalPayActivity pay = openPayCenter();
        assertEquals("60 gems", text(pay, "tv_product_name"));
        assertEquals("￥6.00", text(pay, "tv_product_amount"));
        // The wallet apps are not installed, so the server's QR ways stand in for its app ways.
        assertEquals(Arrays.asList("支付宝扫码", "微信扫码"), ways(pay));
    }

    @Test
    public void qrCodeOfTheOrderClosedWhileUnpaidEndsUnpaid() {
        UniversalPayActivity pay = openPayCenter();
        view(pay, "bt_pay_center_pay").performClick();
        Bitmap shown = ((BitmapDrawable) ((ImageView) waitForView("iv_qrcode")).getDrawable()).getBitmap();
        // The expected code encodes the pay URL of the order just created, at medium error
        // correction.
        QrCode expected = QrCode.encodeText(PayRoutes.payUrl(PayRoutes.lastOrderId()), QrCode.Ecc.MEDIUM);
        for (int y = 0; y < expected.size; y++) {
            for (int x = 0; x < expected.size; x++) {
                // Samples the centre of each module, taking the image as 400 px wide with no
                // margin: with 25 modules, module 0 is 16 px wide and its centre is (2*0+1)*200/25
                // = 8.
                int pixel = shown.getPixel((2 * x + 1) * 200 / expected.size, (2 * y + 1) * 200 / expected.size);
                // A dark module must be opaque black and a light one opaque white.
                assertEquals(expected.getModule(x, y) ? 0xff000000 : 0xffffffff, pixel);
            }
        }

        click("iv_close_pay");
        waitFor("paid == 0");
    }

    @Test
    public void qrCodePollFindsTheOrderPaidAndTheGameDelivers() {
        UniversalPayActivity pay = openPayCenter();
        view(pay, "bt_pay_center_pay").performClick();
        waitForView("iv_qrcode");
        // Marked paid on the server before any poll, so the first poll is the one that finds it.
        PayRoutes.setPaid(PayRoutes.lastOrderId());
        // The dialog's first poll comes 15 s after it shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        waitFor("paid == 1");

        // Registers the completion callback before reporting delivery, so deliverySuccess has
        // something to call.
        lua("liblua.SetOrderComplete(function() completed = true end) liblua.deliverySuccess(1)");
        waitFor("completed");
    }

    @Test
    public void alipaySdkWayWithoutAQrWayEndsUnpaid() {
        PayRoutes.wayIds = Arrays.asList("122");
        UniversalPayActivity pay = openPayCenter();
        assertEquals(Arrays.asList("支付宝"), ways(pay));
        // The alipay order count before the click, so the check below shows that exactly one order
        // was made.
        int orders = ServerStandIn.requests("/sdk/pay/generateOrder/alipay").size();
        view(pay, "bt_pay_center_pay").performClick();
        waitFor("paid == 0");
        assertEquals(orders + 1, ServerStandIn.requests("/sdk/pay/generateOrder/alipay").size());
    }

    @Test
    public void backingOutOfThePayCenterEndsUnpaid() {
        // Backing out must create no order, so the last order id stays the one from before.
        String lastOrder = PayRoutes.lastOrderId();
        UniversalPayActivity pay = openPayCenter();
        pay.onBackPressed();
        waitFor("paid == 0");
        assertEquals(lastOrder, PayRoutes.lastOrderId());
    }

    @Test
    public void priceThatIsNotAWholeNumberRaisesALuaErrorBeforeAnyOrder() {
        login();
        // pcall yields false when lordBox raises, and tostring turns that into "false".
        assertEquals("false", lua("return tostring(pcall(function() "
                + String.format(LORD_BOX, "6.5") + " end))"));
        // Gives any asynchronous activity start a chance to happen before the checks.
        idleFor(100);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // paid was never set, so the Lua callback never ran.
        assertNull(global("paid"));
    }

    @Test
    public void qrCodeClosedWhileItsPollIsAnsweredPollsNoMore() {
        UniversalPayActivity pay = openPayCenter();
        view(pay, "bt_pay_center_pay").performClick();
        waitForView("iv_qrcode");
        // The first poll goes out at 15 s; the player closes the code before its answer comes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        click("iv_close_pay");
        waitFor("paid == 0");
        // Counted after the close, so any poll scheduled afterwards would raise the count.
        int queries = ServerStandIn.requests("/sdk/pay/queryOrder").size();
        // Advances the looper clock well past the close and lets requests land, so a poll still
        // pending would show up here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        idleFor(500);
        assertEquals(queries, ServerStandIn.requests("/sdk/pay/queryOrder").size());
    }

    @Test
    public void backOnTheAlipayH5PageClosesItAndEndsUnpaid() {
        PayRoutes.wayIds = Arrays.asList("136");
        UniversalPayActivity pay = openPayCenter();
        view(pay, "bt_pay_center_pay").performClick();
        waitForView("wv_pay");
        Dialog page = ShadowDialog.getLatestDialog();
        page.onBackPressed();
        waitFor("paid == 0");
        // Back on the page both ends the payment and dismisses the page's dialog.
        assertFalse(page.isShowing());
    }

    @Test
    public void walletLinkThatNoAppTakesKeepsThePageAndBackEndsUnpaid() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        // Installs a package of that name in the shadow package manager, so the library takes the
        // app as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        login();
        // Way 143 pays on H5PayDialog's page, way 135 on H5ShowPayDialog's; no activity here takes weixin:// links.
        for (String[] way : new String[][]{{"143", "wv_pay"}, {"135", "wv_show_pay"}}) {
            PayRoutes.wayIds = Arrays.asList(way[0]);
            // Login happened once above; each iteration only opens a fresh pay center.
            UniversalPayActivity pay = lordBoxPayCenter();
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            view(pay, "bt_pay_center_pay").performClick();
            WebView web = (WebView) waitForView(way[1]);
            // The page's client must claim the link even when no app opens it, and the page must
            // stay shown.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
            Dialog page = ShadowDialog.getLatestDialog();
            assertTrue(page.isShowing());
            page.onBackPressed();
            waitFor("paid == 0");
        }
    }

    /** Logs in and opens the pay center of a lordBox call. */
    private static UniversalPayActivity openPayCenter() {
        login();
        return lordBoxPayCenter();
    }

    /** Calls lordBox for 6.00 and opens the pay center it starts, once the server's ways are listed. */
    private static UniversalPayActivity lordBoxPayCenter() {
        // Resets paid first, so a result left by an earlier call cannot satisfy the next waitFor.
        lua("paid = nil " + String.format(LORD_BOX, "600"));
        // Runs the tasks pending on the main looper, so lordBox's activity start is recorded
        // before it is read.
        idleFor(0);
        UniversalPayActivity pay = startedActivity(UniversalPayActivity.class);
        // The adapter is set once the server's ways have been listed, so tests can read the list
        // right away.
        waitUntil(() -> ((ListView) view(pay, "lv_pays")).getAdapter() != null);
        return pay;
    }

    /** Starts the game and logs in with this phone's number (one-key login). */
    private static void login() {
        startAndInit();
        sdkLogin();
        oneKeyLogin();
    }

    /**
     * Builds each row with getView and no view to reuse, so names are read even for rows the
     * ListView has not laid out.
     */
    private static List<String> ways(UniversalPayActivity pay) {
        ListView list = (ListView) view(pay, "lv_pays");
        ListAdapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((TextView) view(adapter.getView(i, null, list), "tv_pay_name")).getText().toString());
        }
        return names;
    }

    private static String text(UniversalPayActivity pay, String id) {
        return ((TextView) view(pay, id)).getText().toString();
    }

    /**
     * Resolves the view id by its resource name at run time through ResUtil.
     */
    private static View view(UniversalPayActivity pay, String id) {
        return pay.findViewById(ResUtil.getViewId(pay, id));
    }

    private static View view(View root, String id) {
        return root.findViewById(ResUtil.getViewId(root.getContext(), id));
    }
}
