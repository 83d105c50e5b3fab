package com.wf.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torvoto.GameTestSupport;
import com.torvoto.channel.SDKInit;
import com.wf.sdk.account.service.FloatViewService;
import com.wf.sdk.base.utils.ResUtil;
import com.wf.sdk.pay.activities.UniversalPayActivity;
import com.wf.sdk.pay.dialog.QRCodePayDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
    private static final String LORD_BOX = "liblua.lordBox('gem60', '60 gems', '', '%s', 'ext', 'http://cp/notify',"
            + " '', '', '', '', function(r) paid = r.isSuccess end)";

    @Before
    public void setUp() {
        ServerStandIn.start();
        // Kept in a static field, which outlives a test.
        SDKInit.isSDKInitComplete = false;
        // Android binds the floating button's service; under Robolectric the test hands over its binder.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatViewService.class),
                Robolectric.setupService(FloatViewService.class).onBind(null));
    }

    @After
    public void defaultWays() {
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
        QRCodePayDialog qr = payAndShowQrCode(pay);
        Bitmap shown = ((BitmapDrawable) ((ImageView) view(qr, "iv_qrcode")).getDrawable()).getBitmap();
        QrCode expected = QrCode.encodeText(PayRoutes.payUrl(PayRoutes.lastOrderId()), QrCode.Ecc.MEDIUM);
        for (int y = 0; y < expected.size; y++) {
            for (int x = 0; x < expected.size; x++) {
                int pixel = shown.getPixel((2 * x + 1) * 200 / expected.size, (2 * y + 1) * 200 / expected.size);
                assertEquals(expected.getModule(x, y) ? 0xff000000 : 0xffffffff, pixel);
            }
        }

        view(qr, "iv_close_pay").performClick();
        assertEquals("0", waitFor("paid"));
    }

    @Test
    public void qrCodePollFindsTheOrderPaidAndTheGameDelivers() {
        UniversalPayActivity pay = openPayCenter();
        payAndShowQrCode(pay);
        PayRoutes.setPaid(PayRoutes.lastOrderId());
        // The dialog's first poll comes 15 s after it shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals("1", waitFor("paid"));

        GameTestSupport.lua("liblua.SetOrderComplete(function() completed = true end) liblua.deliverySuccess(1)");
        assertEquals("true", waitFor("completed"));
    }

    @Test
    public void alipaySdkWayWithoutAQrWayEndsUnpaid() {
        PayRoutes.wayIds = Arrays.asList("122");
        UniversalPayActivity pay = openPayCenter();
        assertEquals(Arrays.asList("支付宝"), ways(pay));
        int orders = ServerStandIn.requests("/sdk/pay/generateOrder/alipay").size();
        view(pay, "bt_pay_center_pay").performClick();
        assertEquals("0", waitFor("paid"));
        assertEquals(orders + 1, ServerStandIn.requests("/sdk/pay/generateOrder/alipay").size());
    }

    @Test
    public void backingOutOfThePayCenterEndsUnpaid() {
        String lastOrder = PayRoutes.lastOrderId();
        UniversalPayActivity pay = openPayCenter();
        pay.onBackPressed();
        assertEquals("0", waitFor("paid"));
        assertEquals(lastOrder, PayRoutes.lastOrderId());
    }

    @Test
    public void priceThatIsNotAWholeNumberRaisesALuaErrorBeforeAnyOrder() {
        login();
        assertEquals("false", GameTestSupport.lua("return tostring(pcall(function() "
                + String.format(LORD_BOX, "6.5") + " end))"));
        GameTestSupport.idleFor(100);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(GameTestSupport.global("paid"));
    }

    /** Logs in, calls lordBox for 6.00 and opens the pay center it starts, once the server's ways are listed. */
    private static UniversalPayActivity openPayCenter() {
        login();
        GameTestSupport.lua(String.format(LORD_BOX, "600"));
        GameTestSupport.idleFor(0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UniversalPayActivity.class.getName(), intent.getComponent().getClassName());
        UniversalPayActivity pay = Robolectric.buildActivity(UniversalPayActivity.class, intent).setup().get();
        ListView list = (ListView) view(pay, "lv_pays");
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            GameTestSupport.idleFor(50);
        }
        return pay;
    }

    private static QRCodePayDialog payAndShowQrCode(UniversalPayActivity pay) {
        view(pay, "bt_pay_center_pay").performClick();
        for (int i = 0; i < 100; i++) {
            GameTestSupport.idleFor(50);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof QRCodePayDialog && dialog.isShowing()) {
                    return (QRCodePayDialog) dialog;
                }
            }
        }
        throw new AssertionError("no QR code shown");
    }

    /** Starts the game, accepts the agreement and logs in with this phone's number (one-key login), as an adult. */
    private static void login() {
        GameTestSupport.start();
        GameTestSupport.lua("function onSDKInitComplete(c) initCode = c end liblua.sdkInit()");
        for (int i = 0; i < 100 && GameTestSupport.global("initCode") == null; i++) {
            GameTestSupport.idleFor(50);
            press("bt_terms_confirm");
        }
        GameTestSupport.lua("liblua.sdkLogin(function(r) login = r end)");
        for (int i = 0; i < 100 && shown("本机号码一键登录") == null; i++) {
            GameTestSupport.idleFor(50);
        }
        ViewGroup page = (ViewGroup) shown("本机号码一键登录").getParent();
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof CheckBox) {
                // The agreement tick.
                ((CheckBox) page.getChildAt(i)).setChecked(true);
            }
        }
        press("本机号码一键登录");
        for (int i = 0; i < 200 && GameTestSupport.global("login") == null; i++) {
            GameTestSupport.idleFor(50);
            if (shown("bt_anti_verify_confirm") != null) {
                // The real-name check, on this phone's first login.
                ((EditText) shown("et_anti_verify_name")).setText("张三");
                ((EditText) shown("et_anti_verify_id")).setText("110101199003071233");
            }
            press("bt_anti_verify_confirm");
            press("bt_already_verify_confirm");
        }
        assertNotNull(GameTestSupport.global("login"));
    }

    /** A view on a dialog on screen, by id name or by its text, or null. */
    private static View shown(String idOrText) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View found = dialog.isShowing() ? find(dialog.getWindow().getDecorView(), idOrText) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View v, String idOrText) {
        if (v.isShown() && (v.getId() == ResUtil.getViewId(v.getContext(), idOrText)
                || v instanceof TextView && idOrText.equals(((TextView) v).getText().toString()))) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), idOrText);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void press(String idOrText) {
        View v = shown(idOrText);
        if (v != null) {
            v.performClick();
            GameTestSupport.idleFor(0);
        }
    }

    /** Lets the looper run until the Lua global is set (the pay center's query waits 2 s); returns it. */
    private static String waitFor(String global) {
        for (int i = 0; i < 200 && GameTestSupport.global(global) == null; i++) {
            GameTestSupport.idleFor(50);
        }
        return GameTestSupport.global(global);
    }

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

    private static View view(UniversalPayActivity pay, String id) {
        return pay.findViewById(ResUtil.getViewId(pay, id));
    }

    private static View view(Dialog dialog, String id) {
        return dialog.findViewById(ResUtil.getViewId(dialog.getContext(), id));
    }

    private static View view(View root, String id) {
        return root.findViewById(ResUtil.getViewId(root.getContext(), id));
    }
}
