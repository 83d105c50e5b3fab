/*
 * Stand-in for NetEase's sdkwrapper. Its rL runs method bodies that the keyboard hides; those
 * bodies are not here, so rL runs none and throws.
 */
package com.netease.nis.sdkwrapper;

public class Utils {
    public static Object rL(Object[] args) {
        throw new UnsupportedOperationException("hidden method body " + args[args.length - 2] + " is not available");
    }
}
