/*
 * Confirmation page shown after a phone rebind. It displays the tip containing the allowed day
 * count from the init configuration and returns the dialog to its home page after three seconds,
 * or immediately when the back icon is tapped.
 */
package com.wf.sdk.account.page;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wf.sdk.account.base.page.BasePage;
import com.wf.sdk.account.dialog.AccountCenterDialog;
import com.wf.sdk.base.init.InitManager;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

public class ChangePhoneSucPage extends BasePage implements View.OnClickListener {

    private static final String TAG = ChangePhoneSucPage.class.getSimpleName();

    private TextView mTvChangeBindSucTips;
    private int mAllowChangeMobileDays;
    /**
     * A main-looper handler runs the delayed return on the UI thread. It is kept as a field so
     * pending returns can be cancelled.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Delay in milliseconds before the automatic return home, that is 3 seconds.
     */
    private final int CLOSE_TIME = 3000;

    public ChangePhoneSucPage(Activity context, AccountCenterDialog dialog) {
        super(context, dialog);
    }

    @Override
    protected String getLayoutName() {
        return "page_change_phone_suc";
    }

    @Override
    protected void initView() {
        ImageView ivChangeSucBack = (ImageView) getView("iv_change_suc_back");
        mTvChangeBindSucTips = (TextView) getView("tv_change_bind_suc_tips");
        ivChangeSucBack.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        LogUtil.iT(TAG, "show:");
        mAllowChangeMobileDays = InitManager.getInstance().getAllowChangeMobileDays();
        mTvChangeBindSucTips.setText(String.format(ResUtil.getStringValue(mContext, "account_string_change_bind_tips"),
                mAllowChangeMobileDays));
        // Each show replaces the pending delayed return with a new one.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCenterDialog.scrollToHomePage();
            }
        }, CLOSE_TIME);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == getViewId("iv_change_suc_back")) {
                mCenterDialog.scrollToHomePage();
                // Cancels the pending automatic return, so the dialog does not scroll home a
                // second time after the manual tap.
                mHandler.removeCallbacksAndMessages(null);
        }
    }
}
