/*
 * Lists the given Payment entries as rows with an icon, a name and a radio button, and checks at
 * most one row. Each row's icon and label come from the payment id through PayUtils.getIconType
 * and the PayIcon lookups. The adapter keeps one selected position, which changeSelectPosition
 * updates before it asks the list to redraw.
 */
package com.wf.sdk.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.wf.sdk.base.utils.ResUtil;
import com.wf.sdk.pay.bean.Payment;
import com.wf.sdk.pay.constants.PayIcon;
import com.wf.sdk.pay.utils.PayUtils;

import java.util.List;

public class PaymentsAdapter extends BaseAdapter {
    private static final String TAG = PaymentsAdapter.class.getSimpleName();
    private Context context;
    /**
     * Held by reference, so later changes to the caller's list show up after notifyDataSetChanged.
     */
    private List<Payment> mPayments;
    /**
     * Starts at 0, so the first payment is checked until changeSelectPosition is called; a value
     * outside 0..count-1 leaves every radio unchecked.
     */
    private int mSelectPosition = 0;

    public PaymentsAdapter(Context context, List<Payment> payments) {
        this.context = context;
        this.mPayments = payments;
    }

    @Override
    public int getCount() {
        return mPayments.size();
    }

    @Override
    public Object getItem(int position) {
        return mPayments.get(position);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Payment data = mPayments.get(position);
        final ViewHolder holder;
        // New rows are inflated and their three views are looked up once and stored as a
        // ViewHolder tag; recycled rows reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "item_pay_list"), parent, false);
            holder = new ViewHolder();
            holder.imgPayItemIcon = (ImageView) ResUtil.getViewByRootView(convertView, context, "iv_pay_icon");
            holder.tvPayItemIconName = (TextView) ResUtil.getViewByRootView(convertView, context, "tv_pay_name");
            holder.rbPaySelect = (RadioButton) ResUtil.getViewByRootView(convertView, context, "rb_pay_selected");
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PayIcon payIcon = PayUtils.getIconType(data.getId());

        holder.imgPayItemIcon.setImageResource(PayIcon.getIconResId(context, payIcon));
        holder.tvPayItemIconName.setText(PayIcon.getIconName(context, payIcon));
        // Both branches set the state because a recycled row would otherwise keep the checked
        // state of the row it showed before.
        if (mSelectPosition == position) {
            holder.rbPaySelect.setChecked(true);
        } else {
            holder.rbPaySelect.setChecked(false);
        }
        return convertView;
    }

    public void changeSelectPosition(int position) {
        mSelectPosition = position;
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView imgPayItemIcon;
        TextView tvPayItemIconName;
        RadioButton rbPaySelect;
    }

}
