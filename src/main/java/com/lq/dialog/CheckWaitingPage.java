/*
 * Waiting screen that runs one network detection, the default one when url is null and the custom
 * one otherwise, while a progress bar fills over 20 seconds. Whichever finishes first, the
 * detection callback or the timer, replaces this dialog with CheckResultPage. The resultShown flag
 * stops a later caller from opening a second result page.
 */
package com.lq.dialog;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lq.internal.LqNetDetectManager;
import com.lq.itfaces.LqNetDetectSdkListener;
import com.lq.util.NetCheckUtil;
import com.lq.util.UNUtil;

import java.net.URL;

import org.json.JSONObject;

public class CheckWaitingPage extends AbstractCommonDialog {

    private static final String TAG = CheckWaitingPage.class.getSimpleName();
    private URL url;
    private ProgressBar progressBar;
    /**
     * Total progress time in milliseconds. It is also the progress bar maximum, so one bar unit is
     * one millisecond.
     */
    private final int mCount = 20000;
    private int mInterval = 25;
    private CountDownTimer mCountDownTimer;
    boolean resultShown = false;

    public CheckWaitingPage(Activity context, URL url) {
        super(context);
        this.url = url;
    }


    private void startCustom() {
        LqNetDetectManager.getInstance().startCustomDetect(url, new LqNetDetectSdkListener() {

            @Override
            public void onNetworkDetectResult(JSONObject jsonObject) {
                NetCheckUtil.iT(TAG," custom onNetworkDetectResult result:"+jsonObject.toString());
                showResult();

            }
        });
    }

    private void startDefaultDetect() {
        LqNetDetectManager.getInstance().startNetworkDetect(new LqNetDetectSdkListener() {

            @Override
            public void onNetworkDetectResult(JSONObject jsonObject) {
                NetCheckUtil.iT(TAG," default  onNetworkDetectResult result:"+jsonObject.toString());
                showResult();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return UNUtil.getLayoutId(mContext, "dialog_net_check_waiting");
    }


    @Override
    protected void initView() {
        LinearLayout llBack = (LinearLayout) getView("ll_back");
        progressBar = (ProgressBar) getView("pb_loading");
        progressBar.setMax(mCount);
        llBack.setOnClickListener(v -> dismiss());
        startProgress();
    }


    @Override
    public void show() {
        // Detection starts on the main thread 500 ms after the dialog is shown.
        super.show();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (url == null) {
                    startDefaultDetect();
                } else {
                    startCustom();
                }
            }
        }, 500);
    }


    private void startProgress() {
        NetCheckUtil.iT(TAG, "mCount:" + mCount);
        NetCheckUtil.iT(TAG, "mInterval:" + mInterval);

        mCountDownTimer = new CountDownTimer(mCount, mInterval) {
            @Override
            public void onTick(long l) {
                // l is the time remaining, so the bar shows elapsed time: after 5000 ms, l is
                // about 15000 and the bar reads 5000 of 20000.
                progressBar.setProgress((int) (mCount - l));
            }

            @Override
            public void onFinish() {
                progressBar.setProgress(mCount);
                NetCheckUtil.iT(TAG, "onFinish:");
                showResult();
            }
        };
        mCountDownTimer.start();
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling the timer stops onFinish from calling showResult after the dialog is closed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }



    private synchronized void showResult(){
        if (mContext==null){
            NetCheckUtil.iT(TAG,"mContext 异常");
            return ;
        }
        // Detection results that arrive after the user has closed this dialog are dropped here.
        if (!isShowing()){
            NetCheckUtil.iT(TAG,"界面中途已关闭，不再显示结果框");
            return ;
        }
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked and set on the UI thread, so only the first of the timer or the
                // detection callback opens the result page.
                if (!resultShown){
                    resultShown=true;
                    dismiss();
                    new CheckResultPage(mContext).show();
                }
            }
        });

    }



}
