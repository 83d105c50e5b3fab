/*
 * Lists UserInfo results, each row showing a formatted username and last-login time with a copy
 * action. It extends BaseAdapter directly, so it supplies its own count, item and id lookups over
 * the list given to the constructor, and it treats a null list as empty. Tapping copy puts the
 * username on the clipboard, shows a centered toast and submits event 613 through
 * AccountEventManager.
 */
package com.wf.sdk.account.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.internal.AccountEventManager;
import com.wf.sdk.account.utils.AccountUtil;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

import java.util.List;

public class RetrieveResultAdapter extends BaseAdapter {

    private static final String TAG = RetrieveResultAdapter.class.getSimpleName();
    private List<UserInfo> mListData;
    private Activity mContext;

    public RetrieveResultAdapter(Activity context, List<UserInfo> listData) {
        this.mContext = context;
        this.mListData = listData;
    }

    @Override
    public int getCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public UserInfo getItem(int i) {
        // Returns null only when the list itself is null; an out-of-range index on a non-null list
        // throws from List.get.
        return mListData == null ? null : mListData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are just positions, so they are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(view == null) {
            view = View.inflate(mContext, ResUtil.getLayoutId(mContext, "item_retrieve_result"), null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        
        final UserInfo userInfo = getItem(i);
        LogUtil.iT(TAG, "userInfo:"+userInfo);
        // Text and listener are bound only for a non-null item.
        if(userInfo != null) {
            // Held as final so that the click listener copies the username of this row as it is
            // bound now.
            final String username = userInfo.account;
            String lastLoginTimes = userInfo.lastLoginTime;
            
            String usernameFormat = ResUtil.getStringValue(mContext, "account_item_username");
            String timeFormat = ResUtil.getStringValue(mContext, "account_item_last_time");
            
            viewHolder.mTvItemRetrieveUsername.setText(String.format(usernameFormat, username));
            viewHolder.mTvItemRetrieveTime.setText(String.format(timeFormat, 
                    AccountUtil.getLastLoginTimesContent(mContext, lastLoginTimes)));
            
            // The listener is replaced on each bind so that a recycled row copies its current
            // username.
            viewHolder.mTvItemRetrieveCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.copy(mContext, username);
                    CommonUtils.centerToast(mContext, 
                            ResUtil.getStringValue(mContext, "account_copy_success"));
                    
                    AccountEventManager.getInstance().submitEvent(613);
                }
            });
        }
        return view;
    }
    
    /**
     * Declared as an inner class so that the view lookups can use the outer mContext.
     */
    class ViewHolder {
        
        TextView mTvItemRetrieveUsername;
        TextView mTvItemRetrieveTime;
        TextView mTvItemRetrieveCopy;
        
        public ViewHolder(View rootView) {
            mTvItemRetrieveUsername = (TextView) ResUtil.getViewByRootView(rootView, mContext, "tv_item_retrieve_username");
            mTvItemRetrieveTime = (TextView) ResUtil.getViewByRootView(rootView, mContext, "tv_item_retrieve_time");
            mTvItemRetrieveCopy = (TextView) ResUtil.getViewByRootView(rootView, mContext, "tv_item_retrieve_copy");
        }
    }
}
