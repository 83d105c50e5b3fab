package com.wf.sdk.account.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wf.sdk.account.base.dialog.BaseAccountLoginDialog;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.constants.LoginType;
import com.wf.sdk.account.internal.AccountAntiManager;
import com.wf.sdk.account.internal.AccountEventManager;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.internal.LoginFlowManager;
import com.wf.sdk.account.persenter.RegisterPresenter;
import com.wf.sdk.account.utils.AccountDao;
import com.wf.sdk.account.utils.CheckBoxUtils;
import com.wf.sdk.account.utils.CheckUtil;
import com.wf.sdk.account.utils.TermsUtil;
import com.wf.sdk.account.utils.TrialPlayUtil;
import com.wf.sdk.account.view.IRegisterView;
import com.wf.sdk.base.constants.TermPoint;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

public class TrialPlayDialog extends BaseAccountLoginDialog<RegisterPresenter> implements View.OnClickListener, IRegisterView {
    private static final String TAG = TrialPlayDialog.class.getSimpleName();
    /**
     * When true, the fields are locked and filled with a generated account that is stored locally.
     * When false, the user types both fields for ordinary registration.
     */
    private final boolean mFromTrialPlay;
    private ImageView mIvTrialPlayBack;
    private ImageView mIvTrialPlayCheck;
    private EditText mEtTrialPlayUsername;
    private EditText mEtTrialPlayPassword;
    private TextView mTvTrialPlayTerms;
    private Button mBtTrialPlayConfirm;
    private LinearLayout mLlTrialPlayCheck;
    /**
     * 生成的帐号
     */
    private String mGenerateAccount;
    /**
     * Number of generated names in a row that already exist. It is reset to 0 when a new
     * generation cycle starts or a free name is found.
     */
    private int count = 0;

    public TrialPlayDialog(Activity context, boolean fromTrialPlay) {
        super(context);
        mFromTrialPlay = fromTrialPlay;
    }

    @Override
    protected String getLayoutName() {
        return "account_dialog_trial_play";
    }

    @Override
    protected void initView() {
        mIvTrialPlayBack = (ImageView) getView("iv_trial_play_back");
        mIvTrialPlayCheck = (ImageView) getView("iv_trial_play_check");
        mEtTrialPlayUsername = (EditText) getView("et_trial_play_username");
        mEtTrialPlayPassword = (EditText) getView("et_trial_play_password");
        mTvTrialPlayTerms = (TextView) getView("tv_trial_play_terms");
        mBtTrialPlayConfirm = (Button) getView("bt_trial_play_confirm");
        mLlTrialPlayCheck = (LinearLayout) getView("ll_trial_play_check");
        mIvTrialPlayBack.setOnClickListener(this);
        mBtTrialPlayConfirm.setOnClickListener(this);
        mLlTrialPlayCheck.setOnClickListener(this);
        initTerms();
    }

    private void initTerms() {
        TermsUtil.initTerms(mContext, mTvTrialPlayTerms, TermPoint.REGISTER);
        mIvTrialPlayCheck.setImageResource(CheckBoxUtils.initCheckBoxImageResource(mContext));
    }


    @Override
    public void show() {
        super.show();
        // In trial mode neither field can take focus, so the generated credentials cannot be
        // edited.
        mEtTrialPlayUsername.setFocusable(!mFromTrialPlay);
        mEtTrialPlayUsername.setFocusableInTouchMode(!mFromTrialPlay);
        mEtTrialPlayPassword.setFocusable(!mFromTrialPlay);
        mEtTrialPlayPassword.setFocusableInTouchMode(!mFromTrialPlay);
        mBtTrialPlayConfirm.setText(ResUtil.getStringValue(mContext, mFromTrialPlay ? "account_trial_play" : "account_register_confirm"));
        String account = AccountDao.getInstance().getTrialPlayAccount(mContext);
        String password = AccountDao.getInstance().getTrialPlayPassword(mContext);
        // Stored trial credentials are reused only if both are non-empty. A missing account or
        // password starts a fresh generation instead.
        if (mFromTrialPlay && !TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            mEtTrialPlayUsername.setText(account);
            mEtTrialPlayPassword.setText(password);
            return;
        }
        if (mFromTrialPlay) {
            //先将计数器重置为0次
            setCount(0);
            // Generating and checking continue through checkAccountResult until a free name is
            // found or three taken names stop the loop.
            setGenerateAccount(TrialPlayUtil.generateAccount());
            presenter.checkAccountExist(mContext, getGenerateAccount());
        }
    }

    @Override
    protected RegisterPresenter initPresenter() {
        return new RegisterPresenter();
    }

    @Override
    public void onClick(View v) {
        // Compares view references, not resource ids, so it depends on the fields set in initView.
        if (v == mIvTrialPlayBack) {
            backPrePage();
        } else if (v == mBtTrialPlayConfirm) {
            register();
        } else if (v == mLlTrialPlayCheck) {
            CheckBoxUtils.onChange(mContext, mIvTrialPlayCheck);
        }
    }

    private void backPrePage() {
        dismiss();
        if (mFromTrialPlay){
            new PhoneLoginDialog(mContext).show();
        }else {
            new PasswordLoginDialog(mContext).show();
        }
    }

    private void register() {
        // Short-circuit: the terms box must be checked before the account and password are
        // validated. If either check fails, nothing is sent.
        if (CheckUtil.checkBox(mContext, CheckBoxUtils.isChecked(mContext))
                && CheckUtil.checkRegister(mContext, getAccount(), getPassword())) {
            // The same string, "play" or "register", fills all four type arguments.
            String registerType = mFromTrialPlay ? "play" : "register";
            presenter.register(mContext, getAccount(), getPassword(), registerType, registerType, registerType, registerType);
        }
    }

    @Override
    public void checkAccountResult(boolean isExist) {
        // Trace: if the first three generated names are taken, count goes to 1, 2 and 3. At 3
        // shouldBackPrePage is true; trial mode goes back to phone login and plain mode just
        // stops. A free name resets the count to 0.
        if (isExist) {
            setCount(getCount() + 1);
            AccountEventManager.getInstance().submitEvent(712);
            if (shouldBackPrePage()) {
                if (mFromTrialPlay) {
                    dismiss();
                    new PhoneLoginDialog(mContext).show();
                }
                return;
            }
            // Below three taken names, another name is generated and checked, and the callback
            // comes back into this method.
            setGenerateAccount(TrialPlayUtil.generateAccount());
            presenter.checkAccountExist(mContext, getGenerateAccount());
        } else {
            setCount(0);
            mEtTrialPlayUsername.setText(getGenerateAccount());
            AccountEventManager.getInstance().submitEvent(711);
            //账号密码本地保存
            if (mFromTrialPlay) {
                // The password is generated only once a free account is found. Both are saved so
                // that a later show reuses them.
                mEtTrialPlayPassword.setText(TrialPlayUtil.generatePassword());
                AccountDao.getInstance().setTrialPlayAccount(mContext, getAccount());
                AccountDao.getInstance().setTrialPlayPassword(mContext, getPassword());
            }
        }
    }

    @Override
    public void registerSuccess(UserInfo userInfo) {
        // Stores the trial credentials again after registration, then saves them as the current
        // account and logs in with them. The login result arrives in loginSuccess or loginFail.
        if (mFromTrialPlay) {
            AccountDao.getInstance().setTrialPlayAccount(mContext, getAccount());
            AccountDao.getInstance().setTrialPlayPassword(mContext, getPassword());
            AccountEventManager.getInstance().submitEvent(713, userInfo);
        } else {
            AccountEventManager.getInstance().submitEvent(112, userInfo);
        }
        AccountDao.getInstance().setAccount(mContext, getAccount());
        AccountDao.getInstance().setPassword(mContext, getPassword());
        AccountDao.getInstance().saveAccount(mContext, getAccount(), getPassword());
        presenter.passwordLogin(mContext, getAccount(), getPassword());
        AccountManager.getInstance().onRegister(userInfo.userId);
    }

    @Override
    public void registerFail(String code, String msg) {
        showToast(code, msg);
        // The reset gives the next cycle three fresh tries. Trial mode starts a new account at
        // once, while plain registration leaves the user's input for editing.
        setCount(0);
        if (mFromTrialPlay) {
            AccountEventManager.getInstance().submitEvent(714, code, msg);
            setGenerateAccount(TrialPlayUtil.generateAccount());
            presenter.checkAccountExist(mContext, getGenerateAccount());
        } else {
            AccountEventManager.getInstance().submitEvent(114, code, msg);
        }
    }

    @Override
    public void loginSuccess(UserInfo userInfo) {
        LogUtil.iT(TAG, "登录成功:" + userInfo);
        AccountAntiManager.getInstance().setLoginType(LoginType.ACCOUNT);
        AccountEventManager.getInstance().submitEvent(212, userInfo);
        // Saves the account name returned in userInfo with the password from the field, then hands
        // the result to LoginFlowManager before closing.
        AccountDao.getInstance().setAccount(mContext, userInfo.account);
        AccountDao.getInstance().setPassword(mContext, getPassword());
        AccountDao.getInstance().saveAccount(mContext, userInfo.account, getPassword());
        LoginFlowManager.getInstance().handleLoginResult(mContext, userInfo);
        dismiss();
    }

    @Override
    public void loginFail(String code, String msg) {
        showToast(code, msg);
        LogUtil.iT(TAG, "登录失败:" + msg);
        AccountEventManager.getInstance().submitEvent(214, code, msg);
        // Any login failure, in either mode, falls back to the password login screen.
        dismiss();
        new PasswordLoginDialog(mContext).show();
    }

    public String getGenerateAccount() {
        return mGenerateAccount;
    }

    public void setGenerateAccount(String generateAccount) {
        this.mGenerateAccount = generateAccount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private boolean shouldBackPrePage() {
        // Three taken names in a row end the loop; for example, count 2 retries and count 3 stops.
        return getCount() >= 3;
    }

    /**
     * Reads the fields at call time, trimmed, so stored and sent credentials are whatever the
     * fields show at that moment.
     */
    private String getAccount() {
        return mEtTrialPlayUsername.getText().toString().trim();
    }

    private String getPassword() {
        return mEtTrialPlayPassword.getText().toString().trim();
    }
}
