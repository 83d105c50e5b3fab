package com.wf.sdk.account.factory;

import android.app.Activity;

import com.wf.sdk.account.base.page.BasePage;
import com.wf.sdk.account.dialog.AccountCenterDialog;
import com.wf.sdk.account.page.AccountSetPage;
import com.wf.sdk.account.page.BindPhonePage;
import com.wf.sdk.account.page.BoundPhonePage;
import com.wf.sdk.account.page.ChangePwdByOldPwdPage;
import com.wf.sdk.account.page.ChangePwdByPhonePage;
import com.wf.sdk.account.page.ManagerPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责生成不同类型的页面
 */
public class PageFactory {
    /**
     * Created on the first call to getInstance and reused afterwards, so every caller shares this
     * one factory.
     */
    private static PageFactory sInstance;
    private PageFactory() {

    }

    public static PageFactory getInstance(){
        if (sInstance == null){
            sInstance = new PageFactory();
        }
        return sInstance;
    }

    /**
     * 获取对应页面类型的页面集合
     */
    public List<BasePage> getPages(Activity activity, PageType pageType, AccountCenterDialog accountCenterDialog, ManagerPage accountManagerPage){

        // Each call builds new page objects, so pages are never shared between two calls. Every
        // case below returns a list holding exactly one page.
        switch (pageType){
            //绑定手机号的页面
            case BIND_PHONE:
                return initBindPhonePages(activity, accountCenterDialog,accountManagerPage);
            //变更手机号的页面
            case CHANGE_PHONE:
                return initChangePhonePages(activity, accountCenterDialog, accountManagerPage);
            //变更密码旧密码方式
            case CHANGE_PWD_BY_OLD_PWD:
                return initChangePwdByOldPwdPages(activity, accountCenterDialog, accountManagerPage);
            //变更密码手机号方式
            case CHANGE_PWD_BY_PHONE:
                 return initChangePwdByPhonePages(activity, accountCenterDialog, accountManagerPage);
            // Account settings is the only type built without the manager page; the
            // accountManagerPage argument is ignored for it.
            case ACCOUNT_SET:
                return initAccountSetPages(activity, accountCenterDialog);
            // A type without its own case gets an empty list rather than null, so callers must
            // cope with having no page to show.
            default:
                return new ArrayList<>();
        }
    }

    /**
     * 账户设置中所有可能出现的页面
     */
    private List<BasePage> initAccountSetPages(Activity activity, AccountCenterDialog accountCenterDialog) {
        // Each builder returns a new mutable ArrayList, so a caller can add to or reorder its own
        // result.
        List<BasePage> pages = new ArrayList<>();
        AccountSetPage accountSetPage = new AccountSetPage(activity, accountCenterDialog);
        pages.add(accountSetPage);
        return pages;
    }

    /**
     * 获取旧密码变更密码方式对应页面的集合
     */
    private List<BasePage> initChangePwdByOldPwdPages(Activity activity, AccountCenterDialog accountCenterDialog, ManagerPage accountManagerPager){
        List<BasePage> pages = new ArrayList<>();
        //旧密码变更密码页面
        ChangePwdByOldPwdPage changePwdByOldPwdPage = new ChangePwdByOldPwdPage(activity, accountCenterDialog, accountManagerPager);
        pages.add(changePwdByOldPwdPage);
        return pages;
    }

    /**
     * 获取绑定手机变更密码方式对应页面的集合
     */
    private List<BasePage> initChangePwdByPhonePages(Activity activity, AccountCenterDialog accountCenterDialog, ManagerPage accountManagerPager){
        List<BasePage> pages = new ArrayList<>();
        //手机号变更密码页面
        ChangePwdByPhonePage changePwdByPhonePage = new ChangePwdByPhonePage(activity, accountCenterDialog, accountManagerPager);
        pages.add(changePwdByPhonePage);
        return pages;
    }

    /**
     * 获取变更手机号相关的页面集合
     */
    private List<BasePage> initChangePhonePages(Activity activity, AccountCenterDialog accountCenterDialog, ManagerPage accountManagerPage){
        List<BasePage> pages = new ArrayList<>();
        //已绑定手机号页面
        BoundPhonePage boundPhonePage = new BoundPhonePage(activity, accountCenterDialog, accountManagerPage);
        pages.add(boundPhonePage);
        return pages;
    }

    /**
     * 获取绑定手机相关的页面集合
     */
    private List<BasePage> initBindPhonePages(Activity activity, AccountCenterDialog accountCenterDialog, ManagerPage accountManagerPage){
        List<BasePage> pages = new ArrayList<>();
        //绑定手机号页面
        BindPhonePage bindPhonePage = new BindPhonePage(activity, accountCenterDialog, accountManagerPage);
        pages.add(bindPhonePage);
        return pages;
    }

    /**
     * 页面类型
     */
    public enum PageType{
        //绑定手机号
        BIND_PHONE,
        //变更手机号
        CHANGE_PHONE,
        //旧密码变更密码
        CHANGE_PWD_BY_OLD_PWD,
        //手机号变更密码
        CHANGE_PWD_BY_PHONE,
        //账户设置
        ACCOUNT_SET
    }
}
