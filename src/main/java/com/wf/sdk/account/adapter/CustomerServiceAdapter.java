/*
 * Binds each CustomerService entry of a list to an inflated row showing a logo, a title, an
 * optional subtitle, an optional action text and a red dot. getView reuses recycled rows through a
 * ViewHolder stored in the view tag. It resolves every image, string and view by resource name
 * through ResUtil, and it reattaches a click listener on each bind. Taps on the action text go to
 * the ItemCallback set with setItemCallback, and setRedCircleVisible changes an entry's dot state
 * and redraws the list.
 */
package com.wf.sdk.account.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wf.sdk.account.base.adapter.BaseListAdapter;
import com.wf.sdk.account.callback.ItemCallback;
import com.wf.sdk.account.constants.CustomerService;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;

import java.util.List;

public class CustomerServiceAdapter extends BaseListAdapter<CustomerService> {

    private Activity mContext;
    private List<CustomerService> mListData;
    
    /**
     * Receives taps on the action text; it stays null until setItemCallback is called, and until
     * then taps are ignored.
     */
    private ItemCallback<CustomerService> mItemCallback;
    
    public CustomerServiceAdapter(Activity context, List<CustomerService> listData) {
        super(context, listData);
        this.mContext = context;
        this.mListData = listData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // holder is cached in the tag; otherwise the cached holder is reused and the view lookups
        // are not repeated.
        if(convertView == null) {
            convertView = View.inflate(mContext, ResUtil.getLayoutId(mContext, "item_customer_service"), null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        final CustomerService customerService = getItem(position);
        viewHolder.mIvCustomerServiceLogo.setImageResource(
                ResUtil.getDrawableId(mContext, customerService.getLogoName()));
        
        viewHolder.mTvCustomerServiceTitle.setText(
                ResUtil.getStringValue(mContext, customerService.getTitleName()));
        
        // An empty or null subtitle hides the line with GONE so that it takes no space in the row.
        viewHolder.mTvCustomerServiceContent.setVisibility(
                TextUtils.isEmpty(customerService.getSubtitle(mContext)) ? View.GONE : View.VISIBLE);
        viewHolder.mTvCustomerServiceContent.setText(customerService.getSubtitle(mContext));
        
        LogUtil.iT("customerService.getClickTextName()", customerService.getClickTextName());
        if(!TextUtils.isEmpty(customerService.getClickTextName())) {
            viewHolder.mTvCustomerServicesClick.setVisibility(View.VISIBLE);
            viewHolder.mTvCustomerServicesClick.setText(
                    ResUtil.getStringValue(mContext, customerService.getClickTextName()));
        } else {
            viewHolder.mTvCustomerServicesClick.setVisibility(View.GONE);
        }
        
        // INVISIBLE rather than GONE keeps the dot's space, so rows with and without the dot have
        // the same layout.
        viewHolder.mViewCustomerServiceRedDot.setVisibility(
                customerService.isRedCircleVisible() ? View.VISIBLE : View.INVISIBLE);
        
        // A new listener is set on every bind so that a recycled row reports the entry it shows
        // now, not the entry it was created for.
        viewHolder.mTvCustomerServicesClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mItemCallback != null) {
                    mItemCallback.onItemClick(customerService);
                }
            }
        });

        return convertView;
    }

    public void setItemCallback(ItemCallback<CustomerService> itemCallback) {
        this.mItemCallback = itemCallback;
    }
    

    /**
     * Changes the flag on the given entry object itself, then notifyDataSetChanged makes getView
     * redraw the row with the new dot visibility.
     */
    public void setRedCircleVisible(CustomerService customerService, boolean visible) {
        customerService.setRedCircleVisible(visible);
        notifyDataSetChanged();
    }
    
    /**
     * Declared as an inner class rather than a static one because its view lookups read the outer
     * adapter's mContext.
     */
    class ViewHolder {
        
        ImageView mIvCustomerServiceLogo;
        TextView mTvCustomerServiceTitle;
        TextView mTvCustomerServiceContent;
        TextView mTvCustomerServicesClick;
        View mViewCustomerServiceRedDot;
        
        public ViewHolder(View rootView) {
            mIvCustomerServiceLogo = (ImageView) ResUtil.getViewByRootView(rootView, mContext, "iv_customer_service_logo");
            mTvCustomerServiceTitle = (TextView) ResUtil.getViewByRootView(rootView, mContext, "tv_customer_service_title");
            mTvCustomerServiceContent = (TextView) ResUtil.getViewByRootView(rootView, mContext, "tv_customer_service_content");
            mTvCustomerServicesClick = (TextView) ResUtil.getViewByRootView(rootView, mContext, "tv_customer_services_click");
            mViewCustomerServiceRedDot = ResUtil.getViewByRootView(rootView, mContext, "view_customer_service_red_dot");
        }
    }
}
