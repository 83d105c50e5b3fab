/*
 * Shows the account center as one shared dialog: showDialog builds or re-shows the single
 * instance, and dismiss clears it again. Setup inflates the layout and makes the window full
 * screen. In landscape the window sits at the start edge with a fixed width; in portrait it is a
 * full-width sheet at the bottom. Each show fills in the username, masked by default, and either
 * builds a two-page pager (home, manager) or, for a TapTap login, hides the pager and shrinks the
 * panel. The pages call back into scrollToHomePage, scrollToOtherPage, increaseHeight and
 * normalHeight. The two height methods use heights measured in onWindowFocusChanged.
 */
package com.wf.sdk.account.dialog;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.wf.sdk.account.AccountClientApi;
import com.wf.sdk.account.adapter.PageAdapter;
import com.wf.sdk.account.base.dialog.BaseAccountDialog;
import com.wf.sdk.account.base.page.BasePage;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.constants.LoginType;
import com.wf.sdk.account.internal.AccountEventManager;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.internal.LoginFlowManager;
import com.wf.sdk.account.page.HomePage;
import com.wf.sdk.account.page.ManagerPage;
import com.wf.sdk.account.qiyu.QiYuUnreadCountChangeListener;
import com.wf.sdk.account.utils.AccountDao;
import com.wf.sdk.account.widget.NoScrollViewPager;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AccountCenterDialog extends BaseAccountDialog implements View.OnClickListener {

    private static final String TAG = AccountCenterDialog.class.getSimpleName();

    private TextView mTvCenterUsername;
    private TextView mTvCenterChange;
    private LinearLayout mLlCenterChange;
    private ImageView mIvCenterService;
    private NoScrollViewPager mVpCenter;
    private ImageView mIvCenterClose;

    private PageAdapter mPageAdapter;
    private ImageView mIvCenterEye;
    private LinearLayout mLlCenterRoot;

    //展示所需要的高度
    private int mLlCenterRootMaxHeight;
    //展示的正常高度
    private int mLlCenterRootNormalHeight;
    private View mViewRedDotLogo;

    /**
     * Last unread count applied to the red dot; starting at 0 means a first callback of 0 changes
     * nothing.
     */
    private int preCount = 0;
    /**
     * Starts true, so the account is masked on first display; only the eye button flips it.
     */
    private AtomicBoolean mHideAccount = new AtomicBoolean(true);

    /**
     * The only instance. dismiss (also reached through back and dismissDialog) clears it, so the
     * next showDialog builds a new dialog for the activity passed at that time.
     */
    private static AccountCenterDialog sCenterDialog;

    /**
     * Private, so instances are only created through showDialog.
     */
    private AccountCenterDialog(Activity activity) {
        super(activity, ResUtil.getStyleId(activity, "account_center_dialog_style"));
    }

    @Override
    protected void init() {
        rootView = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutId(mContext, getLayoutName()), null);
        // rootView must exist before initWindow, which passes it to setContentView; initView then
        // looks up children inside it.
        initWindow();
        initView();
    }

    private void initWindow() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 21 版本及以上消费系统窗口 insets
            ViewCompat.setOnApplyWindowInsetsListener(window.getDecorView(),
                    new OnApplyWindowInsetsListener() {
                        @Override
                        public WindowInsetsCompat onApplyWindowInsets(View v,
                                                                      WindowInsetsCompat insets) {
                            // Consuming the insets stops the decor view from padding the content
                            // for system bars, so the dialog can lay out under them.
                            return insets.consumeSystemWindowInsets();
                        }
                    });
        }
        // 隐藏导航栏
        hideNavigationBar(window);

        setCancelable(true);
        // Touches outside are ignored, but the back key still cancels because setCancelable is
        // true.
        setCanceledOnTouchOutside(false);
        setContentView(rootView);

        // 设置window属性
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Landscape: docked to the start edge at the dimension width, full height. Portrait:
        // bottom-aligned, full width, height wraps the content.
        if (CommonUtils.isLandscape(mContext)) {
            attributes.gravity = Gravity.START;
            attributes.width = getLandWidthDp();
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            attributes.gravity = Gravity.BOTTOM;
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        window.setWindowAnimations(ResUtil.getStyleId(mContext, "center_dialog_animation"));
        window.setAttributes(attributes);
    }

    /**
     * getDimension returns pixels with density applied; the cast truncates any fraction.
     */
    public int getLandWidthDp() {
        return (int) mContext.getResources().getDimension(ResUtil.getDimenId(mContext, "account_center_dialog_width_land"));
    }

    private void hideNavigationBar(Window window) {
        // The first call only hides the navigation bar; the listener then re-applies the full
        // immersive-sticky flag set whenever system UI visibility changes, e.g. when a swipe
        // reveals the bars.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        window.getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bar
                                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-applied on every start, so a dialog shown again after being hidden comes back without
        // status or navigation bars.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }


    @Override
    protected void initView() {
        mTvCenterUsername = (TextView) getView("tv_center_username");
        mTvCenterChange = (TextView) getView("tv_center_change");
        mLlCenterChange = (LinearLayout) getView("ll_center_change");
        mIvCenterService = (ImageView) getView("iv_center_service");
        mVpCenter = (NoScrollViewPager) getView("vp_center");
        mIvCenterClose = (ImageView) getView("iv_center_close");
        mIvCenterEye = (ImageView) getView("iv_center_eye");
        mViewRedDotLogo = getView("view_red_dot_logo");
        mLlCenterRoot = (LinearLayout) getView("ll_center_root");

        mIvCenterEye.setOnClickListener(this);
        mLlCenterChange.setOnClickListener(this);
        mIvCenterService.setOnClickListener(this);
        mIvCenterClose.setOnClickListener(this);
        // Registered with true here and deregistered with false in dismiss, so each build/dismiss
        // pair leaves no listener behind.
        AccountClientApi.getInstance().addUnreadCountChangeListeners(unreadCountChangelisteners, true);
    }

    /**
     * 客服未读消息数变化的回调，用于刷新红点提示
     */
    QiYuUnreadCountChangeListener unreadCountChangelisteners = new QiYuUnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int count) {
            LogUtil.iT(TAG, "onUnreadCountChange，count：" + count);
            refreshRedDot(count);
        }
    };

    @Override
    public void dismiss() {
        // Deregister first so no unread callback touches views of a dismissed dialog.
        AccountClientApi.getInstance().addUnreadCountChangeListeners(unreadCountChangelisteners, false);
        // Only clear the shared reference when it still points at this dialog, so dismissing an
        // older instance cannot drop a newer one.
        if (sCenterDialog == this) {
            sCenterDialog = null;
        }
        super.dismiss();
    }

    private void refreshRedDot(int count) {
        // Unchanged counts do no UI work, e.g. 3 followed by 3 returns at once.
        if (count == preCount)
            return;
        // Any positive count shows the dot; 0 or a negative count uses INVISIBLE, so the dot keeps
        // its layout space.
        if (count > 0) {
            mViewRedDotLogo.setVisibility(View.VISIBLE);
        } else {
            mViewRedDotLogo.setVisibility(View.INVISIBLE);
        }
        preCount = count;
    }

    @Override
    public void show() {
        super.show();
        AccountEventManager.getInstance().submitEvent(650);
        String loginType = AccountDao.getInstance().getLoginType(mContext);
        // The stored login type is a LoginType enum name, as written by the login dialogs, e.g.
        // FastLoginDialog stores FAST_LOGIN.name().
        boolean tapTap = LoginType.TAP_TAP.name().equals(loginType);
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        if (userInfo != null) {
            mTvCenterUsername.setText(getDisPlayAccount(userInfo.account));
        }
        // TapTap logins get no pages and, in portrait, a 120dp panel; otherwise a fresh set of
        // pages is built on every show.
        if (tapTap) {
            mVpCenter.setVisibility(View.GONE);
            disableVp();
        } else {
            initViewPage();
            int height = mLlCenterRoot.getHeight();
            LogUtil.iT(TAG, "show height:" + height);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-measured on every focus change. Example: a 600px panel on a density-3 screen gives
        // max 600 + 150 = 750px.
        mLlCenterRootNormalHeight = mLlCenterRoot.getHeight();
        mLlCenterRootMaxHeight = mLlCenterRootNormalHeight
                + CommonUtils.dip2px(mContext, 50.0F);
    }

    /**
     * Page order matters: index 0 must be HomePage and index 1 ManagerPage, as scrollToHomePage
     * and scrollToOtherPage cast by index.
     */
    private void initViewPage() {
        List<BasePage> pages = new ArrayList<>();
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        LogUtil.iT(TAG, "userInfo:" + userInfo);
        if (userInfo != null) {
            HomePage homePage = new HomePage(mContext, this);
            ManagerPage managerPage = new ManagerPage(mContext, this);
            pages.add(homePage);
            pages.add(managerPage);
            mPageAdapter = new PageAdapter(pages);
            mVpCenter.setAdapter(mPageAdapter);
            mVpCenter.setCurrentItem(0, false);
        } else {
            // With no logged-in user, a toast is shown and the static dismissDialog closes this
            // dialog and clears the shared reference.
            CommonUtils.centerToast(mContext, ResUtil.getStringValue(mContext, "account_login_first"));
            dismissDialog();
        }
    }

    public void refreshDisplayedAccount() {
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        mTvCenterUsername.setText(getDisPlayAccount(userInfo.account));
    }

    /**
     * 展示首页
     */
    public void scrollToHomePage() {
        // Requires the adapter set by initViewPage; the TapTap branch of show never sets one.
        mVpCenter.setCurrentItem(0, false);
        HomePage item = (HomePage) mPageAdapter.getItem(0);
        item.show();
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        mTvCenterUsername.setText(getDisPlayAccount(userInfo.account));
    }

    /**
     * 展示其他页面
     *
     * @param index 管理页中要打开的子页面
     */
    public void scrollToOtherPage(int index) {
        // The instanceof check guards the cast; if it fails, only a log line is written and the
        // pager stays where it is.
        BasePage page = mPageAdapter.getItem(1);
        if (page instanceof ManagerPage) {
            UserInfo userInfo = AccountManager.getInstance().getUserInfo();
            mVpCenter.setCurrentItem(1, false);
            LogUtil.iT(TAG, "userInfo:" + userInfo);
            // The manager page is refreshed with the current user before it opens sub-page index,
            // so the sub-page sees fresh data.
            page.refreshData(userInfo);
            ((ManagerPage) page).openPager(index, userInfo);
        }else {
            LogUtil.iT(TAG, "类型转换出错！！！！！！！:");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // An if-else chain is used because ids are resolved by name at runtime and are not
        // constants a switch could use.
        if (id == getViewId("ll_center_change")) {
            LogUtil.iT(TAG, "切换账号:");
            logout();
        } else if (id == getViewId("iv_center_service")) {
            LogUtil.iT(TAG, "客服中心:");
            AccountEventManager.getInstance().submitEvent(652);
            LoginFlowManager.getInstance().showService(mContext);
        } else if (id == getViewId("iv_center_close")) {
            LogUtil.iT(TAG, "关闭:");
            dismissDialog();
        } else if (id == getViewId("iv_center_eye")) {
            LogUtil.iT(TAG, "展示隐藏 account:");
            // Each tap flips the mask flag and re-renders the name and eye icon from the current
            // user.
            String username = AccountManager.getInstance().getUserInfo().account;
            String displayAccount = controlDisPlayAccount(username);
            mTvCenterUsername.setText(displayAccount);
        }
    }

    /**
     * logout runs before the dialog closes; dismissDialog also clears the shared reference.
     */
    private void logout() {
        AccountEventManager.getInstance().submitEvent(651);
        AccountManager.getInstance().logout();
        dismissDialog();
    }

    /**
     * Portrait only. Uses the heights from onWindowFocusChanged, which stay 0 until the first
     * focus change.
     */
    public void increaseHeight() {
        //横屏直接返回
        if (CommonUtils.isLandscape(mContext)){
            return;
        }
        LogUtil.iT(TAG, "mLlCenterRootMaxHeight:" + mLlCenterRootMaxHeight);
        changeHeight(mLlCenterRootMaxHeight);
    }

    public void normalHeight() {
        //横屏直接返回
        if (CommonUtils.isLandscape(mContext)){
            return;
        }
        LogUtil.iT(TAG, "mLlCenterRootNormalHeight:" + mLlCenterRootNormalHeight);
        changeHeight(mLlCenterRootNormalHeight);
    }

    //TapTap 登录时不展示 ViewPager，竖屏时缩小高度
    private void disableVp() {
        //横屏直接返回
        if (CommonUtils.isLandscape(mContext)){
            return;
        }
        changeHeight(CommonUtils.dip2px(mContext, 120.0F));
    }

    private void changeHeight(int height) {
        int marginTop = (int) mContext.getResources().getDimension(ResUtil.getDimenId(mContext, "account_center_back_margin_top"));
        // New params replace the root's existing ones: match width, the given height and a top
        // margin from the dimension. The parent must be a RelativeLayout for them to apply.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        layoutParams.setMargins(0, marginTop, 0, 0);
        mLlCenterRoot.setLayoutParams(layoutParams);
    }

    private String controlDisPlayAccount(String account) {
        resetAccountShowStatus();
        return getDisPlayAccount(account);
    }

    private void resetAccountShowStatus() {
        mHideAccount.set(!mHideAccount.get());
    }

    /**
     * Sets the eye icon to match the current mode and returns the masked or full text, e.g.
     * "abc12345" becomes "ab****" while masked.
     */
    private String getDisPlayAccount(String account) {
        if (mHideAccount.get()) {
            mIvCenterEye.setImageResource(ResUtil.getDrawableId(mContext, "account_eye_close"));
            return account.substring(0, 2) + "****";
        } else {
            mIvCenterEye.setImageResource(ResUtil.getDrawableId(mContext, "account_eye_open"));
            return account;
        }
    }

    /**
     * Three cases: no instance, so build and show; instance hidden, so show it again; already
     * visible, so only log. All return the shared instance.
     */
    public static AccountCenterDialog showDialog(Activity activity) {
        if (sCenterDialog == null) {
            sCenterDialog = new AccountCenterDialog(activity);
            sCenterDialog.show();
        } else if (!sCenterDialog.isShowing()) {
            sCenterDialog.show();
        } else {
            LogUtil.iT(TAG, "用户中心已展示啦");
        }
        return sCenterDialog;
    }

    /**
     * Static, so pages and click handlers can close the current center without holding a
     * reference; it does nothing when none exists.
     */
    public static void dismissDialog() {
        if (sCenterDialog != null) {
            sCenterDialog.dismiss();
            sCenterDialog = null;
        }
    }

    @Override
    protected String getLayoutName() {
        return "account_dialog_account_center";
    }


}
