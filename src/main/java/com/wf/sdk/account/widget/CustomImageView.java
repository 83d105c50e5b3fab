/*
 * An ImageView that keeps its normally measured width and sets its height so the drawable's aspect
 * ratio is preserved.
 */
package com.wf.sdk.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

// 让高度随着宽度的变化而变化，等比例

        if (super.getDrawable()!=null&&super.getDrawable().getIntrinsicWidth()!=0&&super.getDrawable().getIntrinsicHeight()!=0) {
            int width = getMeasuredWidth();

            // Multiplying before dividing keeps integer precision. Example: a 200x100 drawable at
            // width 600 gives 100 * 600 / 200 = 300. The guard above skips zero intrinsic sizes,
            // which avoids dividing by zero.
            setMeasuredDimension(width, getDrawable().getIntrinsicHeight() * width / getDrawable().getIntrinsicWidth());
        }

    }
}
