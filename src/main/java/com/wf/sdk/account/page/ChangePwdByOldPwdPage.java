/*
 * Page that changes the password after the user enters the old one. CheckUtil validates the old,
 * new and repeated passwords, and the presenter then sends them with the user id and token. On
 * success the page shows a toast, updates the stored trial password when the account matches, and
 * saves the account and new password through AccountDao. After 1.5 seconds it flags the password
 * change, logs out and dismisses the dialog. Each show clears the fields and binds new
 * safe-keyboard popups, which are dismissed when the user leaves via the back icon.
 */
package com.wf.sdk.account.page;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.netease.neteasesafekeyboard.PopwinSoftkeyboard;
import com.wf.sdk.account.base.page.BaseCenterPage;
import com.wf.sdk.account.dialog.AccountCenterDialog;
import com.wf.sdk.account.internal.AccountEventManager;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.persenter.ChangeByOldPwdPresenter;
import com.wf.sdk.account.utils.AccountDao;
import com.wf.sdk.account.utils.CheckUtil;
import com.wf.sdk.account.utils.SoftKeyboardUtils;
import com.wf.sdk.account.view.INormalView;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

public class ChangePwdByOldPwdPage extends BaseCenterPage<ChangeByOldPwdPresenter> implements INormalView<String>,
        View.OnClickListener {

    private static final String TAG = ChangePwdByOldPwdPage.class.getSimpleName();

    private EditText mEtPasswordOld;
    private EditText mEtPasswordNew;
    private EditText mEtPasswordAgain;
    private Button mBtPasswordConfirm;
    private ImageView mIvPasswordBack;

    private ManagerPage mManagerPage;
    /**
     * Safe-keyboard popups bound to each password field. They are recreated on every show and kept
     * so they can be dismissed later.
     */
    private PopwinSoftkeyboard mPasswordOldSoftKeyboard;
    private PopwinSoftkeyboard mPasswordNewSoftKeyboard;
    private PopwinSoftkeyboard mPasswordAgainSoftKeyboard;


    public ChangePwdByOldPwdPage(Activity context,
                                 AccountCenterDialog dialog,
                                 ManagerPage managerPage) {
        super(context, dialog);
        this.mManagerPage = managerPage;
    }

    @Override
    protected String getLayoutName() {
        return "page_change_password_old";
    }

    @Override
    protected void initView() {
        mIvPasswordBack = (ImageView) getView("iv_password_o_back");
        mEtPasswordOld = (EditText) getView("et_password_o");
        mEtPasswordNew = (EditText) getView("et_password_o_new");
        mEtPasswordAgain = (EditText) getView("et_password_o_again");
        mBtPasswordConfirm = (Button) getView("bt_password_o_confirm");

        mIvPasswordBack.setOnClickListener(this);
        mBtPasswordConfirm.setOnClickListener(this);
    }

    @Override
    protected ChangeByOldPwdPresenter initPresenter() {
        return new ChangeByOldPwdPresenter();
    }

    @Override
    public void show() {
        super.show();
        LogUtil.iT(TAG, "show:");
        clear();
        softKeyboard(true);
    }

    /**
     * true binds a new popup keyboard to each of the three fields; false dismisses the three
     * stored ones.
     */
    private void softKeyboard(boolean isShow) {
        if (isShow) {
            mPasswordOldSoftKeyboard = SoftKeyboardUtils.initSoftKeyboard(mContext, mEtPasswordOld);
            mPasswordNewSoftKeyboard = SoftKeyboardUtils.initSoftKeyboard(mContext, mEtPasswordNew);
            mPasswordAgainSoftKeyboard = SoftKeyboardUtils.initSoftKeyboard(mContext, mEtPasswordAgain);
        } else {
            dismissSoftKeyboard();
        }
    }

    private void dismissSoftKeyboard() {
        SoftKeyboardUtils.dismissSoftKeyboard(mContext, mPasswordOldSoftKeyboard);
        SoftKeyboardUtils.dismissSoftKeyboard(mContext, mPasswordNewSoftKeyboard);
        SoftKeyboardUtils.dismissSoftKeyboard(mContext, mPasswordAgainSoftKeyboard);
    }


    private void clear() {
        mEtPasswordOld.setText("");
        mEtPasswordNew.setText("");
        mEtPasswordAgain.setText("");
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == getViewId("iv_password_o_back")) {

            // Returns to the home page and then dismisses the popup keyboards so none stays open
            // over the new page.
            mCenterDialog.scrollToHomePage();
            softKeyboard(false);

        } else if (vId == getViewId("bt_password_o_confirm")) {
            changePassword();
        }
    }

    private void changePassword() {
        String oldPwd = getOldPassword();
        // The old password is passed as a trimmed string, while the new and repeated passwords are
        // passed as their EditText views for CheckUtil to read.
        if (CheckUtil.checkPasswords(mContext, oldPwd, mEtPasswordNew, mEtPasswordAgain)) {
            // Event 662 is submitted only after local validation passes, just before the request.
            AccountEventManager.getInstance().submitEvent(662);
            String newPwd = getNewPassword();
            presenter.changeByOriginalPwd(mContext,
                    getUserId(),
                    getToken(),
                    oldPwd,
                    newPwd);
        }
    }

    @Override
    public void success(String data) {
        AccountEventManager.getInstance().submitEvent(663);
        showToast(ResUtil.getStringValue(mContext, "account_change_pwd_success"));
        // The trial-account password is refreshed before the regular account credentials are
        // saved. All of these read the new password from the field again.
        refreshTrialAccount();
        AccountDao.getInstance().setAccount(mContext, getAccount());
        AccountDao.getInstance().setPassword(mContext, getNewPassword());
        AccountDao.getInstance().saveAccount(mContext, getAccount(), getNewPassword());

        // The back icon is disabled during the delay so the user cannot leave the page while the
        // logout is pending.
        mIvPasswordBack.setClickable(false);
        // After 1500 ms this re-enables the back icon, marks the password as changed, logs out and
        // dismisses the whole dialog.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mIvPasswordBack.setClickable(true);
                AccountManager.getInstance().setChangePassword(true);
                AccountManager.getInstance().logout();
                mCenterDialog.dismiss();
            }
        }, 1500);
    }

    /**
     * 刷新修改之后的试玩账号的密码
     */
    private void refreshTrialAccount() {
        String trialPlayAccount = AccountDao.getInstance().getTrialPlayAccount(mContext);
        // The stored trial account is compared case-insensitively with the current account. If no
        // trial account is stored, nothing is updated.
        if (!TextUtils.isEmpty(trialPlayAccount) && trialPlayAccount.equalsIgnoreCase(getAccount())) {
            AccountDao.getInstance().setTrialPlayPassword(mContext, getNewPassword());
        }
    }

    @Override
    public void failed(String code, String msg) {
        // Logs the failure code and message before showing them in a toast.
        LogUtil.iT(TAG, "code:" + code + ",msg:" + msg);
        showToast(code, msg);
    }

    private String getNewPassword() {
        return mEtPasswordNew.getText().toString().trim();
    }

    private String getOldPassword() {
        return mEtPasswordOld.getText().toString().trim();
    }

    private String getUserId() {
        return getUserInfo() == null ? "" : getUserInfo().userId;
    }

    private String getToken() {
        return getUserInfo() == null ? "" : getUserInfo().token;
    }

    private String getAccount() {
        return getUserInfo() == null ? "" : getUserInfo().account;
    }
}
