/*
 * Base for these full-screen, non-cancelable dialogs. The constructor applies a style looked up by
 * name. onCreate hides the system bars, inflates the subclass layout into rootView, and then calls
 * setSize and initView in that order. Subclasses supply getLayoutId and initView, and may override
 * setSize.
 */
package com.lq.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lq.util.UNUtil;

/**
 * 基础dialog封装
 */
public abstract class BaseDialog extends Dialog {
    protected Activity mContext;
    protected View rootView;

    public BaseDialog(Activity context) {
        super(context, UNUtil.getStyleId(context,"net_sdk_dialog_style"));
        this.mContext = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Must run before setContentView, because Window.requestFeature throws once content has
        // been added.
        hideNavigationBar();
        // The back key and outside taps do not close the dialog, so subclasses provide their own
        // close controls.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        rootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        setContentView(rootView);


        setSize();
        initView();

    }

    protected abstract int getLayoutId();



    private void hideNavigationBar() {
        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Whenever the system bars change visibility, for example when a swipe reveals them, the
        // immersive sticky flags are applied again so the bars hide.
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        });
    }

    protected abstract void initView();

    /**
     * 设置尺寸
     */
    protected void setSize(){

    }


    /**
     * 全屏。忽略刘海屏的影响
     */
    protected void setFullScreen() {
        WindowManager windowManager = getWindow().getWindowManager();
        Display d = windowManager.getDefaultDisplay();//为获取屏幕宽、高
        Point point = new Point();
        d.getSize(point);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = point.x; // 全屏
        lp.height = point.y;
        getWindow().setAttributes(lp);
    }


}
