/*
 * Hosts the customer-service screen and switches one container between a web-page fragment and an
 * in-app fragment. initFragment builds both fragments in a fixed order, index 0 for web and 1 for
 * main. It picks web only when the user is logged in and an online service URL is configured;
 * switchFragment, hideTitle and clickBack all depend on those indices. The toolbar back button and
 * the system back key both go through onBack, which lets the fragment registered via
 * setSelectedFragment consume the event first. mLastFgIndex is the shared state that records which
 * fragment is visible.
 */
package com.wf.sdk.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.wf.sdk.account.base.fragment.BaseServiceFragment;
import com.wf.sdk.account.bean.AccountParameter;
import com.wf.sdk.account.callback.BackHandledInterface;
import com.wf.sdk.account.fragment.MainServiceFragment;
import com.wf.sdk.account.fragment.WebServiceFragment;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomerServiceActivity extends AppCompatActivity implements View.OnClickListener, BackHandledInterface {

    private static final String TAG = CustomerServiceActivity.class.getSimpleName();
    private ImageView mIvContactBack;
    private TextView mTvCustomerServiceTitle;
    private RelativeLayout mRlCostumerServiceTitle;
    /**
     * Index of the fragment currently shown. It starts at 0, so the first switchFragment call
     * treats the web fragment slot as the one to hide even when main is chosen.
     */
    private int mLastFgIndex;
    /**
     * Order is fixed: position 0 is WebServiceFragment and position 1 is MainServiceFragment,
     * matching the indices used everywhere else.
     */
    final List<BaseServiceFragment> mFragments = new ArrayList<>();
    /**
     * Set by a fragment through setSelectedFragment. It may be null, in which case onBack goes
     * straight to the back-stack check.
     */
    private BaseServiceFragment mBackHandedFragment;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "activity_custom_service"));

        mIvContactBack = (ImageView) getView("iv_contact_back");
        mTvCustomerServiceTitle = (TextView) getView("tv_customer_service_title");
        mRlCostumerServiceTitle = (RelativeLayout) getView("rl_costumer_service_title");
        mIvContactBack.setOnClickListener(this);
        setCustomerServiceTitle(ResUtil.getStringValue(this, "account_game_service_center"));

        // Runs after the title views are bound, because switchFragment calls hideTitle, which uses
        // mRlCostumerServiceTitle.
        initFragment();
    }

    private void initFragment() {
        // Example: a logged-in user with a non-empty onlineServiceUrl gives 0; a logged-out user,
        // or an empty URL, gives 1.
        int index = showWebService() ? 0 : 1;

        LogUtil.iT(TAG, "initFragment:" + (index == 0));
        WebServiceFragment webServiceFragment = new WebServiceFragment();
        mFragments.add(webServiceFragment);

        MainServiceFragment mainServiceFragment = new MainServiceFragment();
        mFragments.add(mainServiceFragment);

        switchFragment(index);
    }
    //显示网页客服
    private boolean showWebService() {
        boolean isLogin = AccountManager.getInstance().isLogin();
        AccountParameter initData = AccountManager.getInstance().getInitData();
        // Both conditions are required. The check runs again at each back press, so a login change
        // after the screen opened affects where clickBack goes.
        if (isLogin && !TextUtils.isEmpty(initData.onlineServiceUrl)) {
            return true;
        }
        return false;
    }


    private void switchFragment(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment showFragment = mFragments.get(index);
        Fragment hideFragment = mFragments.get(mLastFgIndex);
        mLastFgIndex = index;

        hideTitle(index);

        transaction.hide(hideFragment);
        // Each fragment is added to the container only the first time it is shown; after that it
        // is only hidden and shown, so its view and state are kept.
        if (!showFragment.isAdded()) {
            transaction.add(ResUtil.getViewId(this, "fl_customer_service"), showFragment);
        }
        transaction.show(showFragment);
        // Allows the commit even after the activity state has been saved, with the consequence
        // that this switch may not survive a restore.
        transaction.commitAllowingStateLoss();
    }

    //网页返回跳转SDK界面
    public void jumpToMain() {
        LogUtil.iT(TAG, "jumpToMain");
        // Index 1 also makes the title bar visible through hideTitle.
        switchFragment(1);
    }

    private void setCustomerServiceTitle(String title) {
        if (mTvCustomerServiceTitle != null) {
            mTvCustomerServiceTitle.setText(title);
        }
    }

    private void hideTitle(int index) {
        //SDK界面显示title栏位
        mRlCostumerServiceTitle.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == mIvContactBack) {
            onBack();
        }
    }

    private void clickBack() {
        // Acts only while the main fragment is showing. With the web fragment current and no
        // fragment consuming the event, back does nothing at this level.
        if (mLastFgIndex == 1) {
            if (showWebService()) {
                //返回到网页界面，隐藏返回按钮
                switchFragment(0);
            } else {
                // 关闭客服界面
                this.finish();
            }
        }
    }

    public static void show(Activity activity) {
        Intent intent = new Intent(activity, CustomerServiceActivity.class);
        activity.startActivity(intent);
    }

    public View getView(String resourceName) {
        return findViewById(ResUtil.getViewId(this, resourceName));
    }

    public int getViewId(String resourceName) {
        return ResUtil.getViewId(this, resourceName);
    }

    @Override
    public void setSelectedFragment(BaseServiceFragment selectedFragment) {
        this.mBackHandedFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * 处理当客户服务页面是web网页时，返回键的处理逻辑
     */
    private void onBack() {
        LogUtil.iT(TAG, "onBack mBackHandedFragment:" + mBackHandedFragment);
        // The selected fragment gets the first chance, and a true return stops here. Otherwise
        // each press pops one fragment back-stack entry; when none are left, clickBack decides
        // between returning to web and finishing.
        if (mBackHandedFragment == null || !mBackHandedFragment.onBackPressed()) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                clickBack();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }
}
