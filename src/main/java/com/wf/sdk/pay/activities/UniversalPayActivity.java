/*
 * Hosts the cashier screen. On creation it reads the PayParam extra, logs it, builds a
 * PayCenterFragment that carries the same PayParam, shows it in the fl_pay container, and then
 * submits event 415 through PayEventManager. Leaving through the back key or the top-left back
 * view clears the destroy flag and runs payCancelAndFinish. That method tells PaymentManager to
 * cancel and finishes the screen, at most once per instance because of callBackPayCancel.
 * onDestroy cancels only when other code has set the flag and the screen is not being recreated
 * for a configuration change.
 */
package com.wf.sdk.pay.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;
import com.wf.sdk.pay.bean.PayParam;
import com.wf.sdk.pay.constants.PayConstants;
import com.wf.sdk.pay.fragment.BaseFragment;
import com.wf.sdk.pay.fragment.PayCenterFragment;
import com.wf.sdk.pay.manager.PayEventManager;
import com.wf.sdk.pay.manager.PaymentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用支付界面
 */
public class UniversalPayActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = UniversalPayActivity.class.getSimpleName();
    private PayParam mPayParam;

    /**
     * 界面销毁时是否需要主动回调取消
     */
    private boolean mDestroyButNoCallBack = false;
    /**
     * Pages indexed by PayConstants.Pager values; within this class only the PayCenterFragment at
     * index PAY is ever added, so switchFragment is only used with index 0.
     */
    final List<BaseFragment> mFragments = new ArrayList<>();
    /**
     * Index of the page shown last; it starts at 0, so the first switch to PAY hides and then
     * shows the same fragment in one transaction, which leaves it visible.
     */
    private int mLastFgIndex;
    private ImageView mPayGamePrevious;
    /**
     * 防止返回界面后，再次关闭时又回调cancel
     */
    private boolean callBackPayCancel;
    /**
     * 支付方式id
     */
    private String mPayWayId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "activity_universal_pay"));

        if (getIntent().hasExtra(PayConstants.PAY_PARAMS))
            mPayParam = (PayParam) getIntent().getSerializableExtra(PayConstants.PAY_PARAMS);
        LogUtil.iT(TAG, mPayParam.toString());
        initView();

        // 游戏唤起收银台事件
        PayEventManager.submitPayEvent(415, mPayParam);
    }

    private void initView() {
        mPayGamePrevious = findViewById(ResUtil.getViewId(this, "pay_game_previous"));
        mPayGamePrevious.setOnClickListener(this);
        initFragment();
    }

    private void initFragment() {
        LogUtil.iT(TAG, "initFragment:");
        // A recreated activity gets its PayCenterFragment back from the saved state.
        if (!getSupportFragmentManager().getFragments().isEmpty()) {
            return;
        }
        //设置默认显示的Fragment
        PayCenterFragment fragment = new PayCenterFragment();
        // The fragment gets the same PayParam through its arguments, which Android keeps when it
        // restores the fragment after recreation.
        Bundle bundle = new Bundle();
        bundle.putSerializable(PayConstants.PAY_PARAMS, mPayParam);
        fragment.setArguments(bundle);
        mFragments.add(fragment);
        switchFragment(PayConstants.Pager.PAY);
    }

    /**
     * Hides the page at mLastFgIndex, adds the page at index to fl_pay if it is not attached yet,
     * then shows it. commitAllowingStateLoss lets the commit run even after state has been saved,
     * although that change may then be lost on restore.
     */
    private void switchFragment(int index) {

        /*下面是切换fragment的操作，添加或将隐藏的Fragment显示出来*/
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        Fragment from = mFragments.get(index);
        Fragment to = mFragments.get(mLastFgIndex);
        mLastFgIndex = index;

        /*隐藏上个页面，目标fragment未添加时先添加，再显示*/
        beginTransaction.hide(to);
        if (!from.isAdded()) {
            beginTransaction.add(ResUtil.getViewId(this, "fl_pay"), from);
        }
        beginTransaction.show(from);
        beginTransaction.commitAllowingStateLoss();
    }

    /**
     * 当初始化时还没点击支付收银台home后再回游戏，会执行该方法。这种情况回调支付取消。
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.iT(TAG, "初始化时还没点击支付收银台home后再回游戏，会执行onDestroy方法。这种情况回调游戏支付失败:" + getDestroyButNoCallBack());

        // 只有DestroyButNoCallBack才主动回调
        if (getDestroyButNoCallBack() && !isChangingConfigurations()) {
            // Only runs when the flag is set; the back paths clear it first, so finishing through
            // them does not cancel a second time here. A configuration change recreates the
            // screen and cancels nothing.
            payCancelAndFinish();
        }
    }

    /**
     * System back takes the same path as the top-left back view, so both end in a cancel callback
     * unless one was already sent.
     */
    @Override
    public void onBackPressed() {
        onFinish();
    }

    /**
     * PaymentManager.onCancel is reached only through payCancelAndFinish, so every cancel here is
     * guarded by callBackPayCancel.
     */
    private void payCancel() {
        PaymentManager.getInstance().onCancel();
    }

    /**
     * 防止调用回调两次
     */
    public void payCancelAndFinish() {
        // callBackPayCancel is never reset, so after the first cancel any later call from a back
        // press or from onDestroy does nothing.
        if (!callBackPayCancel) {
            callBackPayCancel = true;
            payCancel();
            finish();
        }
    }

    public boolean getDestroyButNoCallBack() {
        return mDestroyButNoCallBack;
    }

    /**
     * This class only ever clears the flag; a true value can come only from other code through
     * this public setter.
     */
    public void setDestroyButNoCallBack(boolean isDestroyButNoCallBack) {
        LogUtil.iT(TAG, "setDestroyButNoCallBack:" + isDestroyButNoCallBack);
        mDestroyButNoCallBack = isDestroyButNoCallBack;
    }

    /**
     * 设置支付方式id
     *
     * @param payWayId 支付方式id
     */
    public void setPayWayId(String payWayId) {
        mPayWayId = payWayId;
    }

    /**
     * 支付方式id
     *
     * @return id
     */
    public String getPayWayId() {
        return mPayWayId;
    }

    @Override
    public void onClick(View v) {
        // 左上角的返回按钮
        if (v.getId() == ResUtil.getViewId(this, "pay_game_previous")) {
            onFinish();
        }
    }

    private void onFinish() {
        setDestroyButNoCallBack(false);
        payCancelAndFinish();
    }
}
