/*
 * Provides a one-tap login for accounts stored on the device. show reads the last stored user and
 * displays its account, last-login time and a common badge. The account row or arrow opens a
 * dropdown of stored accounts to switch to or delete. The login button sends the selected user's
 * id and token to the presenter. The presenter answers through fastLoginSuc, fastLoginFail or
 * logoff, each of which ends the dialog or leads to another login screen.
 */
package com.wf.sdk.account.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wf.sdk.account.base.dialog.BaseAccountLoginDialog;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.callback.AccountListCallback;
import com.wf.sdk.account.callback.ItemCallback;
import com.wf.sdk.account.constants.CallOneKeyLogin;
import com.wf.sdk.account.constants.LoginType;
import com.wf.sdk.account.internal.AccountAntiManager;
import com.wf.sdk.account.internal.AccountEventManager;
import com.wf.sdk.account.internal.LoginFlowManager;
import com.wf.sdk.account.persenter.FastLoginPresenter;
import com.wf.sdk.account.utils.AccountDao;
import com.wf.sdk.account.utils.AccountUtil;
import com.wf.sdk.account.view.IFastLoginView;
import com.wf.sdk.account.widget.AccountListPopup;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

import java.util.List;

public class FastLoginDialog extends BaseAccountLoginDialog<FastLoginPresenter> implements IFastLoginView, View.OnClickListener {

    private static final String TAG = FastLoginDialog.class.getSimpleName();
    private RelativeLayout mRlFastAccount;
    private TextView mTvFastAccount;
    private TextView mTvFastTimes;
    private TextView mTvFastOther;

    private TextView mTvFastCommon;
    private ImageView mIvFastSelect;
    private Button mBtFastLogin;

    /**
     * Account currently selected for login; null until a stored user is shown, and fastLogin does
     * nothing while it is null.
     */
    private UserInfo mUserInfo;

    public FastLoginDialog(Activity activity) {
        super(activity);
    }


    @Override
    protected void initView() {
        mTvFastAccount = (TextView) getView("tv_fast_account");
        mTvFastTimes = (TextView) getView("tv_fast_times");
        mTvFastOther = (TextView) getView("tv_fast_other");
        mTvFastCommon = (TextView) getView("tv_fast_common");
        mIvFastSelect = (ImageView) getView("iv_fast_select");
        mBtFastLogin = (Button) getView("bt_fast_login");
        mRlFastAccount = (RelativeLayout) getView("rl_fast_account");
        mIvFastSelect.setOnClickListener(this);
        mBtFastLogin.setOnClickListener(this);
        mTvFastOther.setOnClickListener(this);
        mRlFastAccount.setOnClickListener(this);
    }

    @Override
    protected FastLoginPresenter initPresenter() {
        return new FastLoginPresenter();
    }

    @Override
    public void show() {
        super.show();
        LogUtil.iT(TAG, "打开:" + TAG);
        // Read from local storage, not from the logged-in session.
        UserInfo userInfo = AccountDao.getInstance().getUserInfo(mContext);
        showCurrentAccount(userInfo);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        LogUtil.iT(TAG, "关闭:" + TAG);
    }

    private void showCurrentAccount(UserInfo userInfo) {
        LogUtil.iT(TAG, "userInfo:" + userInfo);
        // A null user leaves the fields with whatever they held before.
        if (userInfo != null) {
            mUserInfo = userInfo;
            mTvFastAccount.setText(userInfo.account);
            String commonUserId = AccountDao.getInstance().getCommonUserId(mContext);
            LogUtil.iT(TAG, "commonUserId:" + commonUserId);
            int visible = getVisible(userInfo, commonUserId);
            LogUtil.iT(TAG, "visible:" + visible);
            mTvFastCommon.setVisibility(visible);
            String lastTimeStr = ResUtil.getStringValue(mContext, "account_item_last_time");
            // The resource string is a format pattern filled with the relative last-login text.
            mTvFastTimes.setText(String.format(lastTimeStr, AccountUtil.getLastLoginTimesContent(mContext, userInfo.lastLoginTime)));
        }
    }

    /**
     * Badge rule: shown when no common user id is stored, or when it equals this user's id.
     * Example: "" gives VISIBLE; "42" against userId "42" gives VISIBLE; "42" against "7" gives
     * GONE.
     */
    private int getVisible(UserInfo userInfo, String commonUserId) {
        int visible = View.GONE;
        if (TextUtils.isEmpty(commonUserId)) {
            visible = View.VISIBLE;
        } else {
            visible = commonUserId.equals(userInfo.userId) ? View.VISIBLE : View.GONE;
        }
        return visible;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == getViewId("iv_fast_select")) {
            selectAccount();
        } else if (id == getViewId("rl_fast_account")) {
            selectAccount();
        } else if (id == getViewId("bt_fast_login")) {
            fastLogin();
        } else if (id == getViewId("tv_fast_other")) {
            goPhoneLogin();
        }
    }

    /**
     * Closes this dialog first, then opens one-key login tagged with FAST_LOGIN as the caller.
     */
    private void goPhoneLogin() {
        dismiss();
        LoginFlowManager.getInstance().openOneKeyLogin(mContext,false, CallOneKeyLogin.FAST_LOGIN);
    }

    private void fastLogin() {
        if (mUserInfo != null) {
            LogUtil.iT(TAG, "mUserInfo:" + mUserInfo);
            presenter.fastLogin(mContext, mUserInfo.userId, mUserInfo.token);
        }
    }

    private void selectAccount() {
        List<UserInfo> users = AccountDao.getInstance().getLoginInfo(mContext);
        // Nothing is shown when no accounts are stored.
        if (users.isEmpty()) {
            return;
        }
        // Popup width equals the account row's measured width, so the list lines up directly under
        // the row.
        AccountListPopup popup = new AccountListPopup<UserInfo>(mContext, mRlFastAccount.getMeasuredWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setFastLoginPop(mContext, users);
        popup.showAsDropDown(mRlFastAccount, 0, 0);
        // Callbacks are attached after showing; they only fire on later taps, so the order is
        // harmless.
        popup.setAccountListCallback(new AccountListCallback<UserInfo>() {
            @Override
            public void onDelete(UserInfo userInfo) {
                LogUtil.iT(TAG, "onDelete:" + userInfo.account);
                deleteAccount(userInfo, users);
            }

            @Override
            public void onAdd() {
                goPhoneLogin();
            }
        });
        popup.setItemCallback(new ItemCallback<UserInfo>() {
            @Override
            public void onItemClick(UserInfo userInfo) {
                LogUtil.iT(TAG, "onItemClick:" + userInfo.account);
                showCurrentAccount(userInfo);
            }
        });
    }

    /**
     * Removes the account from the in-memory list and from storage.
     */
    private void deleteAccount(UserInfo userInfo, List<UserInfo> users) {
        users.remove(userInfo);
        AccountDao.getInstance().removeUser(mContext, userInfo);
        // Only when the deleted account is the selected one does the first remaining account
        // become selected.
        if (mUserInfo != null && mUserInfo.userId.equals(userInfo.userId)) {
            if (!users.isEmpty()) {
                UserInfo info = users.get(0);
                showCurrentAccount(info);
            }
        }

    }

    @Override
    public void fastLoginSuc(UserInfo userInfo) {
        // Records the login type both for anti-addiction handling and in storage; the stored name
        // is what the account center later compares against TAP_TAP.
        AccountEventManager.getInstance().submitEvent(1152, userInfo);
        AccountAntiManager.getInstance().setLoginType(LoginType.FAST_LOGIN);
        AccountDao.getInstance().setLoginType(mContext, LoginType.FAST_LOGIN.name());
        LoginFlowManager.getInstance().handleLoginResult(mContext, userInfo);
        dismiss();
    }

    @Override
    public void fastLoginFail(String code, String msg) {
        LogUtil.iT(TAG, "code:" + code + ",msg:" + msg);
        AccountEventManager.getInstance().submitEvent(1153);
        showToast(code, msg);
        // Only invalid-token codes send the user back to a full login screen; other failures leave
        // this dialog open after the toast.
        if (AccountUtil.isTokenInvalid(code)) {
            showLoginPage(mContext);
            dismiss();
        }
    }


    private void showLoginPage(Activity activity) {
        LogUtil.iT(TAG, "mUserInfo:" + mUserInfo);
        // Accounts without a phone number go to password login; others go to phone login.
        if (TextUtils.isEmpty(mUserInfo.phone)) {
            PasswordLoginDialog dialog = new PasswordLoginDialog(activity);
            dialog.show();
        } else {
            PhoneLoginDialog dialog = new PhoneLoginDialog(activity);
            dialog.show();
        }
    }

    @Override
    public void logoff(UserInfo userInfo) {
        LogUtil.iT(TAG, "注销中:" + userInfo);
        dismiss();
        LoginFlowManager.getInstance().goLogoffPage(mContext, userInfo.userId, userInfo.token,true);
    }

    @Override
    protected String getLayoutName() {
        return "account_dialog_fast_login";
    }
}
