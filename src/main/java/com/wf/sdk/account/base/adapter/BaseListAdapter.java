package com.wf.sdk.account.base.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import com.wf.sdk.account.callback.DeleteCallback;

import java.util.List;

/**
 * List adapter over the caller's own list (kept by reference), with a delete listener for rows
 * that can be removed.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    private final List<T> mListData;
    private DeleteCallback<T> mDeleteCallback;

    public BaseListAdapter(Activity context, List<T> listData) {
        mListData = listData;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public T getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnDeleteListener(DeleteCallback<T> deleteCallback) {
        mDeleteCallback = deleteCallback;
    }

    protected void onDelete(T item) {
        mDeleteCallback.onDelete(item);
    }
}
