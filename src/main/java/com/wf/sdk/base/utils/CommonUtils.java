/*
 * Static helpers shared across the SDK: string encoding, toasts, clipboard, app launching,
 * identity-input checks, device and process state, and JSON-to-map copying. Most methods are
 * independent; several validation and launch helpers report failure by showing a localized tip
 * through showToast or centerToast. Both toast methods fetch text through ResUtil. The only
 * mutable state is lastClickTime, which isDoubleClick reads and updates.
 */
package com.wf.sdk.base.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.wf.sdk.base.utils.toast.ToastUtils;
import com.wf.sdk.base.utils.toast.style.BlackToastStyle;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CommonUtils {

    private static final String TAG = CommonUtils.class.getSimpleName();
    /**
     * Time of the last click accepted by isDoubleClick, in epoch milliseconds; 0 until the first
     * call.
     */
    private static long lastClickTime = 0;

    /**
     * The tips come first and the code goes in brackets, so ("A0120", "密码错误") gives
     * "密码错误(A0120)".
     */
    public static String formatTips(String code, String tips) {
        return String.format("%1$s(%2$s)", tips, code);
    }

    /**
     * Returns length letters and digits, each drawn from the 62 of them; a length of 0 or less gives "".
     */
    public static String getAesKey(int length) {
        String chars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        SecureRandom random = new SecureRandom();
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < length; i++) {
            key.append(chars.charAt(random.nextInt(chars.length())));
        }
        return key.toString();
    }

    public static boolean isGranted(final Context context, final String permission) {
        // Below API 23 this returns true without checking, since no runtime check is made there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        //已授权
        return true;
    }

    public static String toUrlEncoded(String text) {
        // Null, empty input and any encoding exception all yield "" rather than throwing.
        if (null != text && !"".equals(text)) {
            try {
                return URLEncoder.encode(new String(text.getBytes(), "UTF-8"), "UTF-8");
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }
    }


    /**
     * Empty or null text yields "". Otherwise the UTF-8 bytes are encoded with NO_WRAP, so the
     * output has no line breaks.
     */
    public static String base64Encode(String text) throws UnsupportedEncodingException {
        if (TextUtils.isEmpty(text)) {
            return "";
        } else {
            byte[] encode = text.getBytes("UTF-8");
            return Base64.encodeToString(encode, Base64.NO_WRAP);
        }
    }

    public static String base64Encode(byte[] data) throws UnsupportedEncodingException {
        if (data == null) {
            LogUtil.iT(TAG, "base64Encode data 为空");
            return "";
        } else {
            return Base64.encodeToString(data, Base64.NO_WRAP);
        }
    }

    /**
     * Empty input yields "". The decoded bytes are turned into a String with the platform default
     * charset.
     */
    public static String base64Decode(String encoded) {
        if (TextUtils.isEmpty(encoded)) {
            return "";
        } else {
            byte[] decode = Base64.decode(encoded.getBytes(), Base64.NO_WRAP);
            return new String(decode);
        }
    }

    /**
     * Unlike base64Decode, empty input yields null here, so callers must check for null.
     */
    public static byte[] base64DecodeAes(String encoded) {
        if (TextUtils.isEmpty(encoded)) {
            return null;
        } else {
            return Base64.decode(encoded.getBytes(), Base64.NO_WRAP);
        }
    }

    /**
     * An empty or null content leaves the clipboard unchanged.
     */
    public static void copy(Context context, String content) {
        if (!TextUtils.isEmpty(content)) {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            cm.setPrimaryClip(ClipData.newPlainText("Label", content));
        }
    }
    /**
     * The black style is set before each show, replacing any style set elsewhere; the context
     * argument is not used.
     */
    public static void centerToast(Context context,String msg){
        ToastUtils.setStyle(new BlackToastStyle());
        ToastUtils.show(msg);
    }

    public static void showToast(Context context, String msg) {
        ToastUtils.setStyle(new BlackToastStyle());
        ToastUtils.show(msg);

    }

    public static void showToastNetError(Context context) {
        showToast(context, ResUtil.getStringValue(context, "base_net_tips_text"));
    }

    /**
     * Returns false for null or empty names and when the package manager cannot find the name.
     */
    public static boolean checkApkExist(Context context, String packgeName) {
        if (packgeName == null || "".equals(packgeName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packgeName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A null or empty URL does nothing, so callers can pass an unset URL without a check.
     */
    public static void openBrowser(Activity context, String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent action = new Intent();
            action.setAction(Intent.ACTION_VIEW);
            action.setData(Uri.parse(url));
            context.startActivity(action);
        }

    }

    /**
     * A configuration orientation that is neither landscape nor portrait is treated as landscape.
     */
    public static boolean isLandscape(Context activity) {
        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE && orientation != Configuration.ORIENTATION_PORTRAIT) {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        }
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The launcher activity is started only if checkApkExist finds the package. A failed launch
     * shows the same not-installed tip as a missing package.
     */
    public static void jumpToWeChat(Activity context) {
        if (CommonUtils.checkApkExist(context, "com.tencent.mm")) {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                ComponentName cmp = new ComponentName("com.tencent.mm",
                        "com.tencent.mm.ui.LauncherUI");
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                CommonUtils.centerToast(context, ResUtil.getStringValue(context, "base_no_install_wx"));
            }
        } else {
            CommonUtils.centerToast(context, ResUtil.getStringValue(context, "base_no_install_wx"));
        }
    }

    public static void jumpToQqChat(Activity context, String qq) {
        if (CommonUtils.checkApkExist(context, "com.tencent.mobileqq")) {
            // The qq value is appended to the URI as given, with no encoding.
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq
                    + "&version=1";
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            CommonUtils.centerToast(context, ResUtil.getStringValue(context, "base_no_install_qq"));
        }
    }

    public static boolean checkIdCard(String idCard) {
        return IdCardUtil.isValidCard(idCard);
    }

    /**
     * 判断两次触发点击间隔是否小于2000ms
     */
    public static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        // Only the accepted click updates lastClickTime. Example: a click accepted at 0 ms, then
        // calls at 1500 ms (true, no update) and 2500 ms (false, since 2500 is not below 2000)
        // measure both gaps from 0 ms.
        if (0 < timeD && timeD < 2000) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    public static boolean checkRealName(String name) {
        // Allows 2 to 50 characters in total. The name must start with a CJK ideograph, and runs
        // of ideographs may be separated by a single middle dot.
        String regex = "(?=.{2,})(?!.{51,})^[\\u4e00-\\u9fa5]([·]?[\\u4e00-\\u9fa5]+)*$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(name);
        return m.matches();
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest; for example 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding the other way: 28 px at density 2.75 gives about 10.18 + 0.5, truncated to
        // 10 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Checks run in order: name present, name format, ID present, ID validity. The first failure
     * shows its tip and returns false. Empty and malformed names share the same tip.
     */
    public static boolean checkIdCard(Context context, String name, String idNo) {
        //1.验证身份证号码
        if (TextUtils.isEmpty(name)) {
            showToast(context, ResUtil.getStringValue(context, "base_name_input_tips"));
            return false;
        } else if (!CommonUtils.checkRealName(name)) {
            showToast(context, ResUtil.getStringValue(context, "base_name_input_tips"));
            return false;
        } else if (TextUtils.isEmpty(idNo)) {
            showToast(context, ResUtil.getStringValue(context, "base_input_id_card_empty_tip"));
            return false;
        } else if (!CommonUtils.checkIdCard(idNo)) {
            showToast(context, ResUtil.getStringValue(context, "base_id_input_tips"));
            return false;
        } else {
            return true;
        }
    }

    public static boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // A null process list is treated as not in the foreground.
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only a process whose name equals the package name counts, so extra processes of the
            // same app are ignored.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static String intTo2Point(int i) {
        DecimalFormat df = new DecimalFormat("#0.00");
        // Treats the int as hundredths. For example, 1234 gives "12.34" and 5 gives "0.05".
        return df.format(i * 0.01);
    }

    public static String getProcessName(Context cxt) {
        int pid = -1;
        ActivityManager am = null;
        try {
            pid = android.os.Process.myPid();
            am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> running = am.getRunningAppProcesses();
            // Returns the name of the entry whose pid matches this process. Returns null if none
            // matches or any exception occurs.
            if (running != null && running.size() > 0) {
                for (ActivityManager.RunningAppProcessInfo procInfo : running) {
                    if (procInfo.pid == pid) {
                        return procInfo.processName;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Accepts anything java.net.URL can parse; null or empty is false.
     */
    static boolean isValidUrl(String url) {
        if (url == null || url.length() == 0) {
            return false;
        }
        try {
            new URL(url);
            return true;
        } catch (MalformedURLException e) {
            return false;
        }
    }

    public static boolean sdkVersionBiggerThanM(Activity context) {
        ApplicationInfo info = context.getApplicationInfo();
        int targetVersion = info.targetSdkVersion;
        // Requires both the value from DeviceUtil.getAndroidVersion and the app's targetSdkVersion
        // to be at least API 23.
        return DeviceUtil.getAndroidVersion() >= Build.VERSION_CODES.M && targetVersion >= Build.VERSION_CODES.M;
    }

    public static boolean isSuEnable() {
        boolean suEnable = false;
        // Scans these six directories in order and stops at the first su file that exists and is
        // executable.
        String[] pathArray = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/", "/su/bin/"};
        try {
            for (String path : pathArray) {
                File su = new File(path + "su");
                if (su.exists() && su.canExecute()) {
                    LogUtil.iT(TAG, "find su in : " + path);
                    suEnable = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return suEnable;
    }

    public static boolean checkRootAndTips(Context context) {
        if (isSuEnable()) {
            centerToast(context, ResUtil.getStringValue(context, "base_is_root_tip"));
        } else {
            LogUtil.iT(TAG, "非root");
        }
        // The returned value comes from a second scan, separate from the one that decided whether
        // to show the toast.
        return isSuEnable();
    }

    public static void activityStop(Context context) {
        if (context == null) {
            return;
        }
        //判断应用是否在前台
        if (!isAppOnForeground(context)) {   //应用转后台的逻辑
            CommonUtils.centerToast(context, getAppName(context) + ResUtil.getStringValue(context, "base_to_home_tip"));

        }
    }

    public static String getAppName(Context context) {
        // Null context or any failure reading the label yields "".
        if (context == null) {
            return "";
        }
        String appName = "";
        try {
            appName = String.valueOf(context.getPackageManager().getApplicationLabel(
                    context.getApplicationInfo()));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return appName;
    }

    public static boolean isPrimitive(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj.getClass().isPrimitive()) {
            return true;
        }
        // Boxed wrappers and String all count as primitive here; null is false.
        if (obj instanceof Boolean) {
            return true;
        }
        if (obj instanceof Integer) {
            return true;
        }
        if (obj instanceof Long) {
            return true;
        }
        if (obj instanceof Float) {
            return true;
        }
        if (obj instanceof Double) {
            return true;
        }
        if (obj instanceof Byte) {
            return true;
        }
        if (obj instanceof Short) {
            return true;
        }
        if (obj instanceof Character) {
            return true;
        }
        if (obj instanceof String) {
            return true;
        }
        return false;
    }

    public static HashMap<String, String> parseJson2Map(JSONObject jsonObject, HashMap<String, String> paramsMap) {
        // Mutates and returns the map passed in. Every key is copied with its optString value. The
        // listed short keys also get a second entry under a longer name; for example {"ab":"7"}
        // adds both ab=7 and orderId=7.
        Iterator it = jsonObject.keys();
        while (it.hasNext()) {
            String key = (String) it.next();
            String value = jsonObject.optString(key);
            paramsMap.put(key, value);
            switch (key) {
                case "aa":
                    paramsMap.put("mRate", value);
                    break;
                case "ab":
                    paramsMap.put("orderId", value);
                    break;
                case "ad":
                    paramsMap.put("payCode", value);
                    break;
                case "ae":
                    paramsMap.put("pay_url", value);
                    break;
                case "af":
                    paramsMap.put("prepay_id", value);
                    break;
                case "ag":
                    paramsMap.put("prepay_url", value);
                    break;
                default:
                    break;
            }
        }
        return paramsMap;
    }

    public static  boolean isAssetExists(Context context, String filename) {
        // True only if the asset opens and closes without error. An IOException from either open
        // or close returns false.
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(filename);
            if (null != inputStream) {
                inputStream.close();
                return true;
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    /**
     * 开关值为 1 时返回 true
     * @return {@code true} 开启
     *          {@code false} 关闭
     */
    public static boolean getOpen(int openFlag) {
        // Any value other than 1, such as 0 or 2, counts as off.
        return openFlag == 1;
    }

    /**
     * 获取是否开启应用内下载开关， 1--》开启应用内下载； 0--》关闭应用内下载
     * @return {@code true} 开启应用内下载
     *          {@code false} 关闭应用内下载
     */
    public static boolean showDownloadInApp(int downDirectType) {
        // As with getOpen, only exactly 1 enables in-app download.
        return downDirectType == 1;
    }
}
