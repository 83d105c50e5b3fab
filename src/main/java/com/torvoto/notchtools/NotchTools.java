/*
 * Gives the top and bottom safe insets of a window's display cutout through one lazily created
 * shared instance. Both getters go through getCutout, which does the version check and the inset
 * lookup.
 */
package com.torvoto.notchtools;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;

import com.torvoto.androidx.annotation.DoNotInline;

/**
 * Reads the display cutout of a full-screen window, in pixels. Before API 28, and on a screen
 * without a cutout, both insets are 0.
 */
public class NotchTools {
    private static NotchTools fullScreenTools;

    public static NotchTools getFullScreenTools() {
        if (fullScreenTools == null) {
            fullScreenTools = new NotchTools();
        }
        return fullScreenTools;
    }

    public int getNotchHeight(Window window) {
        DisplayCutout cutout = getCutout(window);
        // A null cutout means a device below API 28, no insets yet, or no cutout; each of these
        // gives 0.
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    public int getSafeBottom(Window window) {
        DisplayCutout cutout = getCutout(window);
        return cutout == null ? 0 : cutout.getSafeInsetBottom();
    }

    private static DisplayCutout getCutout(Window window) {
        // DisplayCutout and getDisplayCutout exist only from API 28, so older devices stop here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        return Api28.getCutout(window);
    }

    /**
     * The API 28 calls sit in their own class and are kept from being inlined into getCutout, so
     * older versions never resolve them.
     */
    private static class Api28 {
        @DoNotInline
        static DisplayCutout getCutout(Window window) {
            // getRootWindowInsets is null until the decor view is attached, and that also gives 0.
            WindowInsets insets = window.getDecorView().getRootWindowInsets();
            return insets == null ? null : insets.getDisplayCutout();
        }
    }
}
