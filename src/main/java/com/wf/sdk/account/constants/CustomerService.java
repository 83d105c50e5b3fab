/*
 * Describes each customer-service entry by the resource names of its logo, title, subtitle and
 * button text. The subtitle and red-dot state can be changed, and because enum constants are
 * singletons, a setter call changes that entry for every user of it in the process. getSubtitle
 * resolves the subtitle through ResUtil only for the submit-question and progress entries; for all
 * others it returns the stored string as is.
 */
package com.wf.sdk.account.constants;

import android.content.Context;

import com.wf.sdk.base.utils.ResUtil;

/**
 * 客服
 */
public enum CustomerService {
    ONLINE_SERVICE("account_online_service", "account_online_service", "", "account_click_consult"),
    SUBMIT_QUESTION("account_submit_question", "account_submit_question", "account_submit_question_content", "account_click_submit"),
    QUESTION_PROGRESS("account_problem_progress", "account_question_process", "account_question_process_content", "account_click_inquire"),
    WECHAT("account_wx_icon", "account_wx_public_account", "", "account_copy_username"),
    TIE_BA("account_baidu_tb", "account_baidu_tb", "", "account_click_go"),
    QQ("account_qq_icon", "account_services_qq", "", "account_contact_online"),
    /**
     * PHONE has empty subtitle and click-text names, and ONLINE_SERVICE, WECHAT, TIE_BA and QQ
     * also start with an empty subtitle.
     */
    PHONE("account_phone_icon", "account_services_phone", "", "");

    CustomerService(String logoName, String titleName, String subtitle, String clickText) {
        this.logoName = logoName;
        this.title = titleName;
        this.subtitle = subtitle;
        this.clickText = clickText;
    }

    private final String logoName;
    private final String title;
    /**
     * This field is not final, so setSubtitle can replace it; for the two resolved entries, the
     * new value is then looked up as a resource name.
     */
    private String subtitle;
    private final String clickText;
    //是否需要显示小红点
    private boolean redCircleVisible;

    public String getLogoName() {
        return logoName;
    }

    public String getTitleName() {
        return title;
    }

    public String getClickTextName() {
        return clickText;
    }

    public String getSubtitle(Context context) {
        if (equals(SUBMIT_QUESTION) || equals(QUESTION_PROGRESS)) {
            // 进行了特殊处理直接获取string
            return ResUtil.getStringValue(context, subtitle);
        }
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isRedCircleVisible() {
        return redCircleVisible;
    }

    public void setRedCircleVisible(boolean redCircleVisible) {
        this.redCircleVisible = redCircleVisible;
    }
}
