/*
 * Account-center page shown once a phone is bound. refreshData shows the number and reads the
 * allowed rebind interval in days from InitManager, and the eye button switches between the masked
 * and the full number. Confirm opens the change-phone flow only when more than that many days have
 * passed since bindPhoneTime; otherwise it shows a toast with the days left. refreshData must run
 * before changeBind, because mAllowChangeMobileDays stays 0 until it does.
 */
package com.wf.sdk.account.page;

import android.app.Activity;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wf.sdk.account.base.page.BasePage;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.dialog.AccountCenterDialog;
import com.wf.sdk.account.internal.AccountEventManager;
import com.wf.sdk.account.utils.AccountTimesUtil;
import com.wf.sdk.base.init.InitManager;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 账号中心中已绑定手机号的玩家显示的界面
 *
 * @see {@link #BoundPhonePage(Activity, AccountCenterDialog, ManagerPage)}
 */
public class BoundPhonePage extends BasePage implements View.OnClickListener {

    private static final String TAG = BoundPhonePage.class.getSimpleName();

    private Button mBtBoundPhoneConfirm;
    private ImageView mBoundPhoneBack;
    private TextView mTvBoundPhone;// 手机号
    private ImageView mIvBoundEye;

    private TextView mTvBoundPhoneTips;

    /**
     * True means the next getDisPlayPhone call will mask the number. Every call flips it, so a
     * repeated refreshData toggles the view instead of forcing it back to masked.
     */
    private AtomicBoolean mHidePhone = new AtomicBoolean(true);// 控制界面上手机号的显示

    private int mAllowChangeMobileDays;
    
    private final ManagerPage mManagerPage;

    public BoundPhonePage(Activity context, AccountCenterDialog dialog, ManagerPage managerPage) {
        super(context, dialog);
        this.mManagerPage = managerPage;
    }

    @Override
    protected void initView() {
        mBtBoundPhoneConfirm = getView("bt_bound_phone_confirm");
        mBoundPhoneBack = getView("iv_bound_phone_back");
        mIvBoundEye = getView("iv_bound_eye");
        mTvBoundPhone = getView("tv_bound_phone");

        mTvBoundPhoneTips = getView("tv_bound_phone_tips");

        mBoundPhoneBack.setOnClickListener(this);
        mBtBoundPhoneConfirm.setOnClickListener(this);
        mIvBoundEye.setOnClickListener(this);
    }

    @Override
    public void refreshData(UserInfo userInfo) {
        super.refreshData(userInfo);
        mTvBoundPhone.setText(getDisPlayPhone(userInfo.phone));

        mAllowChangeMobileDays = InitManager.getInstance().getAllowChangeMobileDays();
        mTvBoundPhoneTips.setText(String.format(ResUtil.getStringValue(mContext, "account_string_change_bind_tips"), mAllowChangeMobileDays));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == getViewId("bt_bound_phone_confirm")) {
            changeBind();
        } else if (id == getViewId("iv_bound_phone_back")) {
            mCenterDialog.scrollToHomePage();
        } else if (id == getViewId("iv_bound_eye")) {
            mTvBoundPhone.setText(getDisPlayPhone(getUserInfo().phone));
        }
    }

    /**
     * 换绑手机号的事件
     */
    private void changeBind() {
        // A refused rebind shows a toast with the allowed days and the days still to wait; event
        // 659 and the change page follow only once the interval has passed.
        if (!canChangeBind(getUserInfo().bindPhoneTime)) {
            final String tips = String.format(ResUtil.getStringValue(mContext, "account_not_support_change_tips"), mAllowChangeMobileDays, coolDownDays(getUserInfo().bindPhoneTime));
            LogUtil.iT(TAG, "tips:" + tips);
            CommonUtils.centerToast(mContext, tips);
            return;
        }
        AccountEventManager.getInstance().submitEvent(659);
        mManagerPage.goChangePhone();
    }

    /**
     * 根据玩家交互区分手机号是否为显示还是隐藏
     *
     * @param phone 手机号
     * @return 转换后的手机号
     */
    private String getDisPlayPhone(String phone) {
        if (mHidePhone.get()) {
            mHidePhone.set(false);
            // The eye icon is set to closed while the number is masked and to open while it is
            // shown in full.
            mIvBoundEye.setImageResource(ResUtil.getDrawableId(mContext, "account_eye_close"));
            // Keeps the first three and last four characters, so 13812345678 becomes 138****5678.
            // A string shorter than four characters makes substring throw.
            return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
        } else {
            mHidePhone.set(true);
            mIvBoundEye.setImageResource(ResUtil.getDrawableId(mContext, "account_eye_open"));
            return phone;
        }
    }

    /**
     * 验证换绑操作是否在允许的时间内
     *
     * @param bindPhoneTime
     * @return true，允许换绑，false不允许
     */
    private boolean canChangeBind(String bindPhoneTime) {
        long bindTimestamp = AccountTimesUtil.date2TimeStamp(bindPhoneTime);// 格式转换
        // Compares elapsed milliseconds with a strictly greater test. With 7 allowed days, a bind
        // made 3 days ago gives 259200000 ms, which is not above 604800000, so it returns false;
        // exactly 7 days is also refused.
        return (new Date().getTime() - bindTimestamp) > mAllowChangeMobileDays * 24 * 60 * 60 * 1000L;
    }

    private String coolDownDays(String bindPhoneTime) {
        long bindTimestamp = AccountTimesUtil.date2TimeStamp(bindPhoneTime);// 格式转换
        // Whole days elapsed, truncated by integer division. With 7 allowed days and 3.5 days
        // passed, passedDays is 3 and the method returns "4".
        long passedDays = (new Date().getTime() - bindTimestamp) / DateUtils.DAY_IN_MILLIS;
        return String.valueOf(mAllowChangeMobileDays - passedDays);
    }

    @Override
    protected String getLayoutName() {
        return "page_bound_phone";
    }
}
