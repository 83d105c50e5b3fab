package com.wf.sdk.account.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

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
        rootView = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutId(mContext, getLayoutName()), null);
        setContentView(rootView);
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
