/*
 * Shows a QR code for a payment URL and polls the order server until the order is delivered or the
 * user closes the dialog. show draws the code from payUrl, sets the title from payIcon and
 * schedules the first order query 15 seconds later. Each unpaid answer or failed request schedules
 * the next query 5 seconds later on a main-looper Handler. dismiss clears that Handler and
 * startQueryOder schedules nothing once the dialog is hidden, so polling stops with the dialog. A
 * delivered order, the button and the close icon each dismiss and then report onQuery to the
 * caller.
 */
package com.wf.sdk.pay.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wf.sdk.base.NetApiClient;
import com.wf.sdk.base.dialog.BaseDialog;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.pay.contants.OrderStatus;
import com.wf.sdk.base.pay.model.QueryOrderRequestData;
import com.wf.sdk.base.pay.model.QueryOrderResponseData;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;
import com.wf.sdk.pay.bean.PayParam;
import com.wf.sdk.pay.callback.InvokeThirdPayCallback;
import com.wf.sdk.pay.constants.PayIcon;
import io.nayuki.qrcodegen.QrCode;

public class QRCodePayDialog extends BaseDialog implements View.OnClickListener {
    private ImageView ivQrcode;
    private ImageView ivClosePay;
    private Button btPayOver;
    private TextView tvQrcodeTitle;
    private final InvokeThirdPayCallback mInvokeThirdPayCallback;
    private static final String TAG = QRCodePayDialog.class.getSimpleName();
    private final PayIcon payIcon;
    private final PayParam payParam;
    private final String payUrl;
    /**
     * Delay in milliseconds between polls after the first; the first waits 15000 ms, set in show.
     */
    private final long normalQueryTime = 5000;
    /**
     * Bound to the main looper, so every queued queryOrder starts on the UI thread.
     */
    private final Handler queryHandler = new Handler(Looper.getMainLooper());

    /**
     * mContext and rootView, used below, come from BaseDialog; the constructor only stores the
     * payment data.
     */
    public QRCodePayDialog(
            Activity activity, String payUrl, PayIcon payIcon, final PayParam payParam, InvokeThirdPayCallback payCallback) {
        super(activity);
        this.payParam = payParam;
        this.payUrl = payUrl;
        this.payIcon = payIcon;
        mInvokeThirdPayCallback = payCallback;
    }


    @Override
    protected int getLayoutId() {
        return ResUtil.getLayoutId(mContext, "dialog_qrcode_pay");
    }

    @Override
    protected void initView() {
        // Views are found by name inside rootView, so dialog_qrcode_pay must contain these four
        // ids.
        ivQrcode = (ImageView) getView("iv_qrcode");
        ivClosePay = (ImageView) getView("iv_close_pay");
        btPayOver = (Button) getView("bt_pay_over");
        tvQrcodeTitle = (TextView) getView("tv_qrcode_title");
        btPayOver.setOnClickListener(this);
        ivClosePay.setOnClickListener(this);
    }

    @Override
    public void show() {
        // super.show runs first because startQueryOder schedules nothing while isShowing is false.
        // Polls then run at 15 s, then 20 s and 25 s while the order stays unpaid.
        super.show();
        setTitle();
        qr(payUrl);
        startQueryOder(15000);
    }

    private void setTitle() {
        // Any payIcon other than the two QR icons leaves the layout's title text unchanged;
        // payIcon must not be null.
        if (payIcon.equals(PayIcon.ALI_PAY_QR)) {
            tvQrcodeTitle.setText(ResUtil.getStringValue(mContext, "sdk_pay_use_alipay_qrcode"));
        }
        if (payIcon.equals(PayIcon.WECHAT_PAY_QR)) {
            tvQrcodeTitle.setText(ResUtil.getStringValue(mContext, "sdk_pay_use_wechat_qrcode"));
        }
    }


    //遍历轮询查询订单状态

    private void startQueryOder(long delayTime) {
        // A query still in flight at dismiss must not schedule another once it is answered.
        if (!isShowing()) {
            return;
        }
        queryHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                queryOrder();
            }
        }, delayTime);
    }


    /**
     * 3:支付成功、0:未支付
     */
    private void queryOrder() {
        QueryOrderRequestData queryOrderRequestData = new QueryOrderRequestData(
                payParam.sdkOrderId, payParam.token, payParam.userId);
        NetApiClient.queryOrder(mContext, queryOrderRequestData, QueryOrderResponseData.class, new ITaskListener<QueryOrderResponseData>() {
            @Override
            public void onSuccess(ResponseResult<QueryOrderResponseData> response) {
                // A response that is not a success schedules nothing, so polling ends there while
                // the dialog stays open.
                if (response.success()) {
                    LogUtil.iT(TAG, "订单查询成功，(3:支付成功；0:未支付)订单状态：" + response.data.orderStatus);
                    // Only SUCCESS_DELIVERY closes the dialog; any other status, such as 0 for
                    // unpaid, polls again 5 s later.
                    if (response.data.orderStatus == OrderStatus.SUCCESS_DELIVERY.getValue()) {
                        // The overriding dismiss runs first and clears pending polls; then the
                        // caller is told to query the order.
                        dismiss();
                        onQuery();
                    } else {
                        //未支付
                        startQueryOder(normalQueryTime);
                    }
                }
            }

            @Override
            public void onFailed(Throwable t) {
                // Request failures retry at the normal interval with no limit while the dialog is
                // showing.
                startQueryOder(normalQueryTime);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The button and the close icon act alike: both close the dialog and ask the caller to
        // query, never to cancel.
        if (btPayOver == v) {
            dismiss();
            onQuery();
        }

        if (ivClosePay == v) {
            dismiss();
            onQuery();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Drops a poll still waiting out its delay; a request already sent is not cancelled by
        // this.
        queryHandler.removeCallbacksAndMessages(null);
    }

    private void onCancel() {
        if (mInvokeThirdPayCallback != null) {
            mInvokeThirdPayCallback.cancel();
        }
    }

    private void onQuery() {
        if (mInvokeThirdPayCallback != null) {
            mInvokeThirdPayCallback.onQuery();
        }
    }

    private void queryOnResume() {
        if (mInvokeThirdPayCallback != null) {
            mInvokeThirdPayCallback.queryOnResume();
        }
    }


    private void qr(String url) {
        //开始绘制二维码
        QrCode qrCode = QrCode.encodeText(url, QrCode.Ecc.MEDIUM);  // Make the QR Code symbol
        // size is the symbol width in modules, for example 29 for a version 3 code, and one pixel
        // is drawn per module.
        int width = qrCode.size;
        Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);  // 32位ARGB位图
        int black = 0xff000000;
        int white = 0xffffffff;
        for (int y = 0; y < width; y++) {
            for (int x = 0; x < width; x++) {
                int color = qrCode.getModule(x, y) ? black : white;
                bitmap.setPixel(x, y, color);
            }
        }
        // Scaling without filtering keeps module edges sharp; 400 is not a multiple of 29, so each
        // module comes out 13 or 14 pixels wide.
        Bitmap qr_bitmap = Bitmap.createScaledBitmap(bitmap, 400, 400, false);
        ivQrcode.setImageBitmap(qr_bitmap);
    }

    /**
     * Looks a view up by resource name under rootView, which BaseDialog provides.
     */
    public View getView(String name) {
        return ResUtil.getViewByRootView(rootView, mContext, name);
    }

    /**
     * Resolves a view id by resource name through ResUtil alone, without rootView.
     */
    public int getViewId(String name) {
        return ResUtil.getViewId(mContext, name);
    }

}
