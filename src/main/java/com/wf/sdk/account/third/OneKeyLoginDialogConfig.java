/*
 * Configures the carrier one-key login page that PhoneNumberAuthHelper shows as a dialog.
 * configAuthPage clears earlier registrations and picks a sensor orientation from the activity. It
 * stores the screen size in dp for that orientation, then registers a custom action-bar layout and
 * the AuthUIConfig built by getAuthUiConfig. The dialog size comes from getDialogWidth and
 * getDialogHeight in dp. The action bar's back arrow closes the carrier page and opens
 * FastLoginDialog instead.
 */
package com.wf.sdk.account.third;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.wf.sdk.account.dialog.FastLoginDialog;
import com.wf.sdk.account.utils.AccountUtil;
import com.wf.sdk.base.term.UserAgreementManager;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.DensityUtil;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

/**
 * 运营商一键登陆DialogConfig
 */
public class OneKeyLoginDialogConfig {

    private static final String TAG = OneKeyLoginDialogConfig.class.getSimpleName();

    public PhoneNumberAuthHelper mAuthHelper;
    public Activity mActivity;
    /**
     * Screen size in dp for the requested orientation, written by updateScreenSize; width and
     * height are swapped when the orientation resolves to a 90 or 270 degree rotation.
     */
    public int mScreenWidthDp;
    public int mScreenHeightDp;
    public Context mContext;
    /**
     * When true, the back arrow in the custom action bar is GONE, so that route to FastLoginDialog
     * is not offered.
     */
    private final boolean mHideBack;

    public OneKeyLoginDialogConfig(Activity activity, PhoneNumberAuthHelper authHelper, boolean hideBack) {
        this.mActivity = activity;
        // The application context is used for the custom layout and some resource lookups, while
        // the activity is kept for window, rotation and dimension queries.
        this.mContext = activity.getApplicationContext();
        this.mAuthHelper = authHelper;
        this.mHideBack = hideBack;
    }

    public static OneKeyLoginDialogConfig init(Activity activity, PhoneNumberAuthHelper authHelper, boolean hideBack){
        return new OneKeyLoginDialogConfig(activity, authHelper ,hideBack);
    }

    public void configAuthPage(Activity context) {
        // Clears what any earlier call registered, so a repeated configAuthPage starts from an
        // empty set before the new layout is added below.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
        int screenOrientation;
        if (CommonUtils.isLandscape(context)) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        } else {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }

        // On API 26 the page is given BEHIND instead of a sensor orientation; updateScreenSize
        // resolves that to the activity's requested orientation, but the config still receives
        // BEHIND.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
        updateScreenSize(screenOrientation);

        //自定义布局
        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder().setLayout(
                ResUtil.getLayoutId(mContext, "one_key_login_action_bar"), new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // The view is found by resource name, and the cast requires
                        // iv_one_key_login_back to be an ImageView in that layout.
                        ImageView back = (ImageView) ResUtil.getViewByRootView(view, mContext, "iv_one_key_login_back");
                        back.setVisibility(mHideBack ? View.GONE : View.VISIBLE);
                        back.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The carrier page is closed first, then the fast login dialog
                                // opens on the activity passed to configAuthPage.
                                mAuthHelper.quitLoginPage();
                                new FastLoginDialog(context).show();
                            }
                        });
                    }
                }).build());

        AuthUIConfig authUiConfig = getAuthUiConfig(screenOrientation).create();
        LogUtil.iT(TAG, "authUiConfig:" + authUiConfig);
        mAuthHelper.setAuthUIConfig(authUiConfig);
    }

    /**
     * Builds the page style: agreement links from UserAgreementManager, strings and colours looked
     * up by resource name, an initially unchecked privacy checkbox, hidden nav bar and slogan, and
     * fixed dp offsets and sizes. The privacy text and the login button share one side margin,
     * taken from the account_bt_margin_left dimension.
     */
    private AuthUIConfig.Builder getAuthUiConfig(int screenOrientation) {

        String userAgreementUrl = UserAgreementManager.getInstance().getAgreementUrlByKey("userAgreement");
        String privacyAgreementUrl = UserAgreementManager.getInstance().getAgreementUrlByKey("privacyAgreement");
        UserAgreementManager.getInstance().getAgreementUrlByKey("sdkAgreement");

        float btMargin = mActivity.getResources().getDimension(ResUtil.getDimenId(mActivity, "account_bt_margin_left"));
        LogUtil.iT(TAG, "btMargin:" + btMargin);
        // getDimension returns pixels but the builder margins are in dp; for example, 48px at
        // density 3 becomes 16dp.
        int btMarginDp = CommonUtils.px2dip( mActivity, btMargin);
        int dialogWidth = getDialogWidth();
        int dialogHeight = getDialogHeight();
        LogUtil.iT(TAG, "dialogWidth:" + dialogWidth);

        /**
         * 自定义授权页面样式
         */
        return new AuthUIConfig.Builder()
                //用户协议
                .setAppPrivacyOne(ResUtil.getStringValue(mActivity, "account_user_agreement"), userAgreementUrl)
                //隐私协议
                .setAppPrivacyTwo(ResUtil.getStringValue(mActivity, "account_privacy_agreement"), privacyAgreementUrl)
                .setAppPrivacyColor(mActivity.getResources().getColor(ResUtil.getColorId(mActivity, "ac_text_default")),
                        mActivity.getResources().getColor(ResUtil.getColorId(mActivity, "ac_text_blue")))
                .setPrivacyBefore(ResUtil.getStringValue(mActivity, "account_agree_privacy_before"))

                .setPrivacyState(false)
                .setPrivacyOffsetY_B(5)

                .setPrivacyTextSizeDp(12)
                .setProtocolGravity(Gravity.CENTER)

                //隐私协议勾选框
                .setCheckboxHidden(false)
                .setCheckedImgPath("account_checkbox_checked")
                .setUncheckedImgPath("account_checkbox_normal")
                .setCheckBoxWidth(22)
                .setCheckBoxHeight(22)
                .setPrivacyMargin(btMarginDp)
                .setProtocolLayoutGravity(Gravity.TOP | Gravity.START)
                .setNavHidden(true)
                .setNavReturnHidden(true)


                .setDialogBottom(false)

                .setStatusBarHidden(true)
                .setNavTextSizeDp(0)
                .setStatusBarUIFlag(520)

                .setNumFieldOffsetY(48)
                .setNumberSizeDp(30)
                .setLogBtnMarginLeftAndRight(btMarginDp)
                .setLogBtnHeight(48)
                .setLogBtnTextSizeDp(16)
                .setLogBtnText(ResUtil.getStringValue(mActivity, "account_one_key_login"))
                .setLogBtnBackgroundPath("account_btn_bg_dark")
                .setLogBtnOffsetY(120)


                .setLogBtnToastHidden(true)
                .setVendorPrivacyPrefix("")
                .setVendorPrivacySuffix("")
                .setSwitchOffsetY_B(60)
                .setSwitchAccText(ResUtil.getStringValue(mContext, "account_one_key_other_login"))
                .setSwitchAccTextSizeDp(14)
                .setSwitchAccTextColor(mContext.getResources().getColor(ResUtil.getColorId(mContext, "account_color_one_key_other")))
                .setSloganHidden(true)
                .setPageBackgroundPath("account_dialog_bg")

                .setAuthPageActIn("one_key_enter", "one_key_exit")
                .setAuthPageActOut("one_key_enter", "one_key_exit")

                .setDialogWidth(dialogWidth)
                .setDialogHeight(dialogHeight)

                .setScreenOrientation(screenOrientation);
    }

    /**
     * Returns the dialog width in dp: 350 in landscape. In portrait, the screen width in dp minus
     * 54 is clamped to 320..350. For example, 1080px at density 3 is 360dp, and 360 - 54 = 306, so
     * the result is 320; at density 2.625 it is 411dp, and 411 - 54 = 357, so the result is 350.
     */
    private int getDialogWidth() {
        if (CommonUtils.isLandscape(mActivity)) {
            return 350;
        }

        Point point = getPoint();
        int width = DensityUtil.px2dip(mContext, point.x) - 54; // 54：两侧留白
        if (width > 350) {
            return 350;
        }
        if (width < 320) {
            return 320;
        }
        // Inside the range the value is recomputed by subtracting 54dp in pixels before
        // converting, so it can differ from width by one rounding step.
        return DensityUtil.px2dip(mActivity, point.x - DensityUtil.dip2px(mActivity, 54));
    }

    private Point getPoint() {
        Display display = mActivity.getWindow().getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        Point point = new Point();
        display.getSize(point);
        return point;
    }

    /**
     * Maps the requested orientation onto a rotation. Landscape variants count as ROTATION_90, so
     * width and height are swapped. Portrait variants count as ROTATION_180, so nothing is
     * swapped. Any other value keeps the display's real rotation.
     */
    protected void updateScreenSize(int screenOrientation){
        int heightDp = AccountUtil.px2dp(mContext, AccountUtil.getPhoneHeightPixels(mContext));
        int widthDp = AccountUtil.px2dp(mContext, AccountUtil.getPhoneWidthPixels(mContext));
        int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
        // BEHIND names no direction, so the activity's requested orientation is used; if that is
        // not one of the listed values, the real rotation decides.
        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            screenOrientation = mActivity.getRequestedOrientation();
        }
        // 横竖屏方向以请求的orientation为准
        switch (screenOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                rotation = Surface.ROTATION_90;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                // 180 serves only as a non-swapping rotation; 0 and 180 are treated alike below.
                rotation = Surface.ROTATION_180;
                break;
            default:
                break;
        }
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                mScreenWidthDp = widthDp;
                mScreenHeightDp = heightDp;
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                mScreenWidthDp = heightDp;
                mScreenHeightDp = widthDp;
                break;
            default:
        }
    }

    /**
     * Fixed 310dp, regardless of orientation or screen size.
     */
    private int getDialogHeight() {
        return 310;
    }
}
