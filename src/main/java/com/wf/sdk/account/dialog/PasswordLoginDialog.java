/*
 * Runs the account-and-password login dialog. It fills the fields either from a trial-play account
 * passed in or from the credentials saved through AccountDao. It checks the input with CheckUtil
 * and hands it to PasswordLoginPresenter, which answers through success, logoff or failed. On
 * success, the account and the typed password are written back through AccountDao and the user
 * goes to LoginFlowManager before the dialog closes. The other buttons dismiss this dialog and
 * open the phone, retrieve-account, register or trial-play dialog. The password field gets its own
 * soft keyboard, built whenever the window gains focus and dismissed on focus loss or onStop, and
 * the window stays marked secure from initView until onStop.
 */
package com.wf.sdk.account.dialog;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.neteasesafekeyboard.PopwinSoftkeyboard;
import com.wf.sdk.account.base.dialog.BaseAccountLoginDialog;
import com.wf.sdk.account.bean.AccountParameter;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.callback.DeleteCallback;
import com.wf.sdk.account.callback.ItemCallback;
import com.wf.sdk.account.constants.LoginType;
import com.wf.sdk.account.internal.AccountAntiManager;
import com.wf.sdk.account.internal.AccountEventManager;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.internal.LoginFlowManager;
import com.wf.sdk.account.persenter.PasswordLoginPresenter;
import com.wf.sdk.account.utils.AccountDao;
import com.wf.sdk.account.utils.AccountStoreUtil;
import com.wf.sdk.account.utils.AccountUtil;
import com.wf.sdk.account.utils.CheckUtil;
import com.wf.sdk.account.utils.SoftKeyboardUtils;
import com.wf.sdk.account.view.IPasswordLoginView;
import com.wf.sdk.account.widget.AccountListPopup;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 账号登录
 */
public class PasswordLoginDialog extends BaseAccountLoginDialog<PasswordLoginPresenter> implements IPasswordLoginView<UserInfo>, View.OnClickListener {
    private static final String TAG = PasswordLoginDialog.class.getSimpleName();

    private ImageView mIvAccountBack;
    private EditText mEtAccountUsername, mEtAccountPassword;
    private Button mBtAccountNext;
    private LinearLayout mLlAccountQuestion, mLlAccountRegister;
    private TextView mTvAccountRegister;
    private ImageView mIvPwdSelect, mIvPwdStatus;
    private RelativeLayout mRlPasswordAccount;
    private PopwinSoftkeyboard mPasswordSoftKeyboard;
    /**
     * Eye-toggle state for the password field. It lives as long as the dialog instance, so show()
     * re-applies whatever the last toggle left.
     */
    private AtomicBoolean showPassword = new AtomicBoolean(false);
    /**
     * When non-empty, show() puts this account in the username field and blanks the password
     * instead of loading saved credentials.
     */
    private String mTrialPlayAccount;

    public PasswordLoginDialog(Activity context) {
        super(context);
    }

    /**
     * PhoneLoginDialog uses this constructor after a trial login fails with a wrong password, so
     * the user can retype the password for the trial account.
     */
    public PasswordLoginDialog(Activity context, String trialPlayAccount) {
        this(context);
        this.mTrialPlayAccount = trialPlayAccount;
    }

    @Override
    protected String getLayoutName() {
        return "account_dialog_account_login";
    }

    @Override
    protected void initView() {
        // FLAG_SECURE keeps the window content out of screenshots and non-secure displays, and
        // onStop clears it again.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        mIvAccountBack = (ImageView) getView("iv_account_back");
        mEtAccountUsername = (EditText) getView("et_account_username");
        mEtAccountPassword = (EditText) getView("et_account_password");
        mBtAccountNext = (Button) getView("bt_account_next");
        mLlAccountQuestion = (LinearLayout) getView("ll_account_question");
        mLlAccountRegister = (LinearLayout) getView("ll_account_register");
        mTvAccountRegister = (TextView) getView("tv_account_register");
        mIvPwdSelect = (ImageView) getView("iv_pwd_select");
        mIvPwdStatus = (ImageView) getView("iv_pwd_status");
        mRlPasswordAccount = (RelativeLayout) getView("rl_password_account");

        mIvAccountBack.setOnClickListener(this);
        mBtAccountNext.setOnClickListener(this);
        mLlAccountQuestion.setOnClickListener(this);
        mTvAccountRegister.setOnClickListener(this);
        mIvPwdSelect.setOnClickListener(this);
        mIvPwdStatus.setOnClickListener(this);
    }

    @Override
    protected PasswordLoginPresenter initPresenter() {
        return new PasswordLoginPresenter();
    }

    @Override
    public void show() {
        // Fields are filled after super.show(). A trial account takes precedence over saved
        // credentials, and the account-list arrow appears only when at least one saved username
        // exists.
        super.show();
        AccountParameter initData = AccountManager.getInstance().getInitData();
        mLlAccountRegister.setVisibility(initData.openAccountRegister ? View.VISIBLE : View.GONE);
        mIvPwdSelect.setVisibility(getIvSelectVisibility());
        if (!TextUtils.isEmpty(mTrialPlayAccount)) {
            mEtAccountUsername.setText(mTrialPlayAccount);
            mEtAccountPassword.setText("");
        } else {
            mEtAccountUsername.setText(AccountDao.getInstance().getUsername(mContext));
            mEtAccountPassword.setText(AccountDao.getInstance().getPassword(mContext));
        }
        AccountEventManager.getInstance().submitEvent(215);
        hideNormalKeyboard();
        // Re-applies the current toggle so a reopened dialog shows the eye icon and input type
        // matching showPassword.
        setPasswordStatus(showPassword.get());
    }


    /**
     * Swaps the eye icon and the password input type. The typeface is set after setInputType in
     * both branches because changing a password variation can reset the field's typeface.
     */
    private void setPasswordStatus(boolean show) {
        if (show) {
            mIvPwdStatus.setImageResource(ResUtil.getDrawableId(getContext(), "account_eye_open"));
            mEtAccountPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mEtAccountPassword.setTypeface(Typeface.SANS_SERIF);
        } else {
            mIvPwdStatus.setImageResource(ResUtil.getDrawableId(getContext(), "account_eye_close"));
            mEtAccountPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mEtAccountPassword.setTypeface(Typeface.SANS_SERIF);
        }
    }

    /**
     * Only the username field gets this listener. When it loses focus and SoftKeyboardUtils says
     * the secure keyboard is needed, the system input method is hidden so it does not stay open
     * beside the separate password keyboard.
     */
    private void hideNormalKeyboard() {
        mEtAccountUsername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtil.iT(TAG, "mEtAccountPassword hasFocus:" + hasFocus);
                if (!hasFocus && SoftKeyboardUtils.needSecureKeyboard()) {
                    AccountUtil.hideInputMethod(mContext, v);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by resource name with getViewId, matching how initView finds the
        // views, so a renamed layout id stops that branch from matching.
        int viewId = v.getId();
        if (viewId == getViewId("iv_account_back")) {
            backPhoneLogin();
        } else if (viewId == getViewId("bt_account_next")) {
            login();
        } else if (viewId == getViewId("ll_account_question")) {
            showRetrieveAccount();
        } else if (viewId == getViewId("tv_account_register")) {
            showRegister();
        } else if (viewId == getViewId("iv_pwd_select")) {
            selectAccount();
        } else if (viewId == getViewId("iv_pwd_status")) {
            // Flip the flag first, then apply the new value, so the icon and input type always
            // follow showPassword.
            showPassword.set(!showPassword.get());
            setPasswordStatus(showPassword.get());
        }
    }

    //找回账号
    private void showRetrieveAccount() {
        dismiss();
        AccountEventManager.getInstance().submitEvent(610);
        new RetrieveAccountDialog(mContext).show();
    }

    /**
     * Dismisses first, then picks the target by openAccountRegister: true opens TrialPlayDialog
     * with false, otherwise RegisterDialog. The same flag drives the register row's visibility in
     * show().
     */
    private void showRegister() {
        dismiss();
        AccountParameter initData = AccountManager.getInstance().getInitData();
        AccountEventManager.getInstance().submitEvent(109);
        if (initData.openAccountRegister) {
            new TrialPlayDialog(mContext, false).show();
        } else {
            new RegisterDialog(mContext).show();
        }
    }

    /**
     * A null or empty saved-username list hides the dropdown arrow.
     */
    private int getIvSelectVisibility() {
        List<String> usernames = AccountDao.getInstance().getUsernames(mContext);
        if (usernames != null && !usernames.isEmpty()) {
            return View.VISIBLE;
        }
        return View.GONE;
    }

    /**
     * The popup is as wide as mRlPasswordAccount's measured width and drops down under it. Picking
     * an item fills the username and that account's saved password.
     */
    private void selectAccount() {
        List<String> usernames = AccountDao.getInstance().getUsernames(mContext);
        if (usernames.isEmpty()) {
            return;
        }
        AccountListPopup<String> popup;
        popup = new AccountListPopup<>(mContext, mRlPasswordAccount.getMeasuredWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setUsernamesPop(mContext, usernames, new DeleteCallback<String>() {
            @Override
            public void onDelete(String username) {
                LogUtil.iT(TAG, "onDelete:" + username);
                AccountDao.getInstance().deleteAccount(mContext, username);
                // Compares with the trimmed text currently typed. If the deleted account is the
                // one shown, the fields and the stored current username/password are cleared so
                // show() will not bring it back.
                if (username.equals(getAccount())) {
                    mEtAccountUsername.setText("");
                    mEtAccountPassword.setText("");
                    cleanAccount();
                }
            }
        });
        popup.showAsDropDown(mRlPasswordAccount, 0, 0);
        popup.setItemCallback(new ItemCallback<String>() {
            @Override
            public void onItemClick(String item) {
                LogUtil.iT(TAG, "onItemClick:" + item);
                mEtAccountUsername.setText(item);
                mEtAccountPassword.setText(AccountDao.getInstance().getPassword(mContext, item));
            }
        });
    }

    /**
     * Writes empty strings through AccountStoreUtil, separately from the saved account list that
     * deleteAccount already changed.
     */
    private void cleanAccount() {
        AccountStoreUtil.setUsername(mContext, "");
        AccountStoreUtil.setPassword(mContext, "");
    }

    //登录
    private void login() {
        String username = getAccount();
        String password = getPassword();
        // The && short-circuits, so the password is checked only after the account passes. Event
        // 210 and the presenter call happen only when both checks pass.
        if (CheckUtil.checkUserAccount(mContext, username) && CheckUtil.checkPassword(mContext, password)) {
            AccountEventManager.getInstance().submitEvent(210);
            presenter.passwordLogin(mContext, username, password);
        }
    }

    private void backPhoneLogin() {
        dismiss();
        new PhoneLoginDialog(mContext).show();
    }

    //登录成功
    @Override
    public void success(UserInfo data) {
        LogUtil.iT(TAG, "登录成功:" + data);
        refreshTrialAccount(data);
        AccountEventManager.getInstance().submitEvent(212, data);
        AccountDao.getInstance().setAccount(mContext, data.account);
        AccountDao.getInstance().setPassword(mContext, getPassword());
        AccountDao.getInstance().saveAccount(mContext, data.account, getPassword());
        AccountAntiManager.getInstance().setLoginType(LoginType.ACCOUNT);
        AccountDao.getInstance().setLoginType(mContext, LoginType.ACCOUNT.name());
        LoginFlowManager.getInstance().handleLoginResult(mContext, data);
        dismiss();
    }

    /**
     * Matches case-insensitively: a stored trial account "Guest01" and a returned account
     * "guest01" match, so the trial password is replaced with the one just typed, which lets
     * PhoneLoginDialog's trial login use it.
     */
    private void refreshTrialAccount(UserInfo data) {
        String trialPlayAccount = AccountDao.getInstance().getTrialPlayAccount(mContext);
        if (!TextUtils.isEmpty(trialPlayAccount) && trialPlayAccount.equalsIgnoreCase(data.account)) {
            AccountDao.getInstance().setTrialPlayPassword(mContext, getPassword());
        }
    }

    //用户注销
    @Override
    public void logoff(UserInfo data) {
        LogUtil.iT(TAG, "注销中:" + data);
        dismiss();
        LoginFlowManager.getInstance().goLogoffPage(mContext, data.userId, data.token, true);
    }

    //登录失败
    @Override
    public void failed(String code, String msg) {
        LogUtil.iT(TAG, "登录失败 code:" + code + ",msg:" + msg);
        AccountEventManager.getInstance().submitEvent(214, code, msg);
        showToast(code, msg);
    }

    /**
     * Trimmed, so leading or trailing spaces are neither sent nor stored.
     */
    private String getPassword() {
        return mEtAccountPassword.getText().toString().trim();
    }

    private String getAccount() {
        return mEtAccountUsername.getText().toString().trim();
    }

    /**
     * Each focus gain builds a new keyboard for the password field and replaces the reference;
     * each loss dismisses the current one.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        softKeyboard(hasFocus);
    }

    private void softKeyboard(boolean hasFocus) {
        if (hasFocus) {
            mPasswordSoftKeyboard = SoftKeyboardUtils.initSoftKeyboard(mContext, mEtAccountPassword);
        } else {
            dismissSoftKeyboard();
        }
    }

    /**
     * Clears the secure flag set in initView and dismisses the password keyboard whenever the
     * dialog stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.iT(TAG, "onStop:");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        dismissSoftKeyboard();
    }

    private void dismissSoftKeyboard() {
        SoftKeyboardUtils.dismissSoftKeyboard(mContext, mPasswordSoftKeyboard);
    }
}
