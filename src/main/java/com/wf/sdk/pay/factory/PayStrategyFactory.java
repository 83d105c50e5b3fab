/*
 * Keeps a map from pay-way id to a payment implementation, rebuilt each time a server-supplied
 * payment list is added. addPay stores the list, then picks an implementation for each entry. The
 * pick depends on whether WeChat or Alipay is installed and whether the same list also offers a
 * QR-code way; only non-null picks are registered. Callers then use filterPay to keep registered
 * entries, getPay to fetch the implementation for a chosen id, and getPayName or getPayCode to
 * read display data from the stored list.
 */
package com.wf.sdk.pay.factory;

import android.app.Activity;
import android.text.TextUtils;

import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.pay.bean.Payment;
import com.wf.sdk.pay.constants.PayConstants;
import com.wf.sdk.pay.constants.PayType;
import com.wf.sdk.pay.imp.AliPayH5Imp;
import com.wf.sdk.pay.imp.AlipayImpl;
import com.wf.sdk.pay.imp.AlipayQRCodeImp;
import com.wf.sdk.pay.imp.TcAliPayImp;
import com.wf.sdk.pay.imp.TcWxPayImp;
import com.wf.sdk.pay.imp.WechatQRCodeImp;
import com.wf.sdk.pay.imp.XzWxH5Imp;
import com.wf.sdk.pay.plugin.IUniversalPay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayStrategyFactory {

	private static final String TAG = PayStrategyFactory.class.getSimpleName();
	
	/**
	 * Static, so it is shared by every instance; each addPay call empties it before refilling.
	 */
	private static Map<String, IUniversalPay> sUniversalPays = new HashMap<>();

	/**
	 * The last list given to addPay; initPay reads it for its QR-code checks, and the name and
	 * code lookups search it.
	 */
	private final List<Payment> mPays = new ArrayList<>();
	
	private static PayStrategyFactory sInstance;

	public static PayStrategyFactory getInstance() {
		if (sInstance == null) {
			sInstance = new PayStrategyFactory();
		}
		return sInstance;
	}

	/**
	 * Returns null for an id that was never registered, for example one that initPay rejected or
	 * one looked up before any addPay.
	 */
	public IUniversalPay getPay(String payWayId) {
		return sUniversalPays.get(payWayId);
	}

	public void addPay(Activity context, List<Payment> pays) {
		// Both collections are cleared so ids from an earlier list do not survive into the new
		// one.
		mPays.clear();
		sUniversalPays.clear();

		// The whole list is stored before the loop because initPay's QR-code checks read mPays, so
		// every decision sees all entries, not only earlier ones.
		this.mPays.addAll(pays);
		for (Payment payment : pays){
			String payWayId = payment.getId();
			IUniversalPay universalPay = initPay(context, payWayId);
			register(payWayId, universalPay);
		}
	}

	/**
	 * Null or empty ids and null implementations are dropped, so an unsupported way simply has no
	 * entry; a repeated id replaces the earlier entry.
	 */
	public void register(String payWayId, IUniversalPay universalPay) {
		if (TextUtils.isEmpty(payWayId)) {
			return;
		}

		if (universalPay != null) {
			sUniversalPays.put(payWayId, universalPay);
		}
	}

	/**
	 * Example: the list holds ALI_SDK and ALIPAY_QRCODE and Alipay is not installed. Then
	 * alipayInstall and alipayCreateCode are both false, so ALI_SDK falls through to null while
	 * ALIPAY_QRCODE gets AlipayQRCodeImp. With Alipay installed it is the reverse.
	 */
	private IUniversalPay initPay(Activity context, String payWayId) {
		boolean wechatInstall = wechatInstall(context);
		boolean alipayInstall = aliPayInstall(context);
		// True when the list has no WeChat QR-code entry, which lets app-based WeChat ways through
		// even without the app.
		boolean wechatCreateCode = !containsWechatQrCodePay();
		boolean alipayCreateCode = !containsAlipayQrCodePay();

		//支付宝H5支付
		if (PayType.ALI_H5.getPayWayId().equals(payWayId)
				&& (alipayInstall || alipayCreateCode)) {
			return new AliPayH5Imp(context);
		}

		//微信H5支付
		if (PayType.XZ_WX_H5.getPayWayId().equals(payWayId)
				&& (wechatInstall || wechatCreateCode)) {
			return new XzWxH5Imp(context);
		}

		//支付宝支付
		if (PayType.ALI_SDK.getPayWayId().equals(payWayId)
				&& (alipayInstall || alipayCreateCode)) {
			return new AlipayImpl(context);
		}

		// 微信支付
		if (PayType.TC_WE_CHAT.getPayWayId().equals(payWayId)
				&& (wechatInstall || wechatCreateCode)) {
			return new TcWxPayImp(context);
		}

		// 支付宝支付
		if (PayType.TC_ALIPAY.getPayWayId().equals(payWayId)
				&& (alipayInstall || alipayCreateCode)) {
			return new TcAliPayImp(context);
		}

		//支付宝二维码
		if (PayType.ALIPAY_QRCODE.getPayWayId().equals(payWayId)
				&& !alipayInstall) {
			return new AlipayQRCodeImp(context);
		}

		//微信二维码
		if (PayType.WECHAT_NATIVE.getPayWayId().equals(payWayId)
				&& !wechatInstall) {
			return new WechatQRCodeImp(context);
		}

		// Ids that match no branch, or that the install checks exclude, end here and return null,
		// which register ignores.
		LogUtil.iT(TAG, "未显示的支付方式 payWayId:" + payWayId);
		return null;
	}

	/**
	 * Runs once per list entry, because initPay repeats both install checks on every call.
	 */
	private boolean wechatInstall(Activity context) {
		return CommonUtils.checkApkExist(context, PayConstants.WX_PACKAGE_NAME);
	}

	private boolean aliPayInstall(Activity context) {
		return CommonUtils.checkApkExist(context, PayConstants.Ali_PACKAGE_NAME);
	}

	private boolean containsWechatQrCodePay() {
		for (Payment payment : mPays) {
			String payWayId = payment.getId();
			if (PayType.WECHAT_NATIVE.getPayWayId().equals(payWayId)) {
				return true;
			}
		}

		return false;
	}

	private boolean containsAlipayQrCodePay() {
		for (Payment payment : mPays) {
			String payWayId = payment.getId();
			if (PayType.ALIPAY_QRCODE.getPayWayId().equals(payWayId)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Keeps input order and keeps only entries with a registered implementation, so it must follow
	 * addPay for the same list.
	 */
	public List<Payment> filterPay(List<Payment> pays) {
		List<Payment> availablePays = new ArrayList<>();
		for (Payment payment : pays) {
			String payWayId = payment.getId();
			IUniversalPay universalPay = sUniversalPays.get(payWayId);
			if (universalPay != null) {
				availablePays.add(payment);
			}
		}
		return availablePays;
	}

	/**
	 * 获取支付方式的名字
	 */
	public String getPayName(String id) {
		// Falls back to the id itself when no stored entry matches; the first match wins.
		String name = id;
		for (Payment payment : mPays) {
			if (payment.getId().equals(id)) {
				name = payment.getName();
				break;
			}
		}
		return name;
	}

	/**
	 * 获取支付方式的code
	 */
	public String getPayCode(String id) {
		// Same lookup as getPayName, returning the stored code, or the id when nothing matches.
		String code = id;
		for (Payment payment : mPays) {
			if (payment.getId().equals(id)) {
				code = payment.getCode();
				break;
			}
		}
		return code;
	}

}
