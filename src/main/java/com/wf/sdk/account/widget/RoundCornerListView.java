/*
 * Gives the list an outline the size of its current bounds with rounded corners, and clips drawing
 * to that outline.
 */
package com.wf.sdk.account.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ListView;

/**
 * ListView whose content is clipped to rounded corners.
 */
public class RoundCornerListView extends ListView {
    private static final int RADIUS_DP = 6;

    public RoundCornerListView(Context context) {
        this(context, null);
    }

    public RoundCornerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is converted from dp to pixels once, when the view is built: 6 dp at density
        // 3 gives 18 px.
        final float radius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without clipping, the outline would only shape the shadow. Clipping is what cuts the
        // content's corners.
        setClipToOutline(true);
    }
}
