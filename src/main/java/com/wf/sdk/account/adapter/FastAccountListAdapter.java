/*
 * Shows saved accounts as rows, each with the account name, a formatted last-login time, a delete
 * icon and a marker for the account whose user id matches the common user id kept by AccountDao.
 * Rows are recycled through a ViewHolder held in the view tag. Tapping the delete icon opens a
 * TipsDialog. Only its left confirm button removes the account from the list passed in, notifies
 * the adapter and then calls the inherited onDelete with that account.
 */
package com.wf.sdk.account.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wf.sdk.account.base.adapter.BaseListAdapter;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.utils.AccountDao;
import com.wf.sdk.account.utils.AccountUtil;
import com.wf.sdk.base.dialog.TipsDialog;
import com.wf.sdk.base.interfaces.IDialogClickListener;
import com.wf.sdk.base.utils.ResUtil;

import java.util.List;

public class FastAccountListAdapter extends BaseListAdapter<UserInfo> {

    private static final String TAG = FastAccountListAdapter.class.getSimpleName();
    private Activity mContext;
    private List<UserInfo> mListData;

    public FastAccountListAdapter(Activity context, List<UserInfo> listData) {
        super(context, listData);
        this.mContext = context;
        this.mListData = listData;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, ResUtil.getLayoutId(mContext, "item_fast_account_list"), null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        UserInfo data = getItem(position);
        // The resource format string is filled with the text AccountUtil builds from the stored
        // last-login time.
        String itemTimeFormat = ResUtil.getStringValue(mContext, "account_item_last_time");
        viewHolder.mTvItemTimes.setText(String.format(itemTimeFormat, AccountUtil.getLastLoginTimesContent(mContext, data.lastLoginTime)));
        // With one row or fewer the delete icon is hidden, so the last remaining account cannot be
        // removed from this list.
        viewHolder.mIvItemDelete.setVisibility(getCount() <= 1 ? View.GONE : View.VISIBLE);

        // The common user id is read on every bind, so a change to it appears after the next
        // redraw.
        String userId = AccountDao.getInstance().getCommonUserId(mContext);
        int visible = getVisible(data, userId);

        viewHolder.mTvItemCommon.setVisibility(visible);
        viewHolder.mTvItemAccount.setText(data.account);
        viewHolder.mIvItemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up again at tap time, using the position this row had when it
                // was last drawn.
                final UserInfo userInfo = FastAccountListAdapter.this.getItem(position);
                onDeleteUser(userInfo);
            }
        });
        
        return convertView;
    }

    /**
     * Returns VISIBLE when no common user id is stored (null or empty) or when it equals this
     * row's user id, and GONE otherwise. For example, a stored "u1" shows the marker on the "u1"
     * row and hides it on a "u2" row.
     */
    private int getVisible(UserInfo data, String userId) {
        int visible;
        if (TextUtils.isEmpty(userId)) {
            visible = View.VISIBLE;
        } else if (userId.equals(data.userId)) {
            visible = View.VISIBLE;
        } else {
            visible = View.GONE;
        }
        return visible;
    }

    private void onDeleteUser(final UserInfo userInfo) {
        // The confirm button is on the left and drawn in the delete colour; the right button
        // cancels and does nothing.
        int leftColor = mContext.getResources().getColor(ResUtil.getColorId(mContext, "ac_text_delete"));
        TipsDialog dialog = new TipsDialog.Builder()
                        .setHideTitle(false)
                        .setLeftColor(leftColor)
                        .setContent(ResUtil.getStringValue(mContext, "account_is_delete_account"))
                        .setLeft(ResUtil.getStringValue(mContext, "account_confirm_delete"))
                        .setRight(ResUtil.getStringValue(mContext, "account_cancel"))
                        .setListener(new IDialogClickListener() {
                            @Override
                            public void onLeft() {
                                // Removes the account by equality from the constructor's list,
                                // then notifies the adapter, then reports the removed account
                                // through onDelete, in that order.
                                mListData.remove(userInfo);
                                notifyDataSetChanged();
                                onDelete(userInfo);
                            }

                            @Override
                            public void onRight() {
                            }
                        }).build(mContext);
        
        dialog.show();
    }
    
    /**
     * Declared as an inner class so that its resource lookups can use the outer mContext.
     */
    class ViewHolder {

        TextView mTvItemAccount;
        TextView mTvItemTimes;
        ImageView mIvItemDelete;
        TextView mTvItemCommon;

        public ViewHolder(View rootView) {
            mTvItemAccount = (TextView) ResUtil.getViewByRootView(rootView, mContext, "tv_item_account");
            mTvItemTimes = (TextView) ResUtil.getViewByRootView(rootView, mContext, "tv_item_times");
            mIvItemDelete = (ImageView) ResUtil.getViewByRootView(rootView, mContext, "iv_item_delete");
            mTvItemCommon = (TextView) ResUtil.getViewByRootView(rootView, mContext, "tv_item_common");
        }
    }
}
