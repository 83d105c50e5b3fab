package com.wf.sdk.account.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.wf.sdk.base.utils.ResUtil;

/**
 * Base of the account dialogs. The views are built on the first show() (onCreate runs init), not
 * in the constructor, so subclasses may set their own fields before initView reads them, and a
 * dialog shown again keeps its views.
 */
public abstract class BaseAccountDialog extends Dialog {
    protected Activity mContext;
    /**
     * Null until init inflates the layout.
     */
    protected View rootView;

    public BaseAccountDialog(Activity context) {
        this(context, ResUtil.getStyleId(context, "account_dialog_style"));
    }

    public BaseAccountDialog(Activity context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * The login flow goes on only through the dialogs' own buttons, so back and outside touches
     * do not close them.
     */
    protected void init() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Inflated into the window's content, so that the root's own width holds: the window wraps it.
        setContentView(ResUtil.getLayoutId(mContext, getLayoutName()));
        rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        initView();
    }

    protected abstract String getLayoutName();

    protected abstract void initView();

    protected View getView(String idName) {
        return rootView.findViewById(getViewId(idName));
    }

    protected int getViewId(String idName) {
        return ResUtil.getViewId(mContext, idName);
    }
}
