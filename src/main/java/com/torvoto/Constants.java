package com.torvoto;

public class Constants {
    /**
     * Log tag shared by the game shell.
     */
    public static final String TAG = "torvoto";
}
