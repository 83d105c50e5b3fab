/*
 * Base for the pay fragments: onCreateView inflates the layout the subclass names, then calls
 * initView and initData in that order, so data loading can rely on views already found.
 */
package com.wf.sdk.pay.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.wf.sdk.pay.activities.UniversalPayActivity;

public abstract class BaseFragment extends Fragment {
	public UniversalPayActivity mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set before any hook runs, so getLayoutId, initView and initData can all use it; a host
		// other than UniversalPayActivity fails this cast.
		mContext = (UniversalPayActivity) getActivity();
		//加载子类提供的布局
		View view = inflater.inflate(getLayoutId(mContext), container, false);
		//一次性初始化方法
		initView(view);
		//请求数据,填充数据
		initData();
		return view;
	}

	protected abstract int getLayoutId(Activity context);

	protected abstract void initView(View view);

	protected void initData() {}

}
