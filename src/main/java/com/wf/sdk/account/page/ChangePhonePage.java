/*
 * Account-center page that rebinds the user's phone number in three steps. It requests a code for
 * the stored current number, requests a code for a newly typed number once that number passes
 * validation, and then submits both codes with the user id and token through the presenter. Each
 * presenter callback submits a numbered event, and failures also show a toast. A successful rebind
 * updates the in-memory user info, persists it, refreshes the dialog's account display and passes
 * the new number to the managing page. show() resets inputs on every appearance, while
 * refreshData() fills the tip texts.
 */
package com.wf.sdk.account.page;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wf.sdk.account.base.page.BaseCenterPage;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.dialog.AccountCenterDialog;
import com.wf.sdk.account.internal.AccountEventManager;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.persenter.ChangePhonePresenter;
import com.wf.sdk.account.utils.AccountDao;
import com.wf.sdk.account.utils.AccountTimesUtil;
import com.wf.sdk.account.utils.CheckUtil;
import com.wf.sdk.account.view.IChangePhoneView;
import com.wf.sdk.account.widget.CountdownButton;
import com.wf.sdk.base.init.InitManager;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

public class ChangePhonePage extends BaseCenterPage<ChangePhonePresenter> implements IChangePhoneView,
        View.OnClickListener {

    private static final String TAG = ChangePhonePage.class.getSimpleName();

    /**
     * Managing page, used to go back to its first page and to receive the new number after a
     * successful rebind.
     */
    private final ManagerPage mManagerPage;
    private EditText mEtOriginalPhoneVerify;
    private CountdownButton mBtOriginalPhoneVerify;
    private CountdownButton mBtChangePhoneVerify;
    private EditText mEtChangePhone;
    private EditText mEtChangePhoneVerify;
    private Button mBtChangePhoneConfirm;
    private ImageView mIvChangePhoneBack;
    private TextView mTvChangingBindTips;
    private TextView mTvChangePhoneTips;
    /**
     * Day count read from InitManager in refreshData() and formatted into the change-bind tip
     * text.
     */
    private int mAllowChangeMobileDays;

    public ChangePhonePage(Activity context, AccountCenterDialog dialog, ManagerPage managerPage) {
        super(context, dialog);
        mManagerPage = managerPage;
    }

    @Override
    protected String getLayoutName() {
        return "page_change_phone";
    }

    @Override
    protected void initView() {

        mEtOriginalPhoneVerify = (EditText) getView("et_original_phone_verify");
        mBtOriginalPhoneVerify = (CountdownButton) getView("bt_original_phone_verify");
        mBtChangePhoneVerify = (CountdownButton) getView("bt_change_phone_verify");
        mEtChangePhone = (EditText) getView("et_change_phone");
        mEtChangePhoneVerify = (EditText) getView("et_change_phone_verify");
        mBtChangePhoneConfirm = (Button) getView("bt_change_phone_confirm");
        mIvChangePhoneBack = (ImageView) getView("iv_change_phone_back");
        mTvChangingBindTips = (TextView) getView("tv_changing_bind_tips");
        mTvChangePhoneTips = (TextView) getView("tv_change_phone_tips");

        mBtOriginalPhoneVerify.setOnClickListener(this);
        mBtChangePhoneVerify.setOnClickListener(this);
        mBtChangePhoneConfirm.setOnClickListener(this);
        mIvChangePhoneBack.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        LogUtil.iT(TAG, "show:");
        // Clears every input and both countdown buttons on each show, so codes and numbers from an
        // earlier visit are not carried into a new submission.
        mEtChangePhone.setText("");
        mEtChangePhoneVerify.setText("");
        mEtOriginalPhoneVerify.setText("");
        mBtChangePhoneVerify.initStatus();
        mBtOriginalPhoneVerify.initStatus();
    }

    @Override
    public void refreshData(UserInfo data) {
        super.refreshData(data);
        LogUtil.iT(TAG, "refreshData:");

        String changingBindTips = ResUtil.getStringValue(mContext, "account_changing_bind_tips");
        // The tip shows the current number masked by formatPhone(), not the raw value from the
        // user info.
        mTvChangingBindTips.setText(String.format(changingBindTips, formatPhone(data.phone)));
        mAllowChangeMobileDays = InitManager.getInstance().getAllowChangeMobileDays();
        mTvChangePhoneTips.setText(String.format(ResUtil.getStringValue(mContext, "account_string_change_bind_tips"),
                mAllowChangeMobileDays));
    }

    /**
     * Keeps the first three and last four characters and replaces the middle with exactly four
     * asterisks, whatever the length; for example "13812345678" becomes "138****5678". A null or
     * empty phone yields an empty string.
     */
    private String formatPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        String front = phone.substring(0, 3);
        String behind = phone.substring(phone.length() - 4);
        return front + "****" + behind;
    }

    @Override
    protected ChangePhonePresenter initPresenter() {
        return new ChangePhonePresenter();
    }

    @Override
    public void changePhoneSuc() {
        // Event 660 is submitted before any local state changes.
        AccountEventManager.getInstance().submitEvent(660);
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        // Must run before the phone field is overwritten on the next line, because resetAccount()
        // compares the old phone with the account name.
        userInfo.account = resetAccount(userInfo);
        userInfo.phone = getNewPhone();
        // Records the rebind time as the current time from AccountTimesUtil.
        userInfo.bindPhoneTime = AccountTimesUtil.getNow();
        // Updates the in-memory user info first and then persists the same object as login info,
        // so both sources agree on the new phone and account.
        AccountManager.getInstance().setUserInfo(userInfo);
        AccountDao.getInstance().setLoginInfo(mContext, userInfo);
        mCenterDialog.refreshDisplayedAccount();
        // Reads the new number from the input field again rather than from userInfo; both hold the
        // same trimmed text at this point.
        mManagerPage.changePhoneSuc(getNewPhone());
    }

    // 手机号登录时，用户名也是手机号，换绑后需要修改用户名
    private String resetAccount(UserInfo userInfo) {
        // For example, phone "13800000000" with the same account returns the newly typed number. A
        // different account, or an empty phone, leaves the account unchanged.
        String phone = userInfo.phone;
        String account = userInfo.account;
        if (!TextUtils.isEmpty(phone) && phone.equals(account)) {
            return getNewPhone();
        }
        return account;
    }

    @Override
    public void changePhoneFail(String code, String msg) {
        showToast(code, msg);
        AccountEventManager.getInstance().submitEvent(661);
    }

    @Override
    public void originalVerifySuc() {
        AccountEventManager.getInstance().submitEvent(1304);
    }

    @Override
    public void originalVerifyFail(String code, String msg) {
        AccountEventManager.getInstance().submitEvent(1305, code, msg);
        showToast(code, msg);
    }

    @Override
    public void verifySuc() {
        AccountEventManager.getInstance().submitEvent(1306);
    }

    @Override
    public void verifyFail(String code, String msg) {
        AccountEventManager.getInstance().submitEvent(1307, code, msg);
        showToast(code, msg);
    }

    @Override
    public void onClick(View v) {

        int vId = v.getId();

        // View ids are resolved by resource name at each click and compared in turn; unmatched
        // views are ignored.
        if (vId == getViewId("bt_original_phone_verify")) {

            oldPhoneVerification();

        } else if (vId == getViewId("bt_change_phone_verify")) {

            newPhoneVerification();

        } else if (vId == getViewId("bt_change_phone_confirm")) {

            changePhone();

        } else if (vId == getViewId("iv_change_phone_back")) {

            mManagerPage.backFirstPager();
        }
    }

    private void newPhoneVerification() {
        String newPhone = getNewPhone();
        // The countdown starts and the code request is sent only when CheckUtil accepts the
        // number, so invalid input leaves the button idle.
        if (CheckUtil.checkPhoneNumber(mContext, newPhone)) {
            mBtChangePhoneVerify.start();
            presenter.getVerifyCode(mContext, newPhone);
        }
    }

    private void oldPhoneVerification() {
        // Unlike the new-number path, this starts the countdown and requests a code without
        // validating the stored phone, which is an empty string when no user info exists.
        mBtOriginalPhoneVerify.start();
        String phone = getOriginalPhone();
        presenter.getOriginalVerifyCode(mContext, phone);
    }

    private void changePhone() {
        // CheckUtil validates the old code, the new number and the new code together. Only on
        // success are the same values re-read from the fields and sent with the user id and token.
        if (CheckUtil.checkChangeBind(mContext, getOldPhoneVerificationCode(), getNewPhone(),
                getNewPhoneVerificationCode())) {
            presenter.changePhone(mContext, getUserId(), getToken(), getOldPhoneVerificationCode(), getNewPhone(),
                    getNewPhoneVerificationCode());
        }
    }

    private String getOldPhoneVerificationCode() {
        // Each field getter trims surrounding whitespace, so validation and the request see the
        // same trimmed values.
        return mEtOriginalPhoneVerify.getText().toString().trim();
    }

    private String getNewPhoneVerificationCode() {
        return mEtChangePhoneVerify.getText().toString().trim();
    }

    private String getNewPhone() {
        return mEtChangePhone.getText().toString().trim();
    }

    private String getUserId() {
        // These getters fall back to an empty string when getUserInfo() returns null, so requests
        // never receive a null id, token or phone.
        return getUserInfo() == null ? "" : getUserInfo().userId;
    }

    private String getToken() {
        return getUserInfo() == null ? "" : getUserInfo().token;
    }

    private String getOriginalPhone() {
        return getUserInfo() == null ? "" : getUserInfo().phone;
    }
}
