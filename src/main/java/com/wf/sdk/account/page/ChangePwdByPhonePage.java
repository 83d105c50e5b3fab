/*
 * Lets a user with a bound phone set a new password using a verification code sent to that phone,
 * as one page of the account center dialog. The page collects the code and two password entries
 * and checks them with CheckUtil. It then hands the request to ChangePwdByPhonePresenter, which
 * reports back through the IChangePwdByPhoneView callbacks. show() attaches the secure keyboards
 * to the password fields, so it comes before they are used. On success the new credentials are
 * stored through AccountDao, and after a 1.5 second delay the user is logged out and the dialog
 * closed.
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
import android.widget.TextView;

import com.netease.neteasesafekeyboard.PopwinSoftkeyboard;
import com.wf.sdk.account.base.page.BaseCenterPage;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.dialog.AccountCenterDialog;
import com.wf.sdk.account.internal.AccountEventManager;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.persenter.ChangePwdByPhonePresenter;
import com.wf.sdk.account.utils.AccountDao;
import com.wf.sdk.account.utils.AccountUtil;
import com.wf.sdk.account.utils.CheckUtil;
import com.wf.sdk.account.utils.SoftKeyboardUtils;
import com.wf.sdk.account.view.IChangePwdByPhoneView;
import com.wf.sdk.account.widget.CountdownButton;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

public class ChangePwdByPhonePage extends BaseCenterPage<ChangePwdByPhonePresenter> implements IChangePwdByPhoneView, View.OnClickListener {
    private static final String TAG = ChangePwdByPhonePage.class.getSimpleName();

    private ManagerPage mManagerPage;

    private ImageView mIvPasswordPhoneBack;

    private TextView mTvPasswordPhoneContent;

    private EditText mEtPasswordPhoneVerify;

    private EditText mEtPhonePasswordNew;

    private EditText mEtPhonePasswordNewAgain;

    private CountdownButton mBtPasswordPhoneVerify;

    private Button mBtPasswordPhoneConfirm;

    private PopwinSoftkeyboard mPhonePasswordNewSoftKeyboard;

    private PopwinSoftkeyboard mPhonePasswordNewAgainSoftKeyboard;


    public ChangePwdByPhonePage(Activity context, AccountCenterDialog centerDialog, ManagerPage managerPage) {
        super(context, centerDialog);
        mManagerPage = managerPage;
    }

    @Override
    protected void initView() {
        mIvPasswordPhoneBack = (ImageView) getView("iv_password_phone_back");
        mTvPasswordPhoneContent = (TextView) getView("tv_password_phone_content");
        mEtPasswordPhoneVerify = (EditText) getView("et_password_phone_verify");
        mEtPhonePasswordNew = (EditText) getView("et_phone_password_new");
        mEtPhonePasswordNewAgain = (EditText) getView("et_phone_password_new_again");
        mBtPasswordPhoneVerify = (CountdownButton) getView("bt_password_phone_verify");
        mBtPasswordPhoneConfirm = (Button) getView("bt_password_phone_confirm");

        mIvPasswordPhoneBack.setOnClickListener(this);
        mBtPasswordPhoneVerify.setOnClickListener(this);
        mBtPasswordPhoneConfirm.setOnClickListener(this);
        hideNormalKeyboard();
    }

    private void hideNormalKeyboard() {
        mEtPasswordPhoneVerify.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the secure keyboard is in use, the system input method opened for the code
                // field is hidden as soon as focus leaves it. This keeps it from staying up while
                // the password fields, which use the popup keyboards set up in show(), are filled.
                if(!hasFocus && SoftKeyboardUtils.needSecureKeyboard()){
                    AccountUtil.hideInputMethod(mContext, v);
                }
            }
        });
    }

    @Override
    protected String getLayoutName() {
        return "page_change_password_phone";
    }

    @Override
    protected ChangePwdByPhonePresenter initPresenter() {
        return new ChangePwdByPhonePresenter();
    }

    @Override
    public void show() {
        super.show();
        LogUtil.iT(TAG, "show:");

        // Each time the page appears, the code field is emptied and the countdown button
        // re-enabled. Fresh secure keyboards are then created for both password fields, replacing
        // the references from an earlier show.
        clear();
        softKeyboard(true);
    }



    private void softKeyboard(boolean show){
        if(show){
            mPhonePasswordNewSoftKeyboard = SoftKeyboardUtils.initSoftKeyboard(mContext, mEtPhonePasswordNew);
            mPhonePasswordNewAgainSoftKeyboard = SoftKeyboardUtils.initSoftKeyboard(mContext, mEtPhonePasswordNewAgain);
        } else {
            dismissSoftKeyboard();
        }
    }

    private void dismissSoftKeyboard() {
        SoftKeyboardUtils.dismissSoftKeyboard(mContext, mPhonePasswordNewSoftKeyboard);
        SoftKeyboardUtils.dismissSoftKeyboard(mContext, mPhonePasswordNewAgainSoftKeyboard);
    }


    @Override
    public void refreshData(UserInfo userInfo) {
        super.refreshData(userInfo);
        String value = ResUtil.getStringValue(mContext, "account_replace_content");
        // The resource string is a format pattern filled with one argument, the bound phone as
        // formatted by AccountUtil.formatPhoneNumber, read through getUserInfo() after the base
        // refresh.
        mTvPasswordPhoneContent.setText(String.format(value, AccountUtil.formatPhoneNumber(getUserInfo().phone)));
    }


    private void clear() {
        mEtPasswordPhoneVerify.setText("");
        resetVerifyCodeStatus();
    }


    private void resetVerifyCodeStatus() {
        mBtPasswordPhoneVerify.setEnabled(true);
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == getViewId("iv_password_phone_back")) {// 返回
            mCenterDialog.scrollToHomePage();
            softKeyboard(false);
            resetVerifyCodeStatus();
        } else if (viewId == getViewId("bt_password_phone_verify")) {// 获取验证码
            // The countdown starts before the request is made; getPhone() gives an empty string
            // when no user info is loaded.
            mBtPasswordPhoneVerify.start();
            presenter.getVerifyCode(mContext, getPhone());
        } else if (viewId == getViewId("bt_password_phone_confirm")) {// 确认修改用户密码
            changePassword();
        }
    }

    private void changePassword() {
        String verifyCode = getVerificationCode();
        // A request is sent only when both checks pass: a rejected code sends nothing, and
        // rejected passwords return early. In every path the code button ends up enabled again.
        if (CheckUtil.checkVerifyCode(mContext, verifyCode)) {
            if (!CheckUtil.checkNewPassword(mContext, mEtPhonePasswordNew, mEtPhonePasswordNewAgain)) {
                resetVerifyCodeStatus();
                return;
            }
            AccountEventManager.getInstance().submitEvent(664);
            // Only the first password field goes into the request, trimmed by getNewPassword();
            // the repeat field is used only by the check above.
            presenter.changePwdByPhone(mContext, getUserId(), getToken(), verifyCode, getNewPassword());
        }
        resetVerifyCodeStatus();
    }


    @Override
    public void verifySuc() {
        LogUtil.iT(TAG, "验证码发送成功:");

    }

    @Override
    public void verifyFail(String code, String message) {
        showToast(code, message);
        clear();
    }

    @Override
    public void changePasswordSuc(String msg) {
        AccountEventManager.getInstance().submitEvent(665);

        showToast(ResUtil.getStringValue(mContext, "account_change_pwd_success"));
        //账号密码（共享偏好）修改成功，需要重新写入共享偏好
        refreshTrialAccount();
        // The saved account and password are rewritten from the still filled field before the
        // delayed logout below.
        AccountDao.getInstance().setAccount(mContext, getAccount());
        AccountDao.getInstance().setPassword(mContext, getNewPassword());
        // 账户信息加入数据库
        AccountDao.getInstance().saveAccount(mContext, getAccount(), getNewPassword());

        // The back button stays unclickable through the 1500 ms delay, so the page cannot be left
        // before logout. The delayed task runs on the main looper and restores the button before
        // flagging the change, logging out and dismissing the dialog.
        mIvPasswordPhoneBack.setClickable(false);

        // 之后再执行退出登录的操作
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                mIvPasswordPhoneBack.setClickable(true);

                AccountManager.getInstance().setChangePassword(true);
                AccountManager.getInstance().logout();
                mCenterDialog.dismiss();
            }
        }, 1500);

    }

    private void refreshTrialAccount() {
        String account = AccountDao.getInstance().getTrialPlayAccount(mContext);
        // The trial-play password is replaced only when a trial account is stored and equals the
        // current account ignoring case, e.g. a stored "Player1" matches "player1".
        if(!TextUtils.isEmpty(account) && account.equalsIgnoreCase(getAccount())){
            AccountDao.getInstance().setTrialPlayPassword(mContext, getNewPassword());
        }
    }

    @Override
    public void changePasswordFail(String code, String message) {
        showToast(message);
    }

    private String getUserId() {
        // Each user info getter falls back to an empty string when getUserInfo() returns null,
        // instead of dereferencing it.
        return getUserInfo() == null ? "" : getUserInfo().userId;
    }

    private String getToken(){
        return getUserInfo() == null ? "" : getUserInfo().token;
    }
    private String getPhone(){
        return getUserInfo() == null ? "" : getUserInfo().phone;
    }

    private String getNewPassword() {
        return mEtPhonePasswordNew.getText().toString().trim();
    }

    private String getVerificationCode(){
        return mEtPasswordPhoneVerify.getText().toString().trim();
    }

    private String getAccount() {
        return getUserInfo() == null ? "" : getUserInfo().account;
    }

}
