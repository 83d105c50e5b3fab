/*
 * Shows a list of username strings, each row with the name and a delete icon. Rows are recycled
 * through a ViewHolder kept in the view tag. Tapping delete opens a TipsDialog. Only confirming
 * with the left button removes the name, notifies the adapter and calls the inherited onDelete
 * with that name.
 */
package com.wf.sdk.account.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wf.sdk.account.base.adapter.BaseListAdapter;
import com.wf.sdk.base.dialog.TipsDialog;
import com.wf.sdk.base.interfaces.IDialogClickListener;
import com.wf.sdk.base.utils.ResUtil;

import java.util.List;

public class UsernameListAdapter extends BaseListAdapter<String> {

    private Activity mContext;
    private List<String> mListData;

    public UsernameListAdapter(Activity context, List<String> listData) {
        super(context, listData);
        this.mContext = context;
        this.mListData = listData;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(view == null) {
            view = View.inflate(mContext, ResUtil.getLayoutId(mContext, "item_username_list"), null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final String username = getItem(i);
        viewHolder.mTvUsernameItemContent.setText(username);
        // The delete icon is hidden when there is one row or none, so the only username cannot be
        // deleted here.
        viewHolder.mIvUsernameItemDelete.setVisibility(getCount() <= 1 ? View.GONE : View.VISIBLE);
        // The name is captured on each bind, so a recycled row deletes the name it currently
        // shows.
        viewHolder.mIvUsernameItemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDeleteUser(username);
            }
        });

        return view;
    }

    private void onDeleteUser(final String username) {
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
                                // List.remove(Object) removes only the first equal string, so with
                                // duplicate names each confirmation removes one entry.
                                mListData.remove(username);
                                notifyDataSetChanged();
                                onDelete(username);
                            }

                            // The cancel button leaves the list unchanged.
                            @Override
                            public void onRight() {
                            }
                        }).build(mContext);

        dialog.show();
    }
    
    /**
     * Declared as an inner class so that it can read the outer mContext for resource lookups.
     */
    class ViewHolder {
        
        TextView mTvUsernameItemContent;
        ImageView mIvUsernameItemDelete;
        
        public ViewHolder(View rootView) {
            mTvUsernameItemContent = (TextView) ResUtil.getViewByRootView(rootView, mContext, "tv_username_item_content");
            mIvUsernameItemDelete = (ImageView) ResUtil.getViewByRootView(rootView, mContext, "iv_username_item_delete");
        }
    }
}
