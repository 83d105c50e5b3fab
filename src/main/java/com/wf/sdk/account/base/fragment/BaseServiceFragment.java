package com.wf.sdk.account.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.wf.sdk.account.callback.BackHandledInterface;
import com.wf.sdk.base.utils.ResUtil;

/**
 * A page of the customer-service screen. The screen hides and shows its pages instead of
 * replacing them, so the page that becomes visible tells the screen that it takes the back key.
 */
public abstract class BaseServiceFragment extends Fragment {
    protected Activity mActivity;
    private View mRootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(ResUtil.getLayoutId(mActivity, getLayoutName(mActivity)), container, false);
        initView(mRootView);
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!isHidden()) {
            setSelected();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setSelected();
        }
    }

    private void setSelected() {
        if (mActivity instanceof BackHandledInterface) {
            ((BackHandledInterface) mActivity).setSelectedFragment(this);
        }
    }

    /**
     * Looks in the layout just inflated, so it works inside initView too.
     */
    protected View getView(String idName) {
        return mRootView.findViewById(ResUtil.getViewId(mActivity, idName));
    }

    protected abstract void initView(View container);

    protected abstract String getLayoutName(Activity activity);

    /**
     * @return true if the page handled the back key itself
     */
    public abstract boolean onBackPressed();
}
