/*
 * A popup window that lists either saved fast-login accounts or saved usernames, in one list view
 * loaded from a layout resource. One of the two setup methods fills the list and wires its
 * listeners. Tapping a row dismisses the popup, then passes the row's item to the shared item
 * callback. Delete buttons inside the adapters report back through a callback. In account mode, a
 * footer row also reports an "add" tap.
 */
package com.wf.sdk.account.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.wf.sdk.account.adapter.FastAccountListAdapter;
import com.wf.sdk.account.adapter.UsernameListAdapter;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.callback.AccountListCallback;
import com.wf.sdk.account.callback.DeleteCallback;
import com.wf.sdk.account.callback.ItemCallback;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

import java.util.List;

/**
 * T is the type handed to the callbacks. Items are cast to T without a check, so T must match
 * UserInfo in account mode and String in username mode, or the failure appears where the callback
 * uses the item.
 */
public class AccountListPopup<T> extends PopupWindow {
    private static final String TAG = AccountListPopup.class.getSimpleName();
    private RoundCornerListView mLvList;

    /**
     * Receives delete and footer "add" events, only in fast-login mode.
     */
    AccountListCallback<T> mAccountListCallback;

    /**
     * Receives row taps in both modes.
     */
    ItemCallback<T> mItemCallback;

    public void setAccountListCallback(AccountListCallback<T> accountListCallback) {
        mAccountListCallback = accountListCallback;
    }

    public void setItemCallback(ItemCallback<T> itemCallback) {
        mItemCallback = itemCallback;
    }

    public AccountListPopup(Activity activity, int width, int height) {
        super();

        View contentView = View.inflate(activity, ResUtil.getLayoutId(activity, "layout_account_list"), null);
        mLvList = (RoundCornerListView) ResUtil.getViewByRootView(contentView, activity, "lv_list");
        this.setContentView(contentView);

        this.setWidth(width);
        this.setHeight(height);
        // Focusable lets the popup take touches and key events. The background drawable is set so
        // touches outside the popup can dismiss it. The color 0xf1f1f1 has a zero alpha byte, so
        // this background is fully transparent.
        this.setFocusable(true);
        this.setAnimationStyle(ResUtil.getStyleId(activity, "pop_animation"));
        this.setBackgroundDrawable(new ColorDrawable(0xf1f1f1));
    }

    public void setFastLoginPop(Activity activity, List<UserInfo> users) {
        final FastAccountListAdapter adapter = new FastAccountListAdapter(activity, users);
        mLvList.setAdapter(adapter);

        View footView = getFootView(activity);
        // Passing false makes the footer non-selectable, so it never reaches the item click
        // listener below. Taps on it go only through its own click listener.
        mLvList.addFooterView(footView, null, false);


        mLvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes before the callback runs, so the callback can open other UI
                // without this popup still showing.
                AccountListPopup.this.dismiss();
                LogUtil.iT(TAG, "position:" + position);
                UserInfo userInfo = adapter.getItem(position);
                // 设置item的点击回调
                if (mItemCallback != null) {
                    mItemCallback.onItemClick((T) userInfo);
                }
            }
        });

        adapter.setOnDeleteListener(new DeleteCallback<UserInfo> () {
            @Override
            public void onDelete(UserInfo userInfo) {
                // 添加目标item的删除监听
                if (mAccountListCallback != null) {
                    mAccountListCallback.onDelete((T)userInfo);
                }
            }
        });
    }

    public void setUsernamesPop(Activity activity, List<String> usernames, final DeleteCallback<String> deleteCallback) {
        // In username mode there is no footer, and deletes go to the passed deleteCallback rather
        // than mAccountListCallback.
        final UsernameListAdapter adapter = new UsernameListAdapter(activity, usernames);
        mLvList.setAdapter(adapter);

        mLvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AccountListPopup.this.dismiss();
                LogUtil.iT(TAG, "position:" + position);
                String username = adapter.getItem(position);
                // 设置item的点击回调
                if (mItemCallback != null) {
                    mItemCallback.onItemClick((T)username);
                }

            }
        });

        adapter.setOnDeleteListener(new DeleteCallback<String>() {
            @Override
            public void onDelete(String username) {
                // 添加目标item的删除监听
                if (deleteCallback != null) {
                    deleteCallback.onDelete(username);
                }
            }
        });
    }

    private View getFootView(Activity activity) {
        View footView = View.inflate(activity, ResUtil.getLayoutId(activity, "foot_add_account"), null);
        LinearLayout llFastAdd = (LinearLayout) ResUtil.getViewByRootView(footView, activity, "ll_fast_add");
        // The footer tap does not dismiss the popup; closing it is left to the add callback.
        llFastAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAccountListCallback != null) {
                    mAccountListCallback.onAdd();
                }
            }
        });
        return footView;
    }
}
