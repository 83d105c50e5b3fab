/*
 * A PopupWindow holding fields for three keyboard views (number, chars and ABC) and the EditText
 * or WebView it serves. The constructor is private, so outside code goes through getInstance. The
 * constructor sizes the window and sets its touch and focus behaviour, and it sets the inflated
 * content view only while the static IsDisable flag is false. The numbered listener classes reach
 * the keyboard views and attachView through package-level static helpers that take the popup as an
 * argument. Most methods put their arguments into an array for Utils.rL and cast the result.
 */
package com.netease.neteasesafekeyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.netease.nis.sdkwrapper.Utils;

import java.util.HashMap;
import java.util.Map;

public class PopwinSoftkeyboard extends PopupWindow {

    /**
     * These are compile-time constants, so their values are copied into any class that uses them,
     * and changing a value requires those classes to be rebuilt.
     */
    public static final int KEYBOARD_ABC = 11;
    public static final int KEYBOARD_NUMBER = 12;
    public static final int KEYBOARD_SYMBOL = 13;

    public static final String verion = "2.0";

    private NumVirtualKeyboardView numKeyboard;
    private CharsVirtualKeyboardView charsKeyboard;
    private AbcVirtualKeyboardView abcKeyboard;

    private EditText editText;
    private String title = null;
    private final View contentView;
    private Activity activity;

    private boolean isWebMode = false;
    private boolean isUpper = false;
    private boolean isInitialized = false;
    private Map<Object, Integer> keyCodes = new HashMap<>();

    /**
     * Static, so it is shared by every instance; once DisableHandler sets it, any popup
     * constructed after that skips setContentView.
     */
    public static boolean IsDisable;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that initialises this
     * class, and it throws if that thread has no Looper.
     */
    private static final Handler handler = new DisableHandler();

    // Disables the keyboard when a message with what == 1 and arg1 == -1 arrives
    static final class DisableHandler extends Handler {
        private DisableHandler() {
        }

        public final void handleMessage(Message msg) {
            // Only the exact pair is acted on: what 1 with arg1 -1 sets the flag, while what 1
            // with arg1 0 leaves it unchanged. Every message then still goes to the base Handler.
            if (msg.what == 1 && msg.arg1 == -1) {
                IsDisable = true;
            }
            super.handleMessage(msg);
        }
    }


    public static PopwinSoftkeyboard getInstance(Activity activity) {
        // Static, so the first slot of the array is null where instance methods pass this.
        return (PopwinSoftkeyboard) Utils.rL(new Object[]{null, activity, 65, 1586340580350L});
    }

    private PopwinSoftkeyboard(Activity activity) {
        this.activity = activity;

        // Inflated with a null parent, so the root's layout_ parameters are not applied, and the
        // window size set below governs instead.
        contentView = LayoutInflater.from(this.activity).inflate(R.layout.pop_softkeyboard, null);

        DisplayMetrics dm = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(dip2px(this.activity, 260));
        setAnimationStyle(R.style.popwin_anim_style);
        setTouchable(true);

        // Focusable only on API 18; on every other level the window stays non-focusable, so input
        // focus remains with the window underneath.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setFocusable(false);
        } else {
            setFocusable(true);
        }

        // A non-null background together with outside-touchable lets PopupWindow close on an
        // outside touch on older platform levels.
        setBackgroundDrawable(new BitmapDrawable());

        setOutsideTouchable(true);

        // update() only changes a window that is already showing, so this call has no visible
        // effect on a new popup.
        update();

        // If IsDisable is already true, contentView is still inflated but never set, so the popup
        // has no content view.
        if (!IsDisable) {
            setContentView(contentView);
        }

    }

    // Static helpers used by the listener classes of this package
    static AbcVirtualKeyboardView getAbcKeyboard(PopwinSoftkeyboard popup) {
        // Package access, with the popup passed explicitly, is how the listener classes reach the
        // keyboard view; a result of another type throws ClassCastException at this cast.
        return (AbcVirtualKeyboardView) Utils.rL(new Object[]{null, popup, 61, 1586340580346L});
    }

    static void attachView(PopwinSoftkeyboard popup, View v) {
        // Listeners $1 and $8 call this with the same view just before calling show(View).
        Utils.rL(new Object[]{null, popup, v, 62, 1586340580347L});
    }

    static CharsVirtualKeyboardView getCharsKeyboard(PopwinSoftkeyboard popup) {
        return (CharsVirtualKeyboardView) Utils.rL(new Object[]{null, popup, 63, 1586340580348L});
    }

    static NumVirtualKeyboardView getNumKeyboard(PopwinSoftkeyboard popup) {
        return (NumVirtualKeyboardView) Utils.rL(new Object[]{null, popup, 64, 1586340580349L});
    }

    public int dip2px(Context context, float dpValue) {
        // dpValue is boxed into the array, and a null result fails when it is unboxed to int.
        return (Integer) Utils.rL(new Object[]{this, context, Float.valueOf(dpValue), 66, 1586340580351L});
    }
    /**
     * 初始化EditText
     */
    public PopwinSoftkeyboard initEditText(EditText editText, Boolean isPassword) {
        // isPassword is a Boolean object, so a null argument goes into the array without failing
        // at unboxing.
        return (PopwinSoftkeyboard) Utils.rL(new Object[]{this, editText, isPassword, 67, 1586340580352L});
    }

    /**
     * 初始化EditText
     */
    public PopwinSoftkeyboard initEditText(EditText editText, Boolean isPassword, int secureKeyboardMode) {
        return (PopwinSoftkeyboard) Utils.rL(new Object[]{this, editText, isPassword, Integer.valueOf(secureKeyboardMode), 68, 1586340580353L});
    }

    /**
     * 初始化EditText
     */
    public PopwinSoftkeyboard initEditText(EditText editText, Boolean isSameWithWeb, Boolean isPassword) {
        // The third argument's type decides between overloads: initEditText(et, true, 12) picks
        // the (Boolean, int) version, while initEditText(et, true, true) picks this one.
        return (PopwinSoftkeyboard) Utils.rL(new Object[]{this, editText, isSameWithWeb, isPassword, 69, 1586340580354L});
    }

    /**
     * 初始化EditText
     */
    public PopwinSoftkeyboard initEditText(EditText editText, Boolean isPassword, Boolean isEmail, Boolean isJump, Boolean isAmount, int secureKeyboardMode) {
        // The four Booleans and the boxed mode are placed in the array in parameter order.
        return (PopwinSoftkeyboard) Utils.rL(new Object[]{this, editText, isPassword, isEmail, isJump, isAmount, Integer.valueOf(secureKeyboardMode), 70, 1586340580355L});
    }

    /**
     * 初始化WebView
     */
    public PopwinSoftkeyboard initWebModeKeyboard(String editId, WebView webView, Boolean isPassword) {
        // Here the field is named by editId inside the WebView instead of being passed as an
        // EditText.
        return (PopwinSoftkeyboard) Utils.rL(new Object[]{this, editId, webView, isPassword, 71, 1586340580356L});
    }

    public PopwinSoftkeyboard setTitle(String title) {
        return (PopwinSoftkeyboard) Utils.rL(new Object[]{this, title, 72, 1586340580357L});
    }


    public void show(View v) {
        // Listeners $1 and $8 reach this right after attachView, using the same view.
        Utils.rL(new Object[]{this, v, 73, 1586340580358L});
    }

}
