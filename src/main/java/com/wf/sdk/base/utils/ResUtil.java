/*
 * Every lookup goes through getIdentifier with the app's own package name, so resources are found
 * by string name at runtime rather than through R fields. getViewByRootView and getStringValue
 * build on this id lookup.
 */
package com.wf.sdk.base.utils;

import android.content.Context;
import android.view.View;

/**
 * 按名字查资源 id，名字不存在时返回 0。
 */
public class ResUtil {

    private static int getId(Context context, String name, String type) {
        // getIdentifier searches by name on every call, which is slower than using a compiled R
        // constant.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getStringValue(Context context, String name) {
        int id = getId(context, name, "string");
        // A missing string resource gives an empty string rather than letting getString(0) throw.
        return id == 0 ? "" : context.getString(id);
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static View getViewByRootView(View rootView, Context context, String name) {
        return rootView.findViewById(getViewId(context, name));
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    public static int getDimenId(Context context, String name) {
        return getId(context, name, "dimen");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getAnimId(Context context, String name) {
        return getId(context, name, "anim");
    }
}
