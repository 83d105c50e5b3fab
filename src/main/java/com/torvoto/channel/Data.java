/*
 * Process-wide network flag, read and written through static accessors; it starts as true.
 */
package com.torvoto.channel;

public class Data {
    private static boolean netState = true;

    public static boolean getNetState() {
        return netState;
    }

    public static void setNetState(boolean state) {
        netState = state;
    }
}
