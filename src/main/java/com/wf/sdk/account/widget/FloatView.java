/*
 * Shows a draggable floating logo in a panel window tied to the host Activity's window token, with
 * a pop-out menu for account, feedback and user-center actions. Building it inflates and measures
 * the layout, places the window from the init data's location code, adds it to the WindowManager
 * and starts hidden. Touches drag the window and snap it to the nearer side on release. A
 * java.util.Timer task then posts HIDE messages to a main-looper Handler, which dims the ball,
 * swaps in an edge image and collapses the menu. mWmParams and isRight are shared by touch
 * handling, layout, configuration changes and the Handler, and each position change goes through
 * updateViewLayout.
 */
package com.wf.sdk.account.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wf.sdk.account.AccountClientApi;
import com.wf.sdk.account.dialog.AccountCenterDialog;
import com.wf.sdk.account.internal.AccountManager;
import com.wf.sdk.account.internal.LoginFlowManager;
import com.wf.sdk.account.qiyu.QiYuUnreadCountChangeListener;
import com.wf.sdk.base.utils.DensityUtil;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 浮球view
 */
@SuppressLint("InflateParams")
public class FloatView extends FrameLayout implements View.OnTouchListener {

    private static final String TAG = FloatView.class.getSimpleName();

    private WindowManager.LayoutParams mWmParams;//悬浮球所在窗体的布局参数
    private WindowManager mWindowManager;//用于显示在窗体上

    /**
     * Width and height of the decor view's visible rectangle, not of the physical display;
     * refreshed on configuration changes.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Pixel height from the platform "status_bar_height" dimension, or 0 when that resource is not
     * found.
     */
    private int mStatusBarHeight;
    //获取布局控件
    private TextView mTvAccount;
    private TextView mTvFeedback;
    private TextView mTvUserCenter;

    /**
     * Menu row, kept GONE except after a click that is not the end of a drag.
     */
    private LinearLayout mLlFloatMenu;
    private FrameLayout mFlFloatLogo;
    /**
     * Unread-count dot; its gravity and margins are moved between the docked-edge layout set by
     * HIDE and the top-right layout set by reductionRedDot.
     */
    private View mViewRedDotLogo;
    private ImageView mIvFloatLoader;
    private ImageView mIvFloatLogo;//logo图标

    /**
     * One Timer, so every scheduled task runs in order on its single background thread.
     */
    private Timer mTimer;
    /**
     * The current repeating hide task; timerForHide and removeTimerTask cancel it before dropping
     * the reference.
     */
    private TimerTask mTimerTask;

    /**
     * The offsets recorded on ACTION_DOWN are subtracted from raw screen coordinates during a
     * move, so the point grabbed stays under the finger.
     */
    private float mTouchStartX;//手指点击屏幕时在viewLogo中的x坐标
    private float mTouchStartY;//手指点击屏幕时在viewLogo中的y坐标
    /**
     * Set once a move passes the threshold and reset on ACTION_DOWN; the root click listener
     * checks it so the click that ends a drag does not toggle the menu.
     */
    private boolean mDragging;
    /**
     * Last unread count applied; starts at 0, so a first report of 0 leaves the dot's visibility
     * unchanged.
     */
    private int preCount = 0;

    private Activity mContext;
    /**
     * Which side the ball is docked on. initLocation codes 4 to 6 and ACTION_UP snapping set it;
     * it picks the edge images, the menu margins and the x used after resizes.
     */
    private boolean isRight = false;
    private boolean showLoader = true;

    private final int HANDLER_TYPE_HIDE_LOGO = 100;
    private final int HANDLER_TYPE_CANCEL_ANIM = 101;
    /**
     * Armed by timerForHide and cleared by the first HIDE message handled, so later ticks of the
     * repeating task do nothing until it is armed again.
     */
    private boolean mCanHide;
    private View mRootFloatView;
    /**
     * Start as the measured size from createView; onLayout replaces the width with the laid-out
     * width.
     */
    private int mFloatViewWidth;
    private int mFloatViewHeight;
    /**
     * Chooses the gift variants of the logo images; cleared when the user-center entry is tapped.
     */
    private boolean redRock = false;
    private boolean openService = false;
    private boolean openUserCenter = false;
    private QiYuUnreadCountChangeListener mUnreadCountChangeListener;

    /**
     * True when the Activity is gone, finishing or destroyed; view and window updates are skipped
     * in that case.
     */
    private boolean unAbleUpdateView() {
        return mContext == null || mContext.isFinishing() || mContext.isDestroyed();
    }

    /**
     * Bound to the main looper because TimerTask.run executes on the Timer thread, where views
     * must not be touched.
     */
    final Handler mTimerHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_TYPE_HIDE_LOGO) {
                if (mCanHide) {
                    mCanHide = false;

                    if (unAbleUpdateView()) {
                        return;
                    }

                    // 10dp in pixels, e.g. 30 at a density of 3.
                    int redDotMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, (mContext.getResources().getDisplayMetrics()));

                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mViewRedDotLogo.getLayoutParams();
                    // Centres the dot horizontally; the 10dp margin goes on its left when docked
                    // right and on its right when docked left.
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    if (isRight) {
                        String drawable = redRock ? "image_float_gift_right" : "image_float_right";
                        mIvFloatLogo.setImageResource(ResUtil.getDrawableId(mContext, drawable));
                        LogUtil.iT(TAG, "handleMessage mIsRight:");
                        layoutParams.leftMargin = redDotMargin;
                        layoutParams.rightMargin = 0;
                    } else {
                        LogUtil.iT(TAG, "handleMessage left:");
                        String drawable = redRock ? "image_float_gift_left" : "image_float_left";
                        mIvFloatLogo.setImageResource(ResUtil.getDrawableId(mContext, drawable));
                        layoutParams.rightMargin = redDotMargin;
                        layoutParams.leftMargin = 0;
                    }
                    mViewRedDotLogo.setLayoutParams(layoutParams);
                    // Dims the idle ball; ACTION_DOWN and floatAnimation restore alpha 1.
                    mWmParams.alpha = 0.7f;
                    mWindowManager.updateViewLayout(FloatView.this, mWmParams);
                    // Realigns the logo and menu to the docked side before the menu is collapsed.
                    refreshFloatMenu(isRight);
                    mLlFloatMenu.setVisibility(View.GONE);
                }
            } else if (msg.what == HANDLER_TYPE_CANCEL_ANIM) {
                if (unAbleUpdateView()) {
                    return;
                }
                // Posted 2 seconds after floatAnimation to stop the loader ring.
                mIvFloatLoader.clearAnimation();
                mIvFloatLoader.setVisibility(View.GONE);
                showLoader = false;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Lets initLocation(true) run only on the first layout that reports a change, when the real
     * size is known.
     */
    private AtomicBoolean isFirst = new AtomicBoolean(false);

    /**
     * Copies the builder's flags before init, because createView reads openService and
     * openUserCenter.
     */
    public FloatView(Activity context, Builder builder) {
        super(context);
        this.redRock = builder.isRedRock;
        this.openService = builder.openService;
        this.openUserCenter = builder.openUserCenter;
        init(context);
    }

    /**
     * Order matters: views are created and measured, then placed with initLocation(false) while
     * the window is not added yet, then added; hide() comes last.
     */
    private void init(Activity context) {
        this.mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Rect rect = new Rect();
        Window window = context.getWindow();
        View view = window.getDecorView();

        //取得整个视图部分
        view.getGlobalVisibleRect(rect);

        // E.g. a visible rect of (0,0)-(1080,2340) gives 1080 x 2340.
        mScreenWidth = rect.right - rect.left;
        mScreenHeight = rect.bottom - rect.top;

        LogUtil.iT(TAG, "rect.bottom:" + rect.bottom);
        LogUtil.iT(TAG, "rect.top:" + rect.top);
        mStatusBarHeight = getStatusBarHeight(context);
        mWmParams = new WindowManager.LayoutParams();
        //设置图片的形式
        mWmParams.format = PixelFormat.RGBA_8888;
        //设置整个window的行为，如:半透明,可聚焦,可触摸等
        mWmParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mWmParams.gravity = Gravity.LEFT | Gravity.TOP;
        // An application panel is attached to the Activity's window through the decor view's
        // window token set below.
        mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        View viewRoot = mContext.getWindow().getDecorView();
        IBinder windowToken = viewRoot.getWindowToken();
        mWmParams.token = windowToken;
        LogUtil.iT(TAG, "mScreenWidth:" + mScreenWidth);
        LogUtil.iT(TAG, "mScreenHeight:" + mScreenHeight);
        LogUtil.iT(TAG, "StatusBarHeight:" + mStatusBarHeight);
        mWmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        addView(createView(context));
        initViewListener();
        initLocation(false);
        mWindowManager.addView(FloatView.this, mWmParams);
        mTimer = new Timer();
        // Starts hidden. The HIDE message hide() posts is ignored here, since mCanHide is still
        // false.
        hide();
    }

    /**
     * Codes 1 to 3 put the ball on the left at top, middle and bottom, codes 4 to 6 do the same on
     * the right, and any other code uses the left side. isRight is only ever set to true here.
     * Default example: portrait height 2340 at density 3 gives y = 1170 - 360 = 810; landscape
     * uses 20dp from the top.
     */
    private void initLocation(boolean isUpdateUI) {
        int floatViewLocation = AccountManager.getInstance().getInitData().floatViewLocation;
        LogUtil.iT(TAG, "floatViewLocation:" + floatViewLocation);
        LogUtil.iT(TAG, "mFloatViewWidth:" + mFloatViewWidth);
        LogUtil.iT(TAG, "mFloatViewHeight:" + mFloatViewHeight);
        switch (floatViewLocation) {
            case 1:
                mWmParams.x = 0;
                mWmParams.y = 0;
                break;
            case 2:
                mWmParams.x = 0;
                mWmParams.y = mScreenHeight / 2;
                break;
            case 3:
                mWmParams.x = 0;
                mWmParams.y = mScreenHeight - mFloatViewHeight;
                break;
            case 4:
                mWmParams.x = mScreenWidth - mFloatViewWidth;
                mWmParams.y = 0;
                isRight = true;
                break;
            case 5:
                mWmParams.x = mScreenWidth - mFloatViewWidth;
                mWmParams.y = mScreenHeight / 2;
                isRight = true;
                break;
            case 6:
                mWmParams.x = (mScreenWidth - mFloatViewWidth);
                mWmParams.y = mScreenHeight - mFloatViewHeight;
                isRight = true;
                break;
            default:
                mWmParams.x = 0;
                if (mScreenWidth > mScreenHeight) {
                    mWmParams.y = DensityUtil.dip2px(mContext, 20);
                } else {
                    mWmParams.y = mScreenHeight / 2 - DensityUtil.dip2px(mContext, 120);
                }
                break;
        }
        //更新悬浮球控件位置
        if (isUpdateUI) {

            mWindowManager.updateViewLayout(FloatView.this, mWmParams);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Rect rect = new Rect();
        Window window = mContext.getWindow();
        View view = window.getDecorView();
        view.getGlobalVisibleRect(rect);
        mScreenWidth = rect.right - rect.left;
        mScreenHeight = rect.bottom - rect.top;

        int oldX = mWmParams.x;
        int oldY = mWmParams.y;

        LogUtil.iT(TAG, "onConfigurationChanged oldX:" + oldX);
        LogUtil.iT(TAG, "onConfigurationChanged oldY:" + oldY);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
            case Configuration.ORIENTATION_LANDSCAPE:
                if (isRight) {
                    mWmParams.x = getRightFloatWidth();
                    mWmParams.y = oldY;
                } else {
                    mWmParams.x = oldX;
                    mWmParams.y = oldY;
                }
                LogUtil.iT(TAG, "onConfigurationChanged  mWmParams.x:" + mWmParams.x);
                LogUtil.iT(TAG, "onConfigurationChanged mWmParams.y:" + mWmParams.y);
                LogUtil.iT(TAG, "onConfigurationChanged mWmParams:" + mWmParams);
                break;
        }
        mWindowManager.updateViewLayout(FloatView.this, mWmParams);
    }

    /**
     * Inflates with a null parent and looks views up by resource name through ResUtil.
     */
    private View createView(Context context) {
        mRootFloatView = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "view_ac_float_view"), null);
        mFlFloatLogo = (FrameLayout) mRootFloatView.findViewById(ResUtil.getViewId(context, "pj_float_view"));
        mIvFloatLogo = (ImageView) mRootFloatView.findViewById(ResUtil.getViewId(context, "pj_float_view_icon_imageView"));
        mIvFloatLoader = (ImageView) mRootFloatView.findViewById(ResUtil.getViewId(context, "pj_float_view_icon_notify"));

        mLlFloatMenu = (LinearLayout) mRootFloatView.findViewById(ResUtil.getViewId(context, "ll_menu"));
        mTvAccount = (TextView) mRootFloatView.findViewById(ResUtil.getViewId(context, "tv_account"));
        mTvFeedback = (TextView) mRootFloatView.findViewById(ResUtil.getViewId(context, "tv_feedback"));
        mTvUserCenter = (TextView) mRootFloatView.findViewById(ResUtil.getViewId(context, "tv_user_center"));
        mViewRedDotLogo = mRootFloatView.findViewById(ResUtil.getViewId(context, "view_red_dot_logo"));
        //初始化菜单
        mLlFloatMenu.setVisibility(View.GONE);
        // Feedback and user-center entries are shown only when enabled in the Builder.
        mTvFeedback.setVisibility(openService ? VISIBLE : GONE);
        mTvUserCenter.setVisibility(openUserCenter ? VISIBLE : GONE);

        // isRight is still false here, since initLocation runs later, so this always applies
        // FIT_START.
        setImageScaleType(isRight);
        LogUtil.iT(TAG, "addUnreadCountChangelisteners");
        // Each reported unread count is passed to refreshRedDot.
        mUnreadCountChangeListener = new QiYuUnreadCountChangeListener() {
            @Override
            public void onUnreadCountChange(int count) {
                LogUtil.iT(TAG, "onUnreadCountChange，count：" + count);
                refreshRedDot(count);

            }
        };
        // destroy() unregisters the same listener.
        AccountClientApi.getInstance().addUnreadCountChangeListeners(mUnreadCountChangeListener, true);
        // Measures with UNSPECIFIED specs to get the natural size before the window exists. The
        // menu is already GONE, so the size covers only the logo.
        mRootFloatView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        mFloatViewWidth = mRootFloatView.getMeasuredWidth();
        mFloatViewHeight = mRootFloatView.getMeasuredHeight();
        return mRootFloatView;
    }

    private void initViewListener() {
        // onTouch returns false, so this view's click listener below still runs after ACTION_UP.
        mRootFloatView.setOnTouchListener(this);
        mTvAccount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each menu entry collapses the menu besides running its action.
                mLlFloatMenu.setVisibility(GONE);
                openAccountCenter();
            }
        });
        mTvUserCenter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlFloatMenu.setVisibility(GONE);
                // Next image update uses the non-gift drawables.
                redRock = false;
                openUserCenter();
            }
        });
        mTvFeedback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openFeedback();
                mLlFloatMenu.setVisibility(GONE);
            }
        });
        mRootFloatView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.iT(TAG, "mLlFloatMenu.getVisibility() == View.VISIBLE:" + (mLlFloatMenu.getVisibility() == VISIBLE));
                // Swallows the click that ends a drag.
                if (mDragging) {
                    return;
                }
                if (mLlFloatMenu.getVisibility() == VISIBLE) {
                    LogUtil.iT(TAG, "隐藏账号:mFloatViewWidth:" + mFloatViewWidth);
                    mLlFloatMenu.setVisibility(GONE);
                } else {
                    LogUtil.iT(TAG, "显示账号:mFloatViewWidth:" + mFloatViewWidth);
                    mLlFloatMenu.setVisibility(VISIBLE);
                }
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Cancels the pending hide task first, so a tick cannot dim the ball while it is being
        // touched.
        removeTimerTask();
        // 获取相对屏幕的坐标，即以屏幕左上角为原点
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        LogUtil.iT(TAG, "x：" + x);
        LogUtil.iT(TAG, "y:" + y);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // getX/getY are relative to the touched view, unlike getRawX/getRawY.
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                LogUtil.iT(TAG, "ACTION_DOWN mTouchStartX:" + mTouchStartX);
                LogUtil.iT(TAG, "ACTION_DOWN mTouchStartY:" + mTouchStartY);

                // Touching shows the full logo at full opacity and returns the red dot to its
                // top-right spot.
                mIvFloatLogo.setImageResource(redRock ? ResUtil.getDrawableId(mContext, "image_float_gift_logo") : ResUtil.getDrawableId(mContext, "image_float_logo"));
                mWmParams.alpha = 1f;
                mWindowManager.updateViewLayout(FloatView.this, mWmParams);
                mDragging = false;
                reductionRedDot();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                // Snaps to the nearer side, e.g. with width 1080 and ball width 150, x = 600
                // becomes 930 (right) and x = 400 becomes 0 (left).
                if (mWmParams.x >= mScreenWidth / 2) {
                    isRight = true;
                    mWmParams.x = this.getRightFloatWidth();
                } else if (mWmParams.x < mScreenWidth / 2) {
                    isRight = false;
                    mWmParams.x = 0;
                }

                // y past the bottom is pulled up by the logo's height, and a negative y becomes 0.
                if (mWmParams.y > mScreenHeight) {
                    mWmParams.y = mScreenHeight - mFlFloatLogo.getHeight();
                }
                if (mWmParams.y < 0) {
                    mWmParams.y = 0;
                }
                LogUtil.iT(TAG, "ACTION_UP mWmParams.x:" + mWmParams.x);
                LogUtil.iT(TAG, "ACTION_UP mWmParams.y:" + mWmParams.y);
                mIvFloatLogo.setImageResource(ResUtil.getDrawableId(mContext, redRock ? "image_float_gift_logo" : "image_float_logo"));
                refreshFloatMenu(isRight);
                // Re-arms the delayed hide after a release; floatAnimation below arms it again.
                timerForHide();
                mWindowManager.updateViewLayout(FloatView.this, mWmParams);

                // Clears the grab offsets for the next gesture.
                mTouchStartX = mTouchStartY = 0f;
                floatAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                //getRawX是触摸位置相对于屏幕的坐标getX是相对于按钮的坐标
                float touchCurrentX = event.getX();
                float touchCurrentY = event.getY();
                LogUtil.iT(TAG, "ACTION_MOVE mTouchStartX:" + mTouchStartX);
                LogUtil.iT(TAG, "ACTION_MOVE mTouchStartY:" + mTouchStartY);

                // Both axes must differ from the DOWN point by more than 2px, e.g. DOWN (40,40)
                // and MOVE (45,41) do not move the window.
                if (Math.abs(mTouchStartX - touchCurrentX) > 2f && Math.abs(mTouchStartY - touchCurrentY) > 2f) {
                    mDragging = true;
                    // Window origin is the raw pointer minus the grab offset, e.g. raw (500,800)
                    // with offset (40,40) gives (460,760).
                    mWmParams.x = (int) (x - mTouchStartX);
                    mWmParams.y = (int) (y - mTouchStartY);
                    mWindowManager.updateViewLayout(FloatView.this, mWmParams);
                    mLlFloatMenu.setVisibility(GONE);
                }
                //手指移动的时候，更新小球在屏幕的位置
                break;
        }
        // Not consuming the event lets the view's own handling, including the click listener, run.
        return false;
    }

    private void reductionRedDot() {
        // Restores the dot to the right with a 5dp margin, undoing the centred layout set by HIDE.
        FrameLayout.LayoutParams redDotParams = (FrameLayout.LayoutParams) mViewRedDotLogo.getLayoutParams();
        redDotParams.gravity = Gravity.RIGHT;
        redDotParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, (mContext.getResources().getDisplayMetrics()));
        mViewRedDotLogo.setLayoutParams(redDotParams);
    }

    private void removeTimerTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Exceptions thrown by removeView are caught and printed, so destroy() continues with its
     * remaining steps.
     */
    private void removeFloatView() {
        try {
            mWindowManager.removeView(FloatView.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the view and posts a HIDE message, which applies the dimmed edge state only if
     * mCanHide is armed; then cancels the repeating task.
     */
    public void hide() {
        this.setVisibility(GONE);
        Message msg = mTimerHandler.obtainMessage();
        msg.what = HANDLER_TYPE_HIDE_LOGO;
        mTimerHandler.sendMessage(msg);
        removeTimerTask();
    }

    /**
     * Does nothing when already visible, so repeated calls do not restart the animation.
     */
    public void show() {
        if (getVisibility() != VISIBLE) {
            this.setVisibility(VISIBLE);
            LogUtil.iT(TAG, "show:");
            floatAnimation();
        }
    }

    /**
     * Restores full opacity and arms the hide timer. Then it either plays the frame animation,
     * assuming that drawable is an AnimationDrawable, or spins the loader ring; a one-shot task 2
     * seconds later posts CANCEL_ANIM.
     */
    private void floatAnimation() {
        if (unAbleUpdateView()) {
            return;
        }
        mIvFloatLogo.setImageResource(ResUtil.getDrawableId(mContext, redRock ? "image_float_gift_logo" : "image_float_logo"));
        mWmParams.alpha = 1f;
        LogUtil.iT(TAG, "floatAnimation mWmParams:" + mWmParams);
        mWindowManager.updateViewLayout(FloatView.this, mWmParams);
        timerForHide();
        reductionRedDot();
        showLoader = false;

        LogUtil.iT(TAG, "openUserCenter:" + openUserCenter);

        if (openUserCenter) {
            mIvFloatLoader.setVisibility(INVISIBLE);
            // When the user center is enabled, this replaces the static logo set above.
            mIvFloatLogo.setImageResource(ResUtil.getDrawableId(mContext, redRock ? "float_gift" : "float_view"));
            AnimationDrawable drawable = (AnimationDrawable) mIvFloatLogo.getDrawable();
            drawable.start();
        } else {
            Animation loadingAnimation = AnimationUtils.loadAnimation(mContext, ResUtil.getAnimId(mContext, "ac_loading_anim"));
            loadingAnimation.setInterpolator(new LinearInterpolator());
            mIvFloatLoader.startAnimation(loadingAnimation);
        }

        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mTimerHandler.sendEmptyMessage(HANDLER_TYPE_CANCEL_ANIM);
            }
        }, 2000);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        LogUtil.iT(TAG, "onLayout isFirst.get()：" + isFirst.get() + " changed:" + changed + ",left:" + left + ",top:" + top + ",right:" + right + ",bottom:" + bottom);
        if (changed) {
            mFloatViewWidth = getWidth();
            if (isRight) {
                mWmParams.x = getRightFloatWidth();

                mWindowManager.updateViewLayout(FloatView.this, mWmParams);
            }
        }
        if (!isFirst.get() && changed) {
            isFirst.set(true);
            // Replaces the placement computed from the measured size with one using the laid-out
            // size.
            initLocation(true);
        }
    }

    /**
     * Cancels any previous task and schedules a new one that first runs after 6000ms, then every
     * 3000ms. Each run posts HIDE, but the Handler acts only while mCanHide is set, so the ball
     * dims once per arming.
     */
    private void timerForHide() {

        mCanHide = true;
        if (mTimerTask != null) {
            try {
                mTimerTask.cancel();
                mTimerTask = null;
            } catch (Exception e) {
            }
        }
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = mTimerHandler.obtainMessage();
                msg.what = HANDLER_TYPE_HIDE_LOGO;
                mTimerHandler.sendMessage(msg);
            }
        };
        if (mCanHide) {
            mTimer.schedule(mTimerTask, 6000, 3000);
        }
    }

    /**
     * 刷新悬浮窗菜单的布局和位置
     */
    private void refreshFloatMenu(boolean right) {
        LogUtil.iT(TAG, "right:" + right);
        setImageScaleType(right);

        // 右边显示
        if (right) {

            FrameLayout.LayoutParams logoParams = (FrameLayout.LayoutParams) mIvFloatLogo.getLayoutParams();
            logoParams.setMargins(0, 0, 0, 0);
            logoParams.gravity = Gravity.RIGHT;
            mIvFloatLogo.setLayoutParams(logoParams);
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) mFlFloatLogo.getLayoutParams();
            frameLayoutParams.gravity = Gravity.RIGHT;
            mFlFloatLogo.setLayoutParams(frameLayoutParams);

            int noMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, (mContext.getResources().getDisplayMetrics()));
            int logoSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, (mContext.getResources().getDisplayMetrics()));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTvAccount.getLayoutParams();
            // With no other entries shown, the account entry is the last one and takes the gap
            // itself.
            layoutParams.rightMargin = (openService || openUserCenter) ? noMargin : logoSpace;
            layoutParams.leftMargin = noMargin;
            mTvAccount.setLayoutParams(layoutParams);
            // When both entries are enabled, only the feedback entry gets the gap.
            if (openService) {
                LinearLayout.LayoutParams feedbackParams = (LinearLayout.LayoutParams) mTvFeedback.getLayoutParams();
                feedbackParams.rightMargin = logoSpace;
                feedbackParams.leftMargin = noMargin;
                mTvFeedback.setLayoutParams(feedbackParams);
            } else if (openUserCenter) {
                LinearLayout.LayoutParams userCenterParams = (LinearLayout.LayoutParams) mTvUserCenter.getLayoutParams();
                userCenterParams.rightMargin = logoSpace;
                userCenterParams.leftMargin = noMargin;
                mTvUserCenter.setLayoutParams(userCenterParams);
            }
        }
        //左边显示
        else {

            FrameLayout.LayoutParams logoParams = (FrameLayout.LayoutParams) mIvFloatLogo.getLayoutParams();
            logoParams.setMargins(0, 0, 0, 0);
            logoParams.gravity = Gravity.LEFT;
            mIvFloatLogo.setLayoutParams(logoParams);

            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) mFlFloatLogo.getLayoutParams();
            frameLayoutParams.gravity = Gravity.LEFT;
            mFlFloatLogo.setLayoutParams(frameLayoutParams);

            int noMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, (mContext.getResources().getDisplayMetrics()));
            int logoSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, (mContext.getResources().getDisplayMetrics()));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTvAccount.getLayoutParams();
            layoutParams.rightMargin = noMargin;
            layoutParams.leftMargin = logoSpace;
            mTvAccount.setLayoutParams(layoutParams);
            if (openService) {
                LinearLayout.LayoutParams feedbackParams = (LinearLayout.LayoutParams) mTvFeedback.getLayoutParams();
                feedbackParams.rightMargin = noMargin;
                feedbackParams.leftMargin = noMargin;
                mTvFeedback.setLayoutParams(feedbackParams);
            } else if (openUserCenter) {
                LinearLayout.LayoutParams userCenterParams = (LinearLayout.LayoutParams) mTvUserCenter.getLayoutParams();
                userCenterParams.rightMargin = noMargin;
                userCenterParams.leftMargin = noMargin;
                mTvUserCenter.setLayoutParams(userCenterParams);
            }
        }
    }


    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimension by name; returns 0 when the id is not found.
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Ignores repeated counts; a count above zero shows the dot, and otherwise it is made
     * INVISIBLE, keeping its layout space.
     */
    private void refreshRedDot(int count) {
        if (count == preCount) {
            return;
        }
        if (count > 0) {
            mViewRedDotLogo.setVisibility(VISIBLE);
        } else {
            mViewRedDotLogo.setVisibility(INVISIBLE);
        }
        preCount = count;
    }

    private void openAccountCenter() {
        AccountCenterDialog.showDialog(mContext);

    }

    private void openUserCenter() {
    }

    /**
     * Acts only when the service entry is enabled, which is also the only case where its button is
     * visible.
     */
    private void openFeedback() {
        if (openService) {
            LoginFlowManager.getInstance().showService(mContext);
        }
    }

    /**
     * Order: hide, leave the window, stop listening for unread counts, cancel the task and the
     * Timer, then drop queued messages, including the HIDE message hide() just sent.
     */
    public void destroy() {
        hide();
        removeFloatView();
        AccountClientApi.getInstance().addUnreadCountChangeListeners(mUnreadCountChangeListener, false);
        removeTimerTask();
        // The null check and reset let destroy() run a second time without cancelling the Timer
        // again.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        try {
            mTimerHandler.removeMessages(HANDLER_TYPE_HIDE_LOGO);
            mTimerHandler.removeMessages(HANDLER_TYPE_CANCEL_ANIM);
        } catch (Exception e) {

        }
    }

    /**
     * FIT_END aligns the logo image to the view's right edge for right docking, and FIT_START to
     * the left edge.
     */
    private void setImageScaleType(boolean right) {
        if (mIvFloatLogo != null) {
            mIvFloatLogo.setScaleType(right ? ImageView.ScaleType.FIT_END : ImageView.ScaleType.FIT_START);
        }
    }

    /**
     * x that puts the window's right edge on the screen edge, e.g. 1080 - 150 = 930.
     */
    private int getRightFloatWidth() {
        return mScreenWidth - mFloatViewWidth;
    }

    /**
     * All flags default to false. builder() constructs the view, which adds its window and starts
     * hidden; show() makes it visible.
     */
    public static class Builder {
        private boolean isRedRock = false;
        private boolean openService = false;
        private boolean openUserCenter = false;

        public Builder setRedRock(boolean redRock) {
            isRedRock = redRock;
            return this;
        }

        public Builder setOpenService(boolean openService) {
            this.openService = openService;
            return this;
        }

        public Builder setOpenUserCenter(boolean openUserCenter) {
            this.openUserCenter = openUserCenter;
            return this;
        }

        public FloatView builder(Activity activity) {
            return new FloatView(activity, this);
        }
    }


}
