/*
 * A Button that, after start(), disables itself and counts down, showing the remaining seconds
 * through a format string. When the timer finishes or is removed, it becomes clickable again with
 * finish text. The duration, interval, format and texts come from XML attributes or setters. The
 * CountDownTimer is built lazily on the first start. The isCountDownNow flag gates setEnabled, so
 * enable calls made while counting are ignored. Because of that, every state change sets enabled
 * before raising the flag, or clears the flag before re-enabling.
 */
package com.wf.sdk.account.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.wf.sdk.account.R;
import com.wf.sdk.base.utils.LogUtil;

import java.util.Locale;

public class CountdownButton extends Button {


    /**
     * Only used as the fallback when the countDown attribute is present but unreadable. Without
     * that attribute, mCount stays 0.
     */
    private static final long DEFAULT_COUNT = 60 * 1000;
    private static final long DEFAULT_INTERVAL = 1 * 1000;
    private static final String DEFAULT_COUNT_FORMAT = "%d";
    private static final String TAG = CountdownButton.class.getSimpleName();


    // 记录整个倒计时器将在多少时间后完成
    private long mCount;
    // 跳转格式，如："重新获取%d"，每次跳转时用剩余秒数代替mCountDownFormat里的%d
    private String mCountDownFormat = DEFAULT_COUNT_FORMAT;
    // 记录每次跳转时间间隔
    private long mInterval;
    // 是否开启倒计时
    private boolean mEnableCountDown = true;
    // 记录倒计时完成时应该显示的文本
    private String mFinishText;
    // 记录倒计时开始时应该显示的文本
    private String mBeginText;
    // 倒计时器
    private CountDownTimer mCountDownTimer;


    private View.OnClickListener onClickListener;

    private boolean isCountDownNow;

    public CountdownButton(Context context) {
        super(context);
    }

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);

    }

    public CountdownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // Durations and intervals are in milliseconds, the unit CountDownTimer takes.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.CountDownButton);
        mCountDownFormat = t.getString(R.styleable.CountDownButton_countDownFormat);
        if (mCountDownFormat == null) {
            mCountDownFormat = DEFAULT_COUNT_FORMAT;
        }
        mFinishText = t.getString(R.styleable.CountDownButton_finishText);
        mBeginText = t.getString(R.styleable.CountDownButton_beginText);
        if (t.hasValue(R.styleable.CountDownButton_countDown)) {
            mCount = (int) t.getFloat(R.styleable.CountDownButton_countDown, DEFAULT_COUNT);
        }
        mInterval = (int) t.getFloat(R.styleable.CountDownButton_countDownInterval, DEFAULT_INTERVAL);
        // Counting down requires the duration to exceed the interval. Example: 60000 ms over a
        // 1000 ms interval is enabled. A button built without a countDown attribute has mCount 0
        // and stays disabled until setCountDown is called.
        mEnableCountDown = (mCount > mInterval) && t.getBoolean(R.styleable.CountDownButton_enableCountDown, true);
        t.recycle();
        initStatus();

    }

    private void initCountDownTimer(long count) {

        mCountDownTimer = new CountDownTimer(count, mInterval) {

            @Override
            public void onTick(long millisUntilFinished) {

                // 每次跳转时给按钮赋予当前时间格式化之后的文本
                CountdownButton.this.setText(String.format(Locale.getDefault(), mCountDownFormat, millisUntilFinished / 1000));

            }

            @Override
            public void onFinish() {
                // 当倒计时完成时按钮重新赋予默认文本并记录下倒计时"取消状态"
                CountdownButton.this.isCountDownNow = false;

                CountdownButton.this.setEnabled(true);
                // With no finish text, the button keeps whatever it shows, which is the last
                // formatted count.
                CountdownButton.this.setText(TextUtils.isEmpty(mFinishText) ? CountdownButton.this.getText().toString() : mFinishText);
            }
        };
        LogUtil.iT(TAG, "initCountDownTimer:" + mCountDownTimer + "，" + count);
    }

    // 初始化状态，文本置为开始文本，按钮被激活且正在倒计时状态置为false
    public void initStatus() {
        setText(mBeginText);
        setEnabled(true);
        this.isCountDownNow = false;
    }

    // 重新给按钮设置点击事件，同时用字段记录当前事件。
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        this.onClickListener = l;
    }

    // 开启倒计时，记录当前正在倒计时,记录"倒计时开始"状态
    public void start() {
        // When counting is disabled, start does nothing: no timer, no state change.
        if (mEnableCountDown) {
            if (mCountDownTimer == null) {
                // 尚未创建倒计时器时，按mCount创建
                LogUtil.iT(TAG, "没有设置倒计时时间时，默认:");
                // The first start builds the timer from mCount. Later setCountDown or setInterval
                // calls don't change an existing timer; only refreshCount replaces it.
                initCountDownTimer(mCount);
            }
            LogUtil.iT(TAG, "mCountDownTimer:" + mCountDownTimer);
            mCountDownTimer.start();
            // Disable before raising the flag, because setEnabled is ignored once isCountDownNow
            // is true.
            this.setEnabled(false);
            this.isCountDownNow = true;

        }
    }

    public void setEnableCountDown(boolean enableCountDown) {
        // Recomputed from the current mCount and mInterval, so the call has no effect while mCount
        // does not exceed mInterval.
        this.mEnableCountDown = (mCount > mInterval) && enableCountDown;
    }

    public void setCountDownFormat(String countDownFormat) {
        this.mCountDownFormat = countDownFormat;
    }

    /**
     * Cancels the old timer and builds a new one for the given duration. It does not start it,
     * change the button state or recheck mEnableCountDown.
     */
    public void refreshCount(long count) {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        initCountDownTimer(count);
    }

    public void setInterval(long interval) {
        // Does not recompute mEnableCountDown. Call setEnableCountDown or setCountDown afterwards
        // if the new interval should gate counting.
        this.mInterval = interval;
    }

    public boolean isCountDownNow() {
        return isCountDownNow;
    }

    /**
     * Updates the settings, then re-derives mEnableCountDown with the count-greater-than-interval
     * check.
     */
    public void setCountDown(long count, long interval, String format) {
        mCount = count;
        mCountDownFormat = format;
        mInterval = interval;
        setEnableCountDown(true);
    }


    public void setFinishText(String finishText) {
        this.mFinishText = finishText;
    }


    // 移除当前倒计时，记录的"倒计时开始"状态置为false，按钮恢复可用并显示完成文本
    public void removeCountDown() {
        // The flag is cleared before setEnabled(true) for the same reason as in onFinish.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        this.isCountDownNow = false;
        this.setEnabled(true);
        this.setText(TextUtils.isEmpty(mFinishText) ? this.getText().toString() : mFinishText);
    }


    @Override
    public void setEnabled(boolean enabled) {
        // While counting, every enable or disable request is dropped, whoever makes it. Clickable
        // always follows enabled.
        if (isCountDownNow()) {
            return;
        }
        super.setEnabled(enabled);
        setClickable(enabled);
    }

    // 控件从窗口移除时，移除倒计时
    @Override
    protected void onDetachedFromWindow() {
        // Cancels the timer so it stops ticking and updating text after the view leaves the
        // window.
        removeCountDown();
        super.onDetachedFromWindow();
    }
}
