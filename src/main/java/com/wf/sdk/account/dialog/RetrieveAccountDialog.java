/*
 * Account-recovery menu: the user can go back to password login, retrieve the accounts tied to
 * this device, switch to retrieval by order number, or open customer service. Device retrieval
 * goes through RetrieveAccountPresenter, which reports back through success or failed; on success
 * this dialog is replaced by RetrieveResultDialog. Moving to another recovery or login screen
 * dismisses this dialog first, while customer service leaves it open. An unread-count listener
 * registered in initView drives a red-dot view until dismiss.
 */
package com.wf.sdk.account.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.wf.sdk.account.AccountClientApi;
import com.wf.sdk.account.base.dialog.BaseAccountLoginDialog;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.internal.AccountEventManager;
import com.wf.sdk.account.internal.LoginFlowManager;
import com.wf.sdk.account.persenter.RetrieveAccountPresenter;
import com.wf.sdk.account.qiyu.QiYuUnreadCountChangeListener;
import com.wf.sdk.account.view.INormalView;
import com.wf.sdk.base.utils.LogUtil;

import java.util.List;

public class RetrieveAccountDialog extends BaseAccountLoginDialog<RetrieveAccountPresenter> implements INormalView<List<UserInfo>>, View.OnClickListener {
    private static final String TAG = RetrieveAccountDialog.class.getSimpleName();
    private ImageView mIvRecoveryBack;
    private RelativeLayout mRlRetrieveDevice;
    private RelativeLayout mRlRetrieveOrder;
    private ImageView mIvRetrieveService;
    private View mViewRedDotLogo;
    /**
     * Last unread count applied to the red dot. Starting at 0 means a first count of 0 leaves the
     * dot as the layout defines it.
     */
    private int preCount = 0;

    public RetrieveAccountDialog(Activity context) {
        super(context);
    }

    @Override
    protected String getLayoutName() {
        return "account_dialog_retrieve_account";
    }

    @Override
    protected void initView() {
        mIvRecoveryBack = (ImageView) getView("iv_retrieve_back");
        mRlRetrieveDevice = (RelativeLayout) getView("rl_retrieve_device");
        mRlRetrieveOrder = (RelativeLayout) getView("rl_retrieve_order");
        mIvRetrieveService = (ImageView) getView("iv_retrieve_service");
        mViewRedDotLogo = getView("view_red_dot_logo");
        mIvRecoveryBack.setOnClickListener(this);
        mRlRetrieveDevice.setOnClickListener(this);
        mRlRetrieveOrder.setOnClickListener(this);
        mIvRetrieveService.setOnClickListener(this);
        // Registered with true only after the views are bound, so callbacks that arrive after this
        // call find mViewRedDotLogo set. dismiss passes the same listener with false.
        AccountClientApi.getInstance().addUnreadCountChangeListeners(unreadCountChangelisteners,true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        AccountClientApi.getInstance().addUnreadCountChangeListeners(unreadCountChangelisteners,false);
    }


    QiYuUnreadCountChangeListener unreadCountChangelisteners = new QiYuUnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int count) {
            LogUtil.iT(TAG, "onUnreadCountChange，count：" + count);
            refreshRedDot(count);
        }
    };

    /**
     * Only an identical repeat is skipped. For example, counts 2 then 2 touch the view once, 2
     * then 5 sets VISIBLE again, and 2 then 0 hides the dot (INVISIBLE keeps its space) and
     * records 0.
     */
    private void refreshRedDot(int count) {
        if (count == preCount) {
            return;
        }
        if (count > 0) {
            this.mViewRedDotLogo.setVisibility(View.VISIBLE);
        } else {
            this.mViewRedDotLogo.setVisibility(View.INVISIBLE);
        }
        preCount = count;
    }

    @Override
    protected RetrieveAccountPresenter initPresenter() {
        return new RetrieveAccountPresenter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == getViewId("iv_retrieve_back")) {
            backPasswordLogin();
        } else if (v.getId() == getViewId("rl_retrieve_device")) {
            retrieveAccountByDevice();
        } else if (v.getId() == getViewId("rl_retrieve_order")) {
            retrieveAccountByOrder();
        } else if (v.getId() == getViewId("iv_retrieve_service")) {
            showCustomService();
        }
    }

    private void retrieveAccountByDevice() {
        AccountEventManager.getInstance().submitEvent(611);
        // This dialog stays open; the presenter answers through success or failed below.
        presenter.retrieveByDevice(mContext);
    }

    private void retrieveAccountByOrder() {
        AccountEventManager.getInstance().submitEvent(614);
        // Dismisses before showing the next dialog so that only one recovery screen is up at a
        // time.
        dismiss();
        new RetrieveByOrderDialog(mContext).show();
    }

    private void showCustomService() {
        AccountEventManager.getInstance().submitEvent(612);
        LoginFlowManager.getInstance().showService(mContext);
    }

    private void backPasswordLogin() {
        dismiss();
        new PasswordLoginDialog(mContext).show();
    }

    /**
     * Dismisses and opens the result screen with type 1 even for an empty list;
     * RetrieveResultDialog then shows its no-result text instead of the list.
     */
    @Override
    public void success(List<UserInfo> response) {
        LogUtil.iT(TAG, "users:" + response);
        dismiss();
        // type 1: retrieved by device
        new RetrieveResultDialog(mContext, response, 1).show();
    }

    @Override
    public void failed(String code, String msg) {
        showToast(code, msg);
    }
}
