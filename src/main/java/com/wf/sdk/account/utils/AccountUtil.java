/*
 * Static helpers for the account screens: regex checks for passwords, usernames and 11-digit phone
 * numbers, ordering of saved login records, phone masking, keyboard hiding, dp/px conversion,
 * screen size, and flags read from AccountManager's init data. CheckUtil builds its toast-driven
 * validation on checkPhone, checkPassword and the register checks. The two sort methods hand the
 * ordering to LoginTimeMapComparator and LoginCountTimeComparator. The status-code helpers compare
 * against fixed literal codes.
 */
package com.wf.sdk.account.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.constants.AccountConstants;
import com.wf.sdk.account.internal.AccountManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class AccountUtil {
    private static final String TAG = AccountUtil.class.getSimpleName();

    /**
     * Accepts 6 to 16 ASCII letters or digits. The length test rejects out-of-range input before
     * the regex runs, so "abc12" (5 chars) returns false at once. A null password throws.
     */
    public static boolean checkPassword(String password) {
        int length = password.length();
        if (length < 6 || length > 16) {
            return false;
        }
        return Pattern.compile("^[a-zA-Z0-9]{6,16}$").matcher(password).matches();
    }

    /**
     * 以小写字母开头，可以包含下划线、数字，长度在6-20之间
     *
     * @param account
     * @return true 满足要求
     */
    public static boolean checkRegisterAccount(String account) {
        // The first character must be a lowercase ASCII letter followed by 5 to 19 more, so the
        // total length is 6–20: "a_1234" passes and "ab123" (5 chars) fails. The Pattern is
        // compiled on every call.
        return Pattern.compile("^[a-z][a-z\\d\\_]{5,19}$").matcher(account).matches();
    }

    public static boolean checkRegisterPassword(String password) {
        return Pattern.compile("^[a-zA-Z0-9]{6,16}$").matcher(password).matches();
    }

    /**
     * 检查是否为11位手机号码
     *
     * @param phone
     * @return true 满足要求
     */
    public static boolean checkPhone(String phone) {
        // Matches exactly 11 digits that start with 1 and have 3–9 as the second digit:
        // "13812345678" passes and "12812345678" fails.
        return Pattern.compile("^1[3-9]\\d{9}$").matcher(phone).matches();
    }

    /**
     * 根据最后一次登录时间进行排序,后登录的靠前，显示近10条登录账号
     *
     * @param map
     * @return
     */
    public static List<String> sortMapByLoginTime(LinkedHashMap<String, String> map) {
        List<String> unionLoginInfoDataList = new ArrayList<>();
        // A null or empty map yields an empty list, and map keys never reach the result.
        if (map != null && !map.isEmpty()) {
            Set<Map.Entry<String, String>> entries = map.entrySet();
            List<Map.Entry<String, String>> list = new ArrayList<>(entries);

            // LoginTimeMapComparator parses each value as UserInfo JSON and puts the newest
            // lastLoginTime first.
            Collections.sort(list, new LoginTimeMapComparator());
            int len = Math.min(list.size(), AccountConstants.ACCOUNT_MAX);
            for (Map.Entry<String, String> entry : list) {
                unionLoginInfoDataList.add(entry.getValue());
            }
            // Every value is collected and the list is then cut to the first min(size,
            // ACCOUNT_MAX). With 15 entries and a cap of 10, the 10 newest remain. subList returns
            // a view backed by the full list.
            unionLoginInfoDataList = unionLoginInfoDataList.subList(0, len);
        }
        return unionLoginInfoDataList;
    }

    /**
     * Sorts the caller's list in place and returns the same reference: higher loginCount first,
     * then later lastLoginTime. A null or empty list is returned untouched.
     */
    public static List<UserInfo> sortListByCountAndTime(List<UserInfo> list) {
        if (list != null && !list.isEmpty()) {
            Collections.sort(list, new LoginCountTimeComparator());
        }
        return list;
    }

    /**
     * 如果是今天，则格式化显示时间，如果不是今天，则原样返回
     *
     * @param context
     * @param loginTime
     * @return
     */
    public static String getLastLoginTimesContent(Context context, String loginTime) {
        return AccountTimesUtil.isToday(loginTime) ? AccountTimesUtil.formatTime(context, loginTime) : loginTime;
    }


    /**
     * 格式化手机号码中间四位 ****
     *
     * @param number
     * @return
     */
    public static String formatPhoneNumber(String number) {
        String ret = number;
        if (checkPhone(number)) {
            int len = number.length();
            // Only numbers that pass checkPhone are masked, with characters 3–6 replaced, so
            // "13812345678" becomes "138****5678". Any other input is returned unchanged.
            ret = number.substring(0, 3) + "****" + number.substring(7, len);
        }
        return ret;
    }

    /**
     * 收起软键盘
     *
     * @param activity
     */
    public static void hideSoftKeyboard(Context activity, List<View> viewlist) {
        if (viewlist == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (View view : viewlist) {
            // Each view's window token is passed with HIDE_NOT_ALWAYS. A null list returns before
            // the service is fetched.
            manager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 根据手机分辨率从dp转成px
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dp2px(Context context, float dpValue) {
        float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            // If the density cannot be read, for example because a null context throws, the value
            // is truncated and returned unscaled.
            return (int) dpValue;
        }
        // Adding 0.5 before the int cast rounds positive results to the nearest whole number: 10dp
        // at density 2.75 gives 27.5 + 0.5, so 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机分辨率从px转成dp
     *
     * @param context
     * @param pxValue
     * @return
     */
    public static int px2dp(Context context, float pxValue) {
        float scale;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) pxValue;
        }
        // The same rounding runs in reverse: 28px at density 2.75 gives 10.18 + 0.5, so 10dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getPhoneWidthPixels(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(dm);
        }
        // Without a WindowManager the metrics object is never filled, so the result is whatever a
        // newly constructed DisplayMetrics holds.
        return dm.widthPixels;
    }

    public static int getPhoneHeightPixels(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(dm);
        }
        return dm.heightPixels;
    }


    /**
     * 检测手松开时，鼠是否在EditText范围之内，若在EditText范围内输入法不收起，反之：输入法收起
     *
     * @param view
     * @param ev
     * @return
     */
    public static boolean isShouldHideInput(View view, MotionEvent ev) {
        // Returns true only when view is an EditText and the touch lies outside its bounds. A null
        // view or any other view type returns false.
        if (view != null && (view instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // The event's x and y are compared directly with window coordinates, so they must be
            // in that same space. The strict comparisons treat a touch exactly on an edge as
            // outside.
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏软键盘
     *
     * @param view
     */
    public static Boolean hideInputMethod(Context context, View view) {
        // Focus is cleared before the keyboard is hidden. The method always returns false.
        view.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * 是否需要登录后显示浮标
     *
     * @return
     */
    public static boolean showFloatView() {
        // True only when openFloatView equals 1.
        return AccountManager.getInstance().getInitData().openFloatView == 1;
    }

    /**
     * 是否需要显示自助注册入口
     *
     * @return
     */
    public static boolean showAccountRegister() {
        // The registration entry is shown for any value other than 1.
        return AccountManager.getInstance().getInitData().closeRegisterAccount != 1;
    }

    public static boolean showUserCenter() {
        return false;
    }

    public static String formatTips(String code, String msg) {
        // Places the code after the message in parentheses: ("E1", "Failed") gives "Failed(E1)".
        return String.format("%1$s(%2$s)", msg, code);
    }

    public static boolean isLogoff(String statusCode) {
        // Because equals is called on the literal, a null statusCode returns false here and in the
        // two checks below.
        return "A0203".equals(statusCode);
    }

    public static boolean isTokenInvalid(String statusCode) {
        return "A0230".equals(statusCode) || "A0200".equals(statusCode);
    }

    public static boolean isWrongPassword(String statusCode) {
        return "A0120".equals(statusCode);
    }
}
