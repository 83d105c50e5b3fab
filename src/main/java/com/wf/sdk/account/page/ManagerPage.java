/*
 * Hosts the second level of the account center in a NoScrollViewPager whose pages come from
 * PageFactory, according to the page type picked on the home page. openPager clears the pager,
 * then loads the page list for binding or changing the phone, changing the password, or settings;
 * where there is a choice, it picks the variant by whether a phone is bound. As
 * ManagerPagerCallBack, it lets pages in the change-phone flow append ChangePhonePage and
 * ChangePhoneSucPage and jump to them. openPager relies on the adapter created in initView.
 */
package com.wf.sdk.account.page;

import android.app.Activity;
import android.text.TextUtils;

import com.wf.sdk.account.adapter.PageAdapter;
import com.wf.sdk.account.base.page.BasePage;
import com.wf.sdk.account.bean.UserInfo;
import com.wf.sdk.account.constants.AccountConstants;
import com.wf.sdk.account.callback.ManagerPagerCallBack;
import com.wf.sdk.account.dialog.AccountCenterDialog;
import com.wf.sdk.account.factory.PageFactory;
import com.wf.sdk.account.widget.NoScrollViewPager;
import com.wf.sdk.base.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置页管理类
 */
public class ManagerPage extends BasePage implements ManagerPagerCallBack {

    private static final String TAG = ManagerPage.class.getSimpleName();

    private PageAdapter mPageAdapter;

    private NoScrollViewPager mVpManager;

    /**
     * The same list instance is handed to the adapter in initView and again to setData, so it
     * holds the pages currently shown.
     */
    List<BasePage> mPagers = new ArrayList<>();

    /**
     * Set only when bindPhone finds a bound phone; goChangePhone and changePhoneSuc read and
     * extend it, so that branch must have run first.
     */
    List<BasePage> mChangePhonePages;





    public ManagerPage(Activity context, AccountCenterDialog centerDialog) {
        super(context, centerDialog);
    }

    @Override
    protected String getLayoutName() {
        return "page_manager";
    }

    @Override
    protected void initView() {
        mVpManager = (NoScrollViewPager) getView("vp_manager");

        mPageAdapter = new PageAdapter(mPagers);

        mVpManager.setAdapter(mPageAdapter);
    }


    public void openPager(int pagerIndex, UserInfo userInfo){

        LogUtil.iT(TAG, "openPager pager:" + pagerIndex + ",userInfo:" + userInfo);

        clearData();
        // Unknown page types send the dialog back to its home page, leaving the pager empty after
        // clearData. For BIND_PHONE and PASSWORD, userInfo must be non-null because its phone is
        // read.
        switch (pagerIndex){
            case AccountConstants.PageType.BIND_PHONE:
                bindPhone(userInfo);
                break;
            case AccountConstants.PageType.PASSWORD:
                changePassword(userInfo);
                break;
            case AccountConstants.PageType.SET:
                setUp(userInfo);
                break;
            default:
                mCenterDialog.scrollToHomePage();
                break;
        }
    }


    private void bindPhone(UserInfo userInfo){
        // An empty phone loads the bind-phone pages. A bound phone loads the change-phone pages,
        // which are also kept in mChangePhonePages for the callbacks below.
        if(TextUtils.isEmpty(userInfo.phone)){
            LogUtil.iT(TAG, "绑定手机:" );
            List<BasePage> bindPhonePages = PageFactory.getInstance().getPages(mContext, PageFactory.PageType.BIND_PHONE, mCenterDialog, this);
            LogUtil.iT(TAG, "bindPhone pages:" + bindPhonePages);
            refreshListData(bindPhonePages);
        } else {
            LogUtil.iT(TAG, "解绑手机:" );
            mChangePhonePages = PageFactory.getInstance().getPages(mContext, PageFactory.PageType.CHANGE_PHONE, mCenterDialog, this);
            LogUtil.iT(TAG, "bindPhone pages:" + mChangePhonePages);
            refreshListData(mChangePhonePages);
        }
    }

    /**
     * 修改密码
     * @param userInfo
     */
    private void changePassword(UserInfo userInfo){
        // For example, a user whose phone is "" gets CHANGE_PWD_BY_OLD_PWD, while any bound phone
        // gets CHANGE_PWD_BY_PHONE.
        PageFactory.PageType pageType = TextUtils.isEmpty(userInfo.phone) ? PageFactory.PageType.CHANGE_PWD_BY_OLD_PWD : PageFactory.PageType.CHANGE_PWD_BY_PHONE;
        List<BasePage> changePwdPages = PageFactory.getInstance().getPages(mContext, pageType, mCenterDialog, this);
        refreshListData(changePwdPages);
    }

    /**
     * 设置页
     * @param userInfo
     */
    private void setUp(UserInfo userInfo){
        List<BasePage> setUpPages = PageFactory.getInstance().getPages(mContext, PageFactory.PageType.ACCOUNT_SET, mCenterDialog, this);
        refreshListData(setUpPages);
    }

    private void clearData(){
        mPagers.clear();
        mPageAdapter.clear();
    }

    /**
     * 刷新数据
     * @param pages
     */
    private void refreshListData(List<BasePage> pages) {
        // The shared list is rebuilt from pages before the adapter is refreshed, so pages from a
        // previous flow are dropped.
        mPagers.clear();
        mPagers.addAll(pages);
        LogUtil.iT(TAG, "mPagers:" + mPagers);
        mPageAdapter.setData(mPagers);
    }

    /***
     * 返回首页
     */

    public void backFirstPager() {
        // The false argument switches pages without the ViewPager scroll animation.
        mVpManager.setCurrentItem(0, false);

    }

    @Override
    public void goChangePhone() {
        LogUtil.iT(TAG, "goChangePhone:" + mChangePhonePages);

        // An existing ChangePhonePage is reused and shown again; otherwise a new one is appended.
        // Either way the list is pushed to the adapter and the pager jumps to position 1, so one
        // page is expected ahead of it.
        ChangePhonePage changePhonePage = containChangePhonePage();
        if( changePhonePage != null){
            changePhonePage.show();
        } else {
            changePhonePage = new ChangePhonePage(mContext, mCenterDialog, this);
            LogUtil.iT(TAG, "changePhonePage:" + changePhonePage);
            mChangePhonePages.add(changePhonePage);
        }
        refreshListData(mChangePhonePages);
        mVpManager.setCurrentItem(1, false);
    }

    /**
     * 更换手机号成功
     * @param phone
     */
    @Override
    public void changePhoneSuc(String phone) {
        // Mirrors goChangePhone for the success page, jumping to position 2.
        ChangePhoneSucPage changePhoneSucPage = containChangePhoneSucPage();
        if(changePhoneSucPage != null){
            changePhoneSucPage.show();
        } else {
            changePhoneSucPage = new ChangePhoneSucPage(mContext, mCenterDialog);
            LogUtil.iT(TAG, "changePhoneSucPage:" + changePhoneSucPage);
            mChangePhonePages.add(changePhoneSucPage);
        }

        refreshListData(mChangePhonePages);
        mVpManager.setCurrentItem(2, false);
    }


    private ChangePhonePage containChangePhonePage(){
        // Returns the first page of that type in mChangePhonePages, or null when none is present;
        // containChangePhoneSucPage works the same way.
        for(BasePage page : mChangePhonePages){
            if(page instanceof ChangePhonePage){
                return (ChangePhonePage) page;
            }
        }
        return null;
    }

    private ChangePhoneSucPage containChangePhoneSucPage(){
        for(BasePage page : mChangePhonePages){
            if(page instanceof ChangePhoneSucPage){
                return (ChangePhoneSucPage) page;
            }
        }
        return null;
    }


}
