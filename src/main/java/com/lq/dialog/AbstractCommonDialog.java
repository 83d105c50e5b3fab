/*
 * Sizes the dialog window from the screen orientation and display size, and finds child views by
 * resource name. BaseDialog.onCreate calls setSize, which takes the landscape or portrait path.
 * Subclasses can override the width bound and padding getters to change the result.
 */
package com.lq.dialog;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.lq.util.NetCheckUtil;
import com.lq.util.UNUtil;

public abstract class AbstractCommonDialog extends BaseDialog {
    private static final String TAG=AbstractCommonDialog.class.getSimpleName();

    public AbstractCommonDialog(Activity context) {
        super(context);
    }

    @Override
    protected void setSize() {
        if (NetCheckUtil.isLandscape(mContext)) {
            setLandscape();
        } else {
            setPortraitSize();
        }
    }

    /**
     * Landscape ignores the screen width: the window is set to getMaxWidthDp by defaultHeightDp,
     * each converted with dip2px, and the decor view padding is cleared.
     */
    protected void setLandscape() {
        int width = getMaxWidthDp();
        getPoint();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = NetCheckUtil.dip2px(mContext, width);
        lp.height = NetCheckUtil.dip2px(mContext, defaultHeightDp);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
    }

    /**
     * Screen width minus the padding on both sides, in dp, is clamped to the min and max bounds.
     * With the defaults, a 411dp screen gives 411 - 54 = 357, which is above 320, so the window is
     * 320dp wide.
     */
    protected void setPortraitSize() {
        //默认边间距 27dp，需要跟随屏幕宽度进行调整
        int padding = getPaddingHorizontal();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.height = NetCheckUtil.dip2px(mContext, defaultHeightDp);
        Point point = getPoint();
        int availableWidth = NetCheckUtil.px2dip(mContext, point.x) - padding * 2;
        if (availableWidth > getMaxWidthDp()) {
            layoutParams.width = NetCheckUtil.dip2px(mContext, getMaxWidthDp());
        } else if (availableWidth < getMinWidthDp()) {
            layoutParams.width = NetCheckUtil.dip2px(mContext, getMinWidthDp());
        } else {
            // Within bounds, the window fills the width and the decor view padding makes the side
            // gaps.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            int paddingPx = NetCheckUtil.dip2px(mContext, padding);
            getWindow().getDecorView().setPadding(paddingPx, 0, paddingPx, 0);
        }
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Max and min are equal by default, so without overrides the portrait width always resolves to
     * 320dp.
     */
    private final int defaultMaxWidthDp = 320;
    private final int defaultMinWidthDp = 320;
    private final int defaultHeightDp = 320;

    private final int defaultPaddingHorizontal = 27;


    protected int getMaxWidthDp() {
        return defaultMaxWidthDp;
    }

    protected int getMinWidthDp() {
        return defaultMinWidthDp;
    }

    protected int getPaddingHorizontal() {
        return defaultPaddingHorizontal;
    }

    protected Point getPoint() {
        WindowManager windowManager = getWindow().getWindowManager();
        Display d = windowManager.getDefaultDisplay();//为获取屏幕宽、高
        Point point = new Point();
        d.getSize(point);
        return point;
    }
    /**
     * rootView is set only in onCreate, so call this from initView or later.
     */
    public  View getView(String key){
        return UNUtil.getViewByRootView(rootView,mContext,key);
    }
}
