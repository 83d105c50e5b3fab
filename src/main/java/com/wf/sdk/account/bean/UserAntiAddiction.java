/*
 * An immutable anti-addiction notice: scene, message and show-window value are set once by the
 * constructor and read back only through getters.
 */
package com.wf.sdk.account.bean;

public class UserAntiAddiction {
    /* 防沉迷场景 */
    private String scene;

    /* 提示信息 */
    private String msg;

    /* 是否需要弹出窗口提示 */
    private String showWindow;

    /**
     * Arguments are stored as given, nulls included.
     */
    public UserAntiAddiction(String scene, String msg, String showWindow) {
        this.scene = scene;
        this.msg = msg;
        this.showWindow = showWindow;
    }

    public String getScene() {
        return scene;
    }

    public String getMsg() {
        return msg;
    }

    public String getShowWindow() {
        return showWindow;
    }
}
