/*
 * Feeds a list of BasePage objects to a ViewPager, using each page's rootView as both the shown
 * view and the key object. instantiateItem calls show on the page and attaches its view, and
 * destroyItem detaches it. isViewFromObject matches by identity because the key is the view
 * itself. clear and setData change the list and notify the pager.
 */
package com.wf.sdk.account.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.wf.sdk.account.base.page.BasePage;
import com.wf.sdk.base.utils.LogUtil;

import java.util.List;

public class PageAdapter extends PagerAdapter {
    
    private static final String TAG = PageAdapter.class.getSimpleName();
    private List<BasePage> viewList;
    
    public PageAdapter(List<BasePage> viewList) {
        this.viewList = viewList;
    }
    
    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return viewList == null ? 0 : viewList.size();
    }
    
    public BasePage getItem(int position){
        return viewList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {  
        container.removeView((View)object);
    }
    
    @Override  
    public Object instantiateItem(ViewGroup container, int position) {
        BasePage page = viewList.get(position);
        View view = page.rootView;
        LogUtil.iT(TAG, "page:"+page);
        // show runs each time the pager creates the page, including again after the page was
        // destroyed off-screen.
        page.show();
        LogUtil.iT(TAG, "view:"+view);
        container.addView(view);
        return view;  
    }

    @Override
    public int getItemPosition(Object object) {
        // After clear empties the list, POSITION_NONE makes the pager drop its existing pages
        // instead of keeping them as unchanged.
        if (viewList != null && viewList.size() == 0){
          return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    public void clear() {
        if(viewList != null) {
            viewList.clear();
            notifyDataSetChanged();
        }
    }

    public void setData(List<BasePage> viewList) {
        this.viewList = viewList;
        notifyDataSetChanged();
    }
}
