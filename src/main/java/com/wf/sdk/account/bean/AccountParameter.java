/*
 * Holds account configuration values as public fields and derives feature switches from them. A
 * string-configured feature counts as supported when its value is non-empty, while integer flags
 * are compared against 1. Both QiYu checks also call supportOnlineService, so they depend on
 * qiYuAppKey as well as their own URL. toString lists all fields, including keys and tokens.
 */
package com.wf.sdk.account.bean;

import android.text.TextUtils;

public class AccountParameter {
    public String url;
    public int gameId;
    public int channelId;
    public int childGameId;
    public String aliFastLoginKey;
    public String registerSliderUrl;
    public String aliYunScene;
    public String aliYunAppKey;

    public String customerWechat;
    public String customerQq;
    public String customerPhone;
    public String deleteAccountUrl;
    public int floatViewLocation;
    public int openFloatView;
    public int secureKeyboard;
    public int closeRegisterAccount;

    public String qiYuAppKey;
    public String qyOnlineSubtitle;
    public String qySubmitUrl;
    public String qyQueryUrl;
    public String onlineServiceUrl;

    public String tiebaKey;
    public String tiebaUrl;

    public int closeRobotFirst;

    /* 是否开启免费试玩登录模式, 1-开启 */
    public int openTrialPlay;

    public String tapClientId;
    public String tapClientToken;

    public boolean openAccountRegister;


    /**
     * True only when both qySubmitUrl and qiYuAppKey are non-empty; TextUtils.isEmpty treats null
     * and an empty string alike.
     */
    public boolean supportQiYuWorkOrder() {
        return !TextUtils.isEmpty(qySubmitUrl) && supportOnlineService();
    }

    /**
     * Same rule as the work-order check, but with qyQueryUrl: a query URL alone is not enough
     * without qiYuAppKey.
     */
    public boolean supportQiYuQuery() {
        return !TextUtils.isEmpty(qyQueryUrl) && supportOnlineService();
    }

    /**
     * This is the shared gate for both QiYu checks above; a null or empty qiYuAppKey turns them
     * off whatever their URLs hold.
     */
    public boolean supportOnlineService() {
        return !TextUtils.isEmpty(qiYuAppKey);
    }

    public boolean supportWechatPublic() {
        return !TextUtils.isEmpty(customerWechat);
    }

    public boolean supportBaiduTb() {
        return !TextUtils.isEmpty(tiebaKey);
    }

    /* 是否开启试玩 */
    public boolean openTrialPlay() {
        // Only the exact value 1 turns trial play on; 0, 2 or any other value reads as off.
        return openTrialPlay == 1;
    }

    public boolean robotFirst() {
        // The flag is inverted, so robot-first is on by default: closeRobotFirst 0 gives true, and
        // only 1 turns it off.
        return closeRobotFirst != 1;
    }


    public boolean supportTapTap() {
        // Both the client id and the token are required; if either is null or empty, TapTap is
        // reported as unsupported.
        return !TextUtils.isEmpty(tapClientId) && !TextUtils.isEmpty(tapClientToken);
    }

    @Override
    public String toString() {
        // Every field is concatenated as is, keys and tokens included, unlike UserInfo.toString,
        // which masks its token.
        return "AccountParameter{" +
                "url='" + url + '\'' +
                ", gameId=" + gameId +
                ", channelId=" + channelId +
                ", childGameId=" + childGameId +
                ", aliFastLoginKey='" + aliFastLoginKey + '\'' +
                ", registerSliderUrl='" + registerSliderUrl + '\'' +
                ", aliYunScene='" + aliYunScene + '\'' +
                ", aliYunAppKey='" + aliYunAppKey + '\'' +
                ", customerWechat='" + customerWechat + '\'' +
                ", customerQq='" + customerQq + '\'' +
                ", customerPhone='" + customerPhone + '\'' +
                ", deleteAccountUrl='" + deleteAccountUrl + '\'' +
                ", floatViewLocation=" + floatViewLocation +
                ", openFloatView=" + openFloatView +
                ", secureKeyboard=" + secureKeyboard +
                ", closeRegisterAccount=" + closeRegisterAccount +
                ", qiYuAppKey='" + qiYuAppKey + '\'' +
                ", qyOnlineSubtitle='" + qyOnlineSubtitle + '\'' +
                ", qySubmitUrl='" + qySubmitUrl + '\'' +
                ", qyQueryUrl='" + qyQueryUrl + '\'' +
                ", onlineServiceUrl='" + onlineServiceUrl + '\'' +
                ", tiebaKey='" + tiebaKey + '\'' +
                ", tiebaUrl='" + tiebaUrl + '\'' +
                ", closeRobotFirst=" + closeRobotFirst +
                ", openTrialPlay=" + openTrialPlay +
                ", tapClientId='" + tapClientId + '\'' +
                ", tapClientToken='" + tapClientToken + '\'' +
                ", openAccountRegister=" + openAccountRegister +
                '}';
    }
}
