/*
 * Holds one checked/unchecked state in a static field that every caller in the process shares, and
 * maps that state to a checkbox drawable looked up by name through ResUtil.
 * initCheckBoxImageResource resets the state to unchecked, and onChange flips it and then sets the
 * matching image.
 */
package com.wf.sdk.account.utils;

import android.content.Context;
import android.widget.ImageView;

import com.wf.sdk.base.utils.ResUtil;

public class CheckBoxUtils {
    private static final String CHECKED = "checked";
    private static final String UNCHECK = "uncheck";
    private static String tag = CheckBoxUtils.UNCHECK;

    public static boolean isChecked(Context context) {
        return CHECKED.equals(tag);
    }

    public static void onChange(Context context, ImageView img){
        // The flip must run before the image lookup, because the lookup reads the new state.
        changeTagAndStore(context);
        img.setImageResource(getCheckBoxImageResource(context));
    }

    public static int getCheckBoxImageResource(Context context){
        boolean checked = isChecked(context);
        String icon = checked ? "account_checkbox_checked":"account_checkbox_normal";
        return ResUtil.getDrawableId(context,icon);
    }

    public static int initCheckBoxImageResource(Context context){
        setTag(context,UNCHECK);
        return ResUtil.getDrawableId(context,"account_checkbox_normal");
    }

    private static String changeTag(Context context){
        return isChecked(context) ? UNCHECK : CHECKED;
    }

    private static boolean setTag(Context context, String tagStr){
        tag = tagStr;
        return true;
    }

    private static boolean changeTagAndStore(Context context){
        return setTag(context,changeTag(context));
    }

}
