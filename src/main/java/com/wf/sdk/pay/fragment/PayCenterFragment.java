/*
 * Shows a product and the payment ways the server allows, then drives one payment to a result.
 * initData reads PayParam from the arguments, fills the labels and requests the pay list.
 * PayStrategyFactory filters that list to the ways this device can use, and the first usable way
 * is preselected. Tapping pay hands PayParam to the chosen implementation with this fragment as
 * callback, which reports back through queryOnResume, onQuery, cancel or orderFail. Order queries
 * run after a delay and end by reporting to PaymentManager and finishing the host activity.
 */
package com.wf.sdk.pay.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.wf.sdk.base.NetApiClient;
import com.wf.sdk.base.dialog.ProgressLoadingDialog;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.pay.model.QueryOrderRequestData;
import com.wf.sdk.base.pay.model.QueryOrderResponseData;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;
import com.wf.sdk.pay.adapter.PaymentsAdapter;
import com.wf.sdk.pay.bean.PayParam;
import com.wf.sdk.pay.bean.Payment;
import com.wf.sdk.pay.bean.PaysRequestData;
import com.wf.sdk.pay.bean.PaysResponseData;
import com.wf.sdk.pay.callback.InvokeThirdPayCallback;
import com.wf.sdk.pay.constants.OrderStatus;
import com.wf.sdk.pay.constants.PayConstants;
import com.wf.sdk.pay.factory.PayStrategyFactory;
import com.wf.sdk.pay.manager.PayEventManager;
import com.wf.sdk.pay.manager.PaymentManager;
import com.wf.sdk.pay.net.PayClientApi;
import com.wf.sdk.pay.plugin.IUniversalPay;
import com.wf.sdk.pay.utils.PayUtils;

import java.util.List;

public class PayCenterFragment extends BaseFragment implements InvokeThirdPayCallback, View.OnClickListener {

	private static final String TAG = PayCenterFragment.class.getSimpleName();

	private TextView mTvProductName;
	private TextView mTvProductAmount;
	private TextView mTvCenterRealAmount;
	private Button mBtPayCenterPay;
	private ListView mLvPays;
	private PayParam mPayParam;
	/**
	 * Empty until a list loads, so tapping pay before then finds no implementation and cancels the
	 * payment.
	 */
	private String mPayWayId = "";
	/**
	 * Armed by queryOnResume so the next onResume runs a query; cleared by cancel and by
	 * queryOrder, so one arming yields at most one query.
	 */
	private boolean mCanQuery = false;
	private PaymentsAdapter mPaymentsAdapter;
	private ProgressLoadingDialog mProgressDialog;

	/**
	 * Cleared when a payment starts and set again only by orderFail, so repeated taps meanwhile
	 * just show a toast.
	 */
	private boolean btPayCenterPayClickAble = true;

	@Override
	protected int getLayoutId(Activity context) {
		return ResUtil.getLayoutId(context, "pay_center");
	}

	@Override
	protected void initView(View view) {
		mTvProductName = view.findViewById(ResUtil.getViewId(mContext, "tv_product_name"));
		mTvProductAmount = view.findViewById(ResUtil.getViewId(mContext, "tv_product_amount"));

		mBtPayCenterPay = view.findViewById(ResUtil.getViewId(mContext, "bt_pay_center_pay"));
		mTvCenterRealAmount = view.findViewById(ResUtil.getViewId(mContext, "tv_center_real_amount"));
		mLvPays = view.findViewById(ResUtil.getViewId(mContext, "lv_pays"));

		mBtPayCenterPay.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		final Bundle arguments = getArguments();
		// The arguments must carry a PayParam under PAY_PARAMS; every later step reads mPayParam.
		mPayParam = (PayParam) arguments.getSerializable(PayConstants.PAY_PARAMS);
		LogUtil.iT(TAG, "PayParam:" + mPayParam);
		refreshView(mPayParam);
		getPays(mPayParam);
	}

	private void refreshView(PayParam payParams) {
		mTvProductName.setText(payParams.productName);

		final String price = CommonUtils.intTo2Point(payParams.price);
		String format = String.format(ResUtil.getStringValue(mContext, "sdk_pay_real_money"), price);
		// The same formatted text goes to both labels; only the real-amount label gets the span
		// from PayUtils.
		SpannableString money = PayUtils.formatMoney(format);
		mTvCenterRealAmount.setText(money);
		mTvProductAmount.setText(format);

		// mPaymentsAdapter is created in initPay, and the list has no items before then; a tap
		// marks the row and copies its id to the host activity.
		mLvPays.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mPaymentsAdapter.changeSelectPosition(position);

				final Payment item = (Payment) mPaymentsAdapter.getItem(position);
				mPayWayId = item.getId();
				mContext.setPayWayId(mPayWayId);
			}
		});
	}

	private void getPays(PayParam payParams) {
		// Event 410 is sent before the request, 412 on success, and 414 on each failure path: no
		// data, unsuccessful result or transport failure.
		PayEventManager.submitPayEvent(410, payParams);

		PaysRequestData paysRequestData = new PaysRequestData();
		paysRequestData.userId = payParams.userId;
		paysRequestData.token = payParams.token;
		paysRequestData.serverId = payParams.serverId;
		paysRequestData.roleId = payParams.roleId;
		paysRequestData.roleLevel = payParams.roleLevel;

		PayClientApi.getPays(mContext, paysRequestData, new ITaskListener<PaysResponseData>() {
			@Override
			public void onSuccess(ResponseResult<PaysResponseData> result) {
				LogUtil.iT(TAG, "onSuccess:");
				if (result.success()) {
					PayEventManager.submitPayEvent(412, payParams);

					PaysResponseData data = result.data;
					// A successful result without data is handled like a failed one, with a toast
					// built from the result's code and tips.
					if (data != null) {
						// 返回的支付列表
						List<Payment> businessWayList = data.businessWayList;
						LogUtil.iT(TAG, "onSuccess:" + businessWayList);
						initPay(businessWayList);
					} else {
						PayEventManager.submitPayEvent(414, payParams);
						CommonUtils.centerToast(mContext, CommonUtils.formatTips(result.code, result.tips));
					}
				} else {
					PayEventManager.submitPayEvent(414, payParams);
					CommonUtils.centerToast(mContext, CommonUtils.formatTips(result.code, result.tips));
				}
			}

			@Override
			public void onFailed(Throwable e) {
				LogUtil.iT(TAG, "onFailed:");

				PayEventManager.submitPayEvent(414, payParams);
				CommonUtils.centerToast(mContext, ResUtil.getStringValue(mContext, "sdk_pay_achive_paylist_fail"));
			}
		});
	}

	/**
	 * On an empty list, or when no way is usable, it logs and returns, leaving the list blank and
	 * mPayWayId empty.
	 */
	private void initPay(List<Payment> pays) {
		if (pays == null || pays.isEmpty()) {
			LogUtil.iT(TAG, "支付列表为空");
			return;
		}

		// addPay must run first: filterPay reads the registry that addPay builds.
		PayStrategyFactory.getInstance().addPay(mContext, pays);
		List<Payment> availablePays = PayStrategyFactory.getInstance().filterPay(pays);
		if (availablePays != null && availablePays.isEmpty()) {
			LogUtil.iT(TAG, "可用支付方式为空");
			return;
		}

		mPaymentsAdapter = new PaymentsAdapter(mContext, availablePays);
		mLvPays.setAdapter(mPaymentsAdapter);
		final Payment item = (Payment) mPaymentsAdapter.getItem(0);
		mPayWayId = item.getId();
		mContext.setPayWayId(mPayWayId);
		// Set to true once a way is preselected; queryOnResume, cancel and onQuery set it back to
		// false.
		mContext.setDestroyButNoCallBack(true);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtil.getViewId(mContext, "bt_pay_center_pay")) {
			if (btPayCenterPayClickAble){
				startPay(mPayWayId);
			}else {
				LogUtil.iT(TAG, "支付中，请稍后...");
				CommonUtils.showToast(mContext, "支付中，请稍后...");
			}

		}
	}

	private void setClickAble(boolean clickAble){
		btPayCenterPayClickAble = clickAble;
	}

	/**
	 * The chosen id is written into mPayParam so the implementation and later order queries carry
	 * it; the button is disabled before the call.
	 */
	private void startPay(String payWayId) {
		IUniversalPay iPay = PayStrategyFactory.getInstance().getPay(payWayId);
		LogUtil.iT(TAG, "iPay:" + iPay);
		if (iPay != null) {
			LogUtil.iT(TAG, "payWayId:" + payWayId
					+ "[136:支付宝H5]-[122:原生支付宝]-[135:现在微信]");
			mPayParam.payWayId = payWayId;
			setClickAble(false);
			iPay.pay(mPayParam, this);
		} else {
			LogUtil.iT(TAG, "支付方式异常:payWayId:" + payWayId);
			cancel();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.iT(TAG, "onResume:");

		LogUtil.iT(TAG, "onResume: payBean：" + mPayParam.sdkOrderId + ",canQuery:" + mCanQuery);
		// A query runs only when an SDK order id exists and queryOnResume has armed mCanQuery.
		if (mPayParam != null) {
			if (!TextUtils.isEmpty(mPayParam.sdkOrderId)) {
				if (mCanQuery) {
					queryOrderDelay();
				}
			}
		}

	}

	/**
	 * The dialog is shown first and cannot be cancelled, so the user waits for the result. The
	 * runnable reads mPayParam when it runs, after QUERY_DELAY_TIME on the main looper.
	 */
	private void queryOrderDelay() {
		showProgressDialog();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				queryOrder(mPayParam);
			}
		}, PayConstants.QUERY_DELAY_TIME);
	}

	private void showProgressDialog() {
		mProgressDialog = new ProgressLoadingDialog(mContext);
		mProgressDialog.setTvLoadContent("查询订单中...");
		mProgressDialog.show();
		mProgressDialog.setCancelable(false);
	}

	/**
	 * Null-guarded and cleared, so a second call does nothing.
	 */
	private void hideProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * Both outcome handlers notify PaymentManager and then finish the host activity, ending the
	 * flow.
	 */
	private void onPaySuccess(PayParam payParams) {
		PaymentManager.getInstance().onPaySuc(payParams);
		mContext.finish();
	}

	private void onPayFail(int code, String tips) {
		PaymentManager.getInstance().onFailed(code, tips);
		mContext.finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void queryOnResume() {
		LogUtil.iT(TAG, "queryOnResume");
		mContext.setDestroyButNoCallBack(false);
		mCanQuery = true;
	}

	/**
	 * Disarms any pending query before the activity cancels and finishes.
	 */
	@Override
	public void cancel() {
		LogUtil.iT(TAG, "cancel");
		mContext.setDestroyButNoCallBack(false);
		mCanQuery = false;
		mContext.payCancelAndFinish();
	}

	/**
	 * If the activity is already finishing, success is reported without a query; otherwise a
	 * delayed query runs.
	 */
	@Override
	public void onQuery() {
		LogUtil.iT(TAG, "直接查询:");
		mContext.setDestroyButNoCallBack(false);
		if (mContext.isFinishing()) {
			onPaySuccess(mPayParam);
		} else {
			queryOrderDelay();
		}
	}

	/**
	 * The only place the pay button is re-enabled after a payment starts.
	 */
	@Override
	public void orderFail() {
		setClickAble(true);
	}

	private void queryOrder(final PayParam payParams) {
		// Disarmed before the empty-id check, so a missing order id does not leave a query
		// pending.
		mCanQuery = false;
		if (TextUtils.isEmpty(mPayParam.sdkOrderId)) {
			LogUtil.iT(TAG, "orderId 为空，无法查询:");
			return;
		}
		QueryOrderRequestData queryOrderRequestData = new QueryOrderRequestData(payParams.sdkOrderId,
				payParams.token, payParams.userId);
		NetApiClient.queryOrder(mContext, queryOrderRequestData, QueryOrderResponseData.class,
				new ITaskListener<QueryOrderResponseData>() {
					@Override
					public void onSuccess(ResponseResult<QueryOrderResponseData> result) {
						hideProgressDialog();
						if (result.success()) {
							LogUtil.iT(TAG, "订单查询成功，(3:支付成功；0:未支付)订单状态：" + result.data.orderStatus);
							//通知支付成功
							int orderStatus = result.data.orderStatus;
							final OrderStatus status = OrderStatus.SUCCESS_DELIVERY;
							if (orderStatus == status.getValue()) {
								onPaySuccess(payParams);
							} else {
								onPayFail(orderStatus, "支付失败");
							}
						} else {
							// An unsuccessful response and a transport failure both report code 1.
							onPayFail(1, "查询失败");
							LogUtil.iT(TAG, "订单查询失败，订单号：" + mPayParam.sdkOrderId);
						}
					}

					@Override
					public void onFailed(Throwable e) {
						hideProgressDialog();
						onPayFail(1, "查询失败");
					}
				});
	}

	private void clearOrderId() {}

}
