/*
 * Decides whether the user must accept the terms before the game goes on, and reports the result
 * through the callback's onFinish or onExit. checkUserAgreement stores the activity and callback
 * in the shared singleton and calls postUserAgreement. If nothing has been agreed yet and a
 * bundled userAgreement.html asset exists, the terms dialog opens at once; otherwise the agreement
 * config is fetched from the server. dealResponseData compares the response's popup switch and
 * agreement version with the stored version and then finishes, accepts silently or shows the
 * dialog. Accepting stores the version and caches the response as JSON, and that cache is the
 * fallback when a later request fails.
 */
package com.wf.sdk.base.term;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wf.sdk.base.NetApiClient;
import com.wf.sdk.base.analytics.AnalyticsDataApi;
import com.wf.sdk.base.constants.EncryptWay;
import com.wf.sdk.base.dialog.TipsDialog;
import com.wf.sdk.base.interfaces.IDialogClickListener;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.term.dialog.TermsDialog;
import com.wf.sdk.base.term.interfaces.IAgreementCallback;
import com.wf.sdk.base.term.model.UserAgreementReponseData;
import com.wf.sdk.base.term.model.UserAgreementRequestData;
import com.wf.sdk.base.term.util.TermsUtil;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;
import com.wf.sdk.base.utils.file.SpUtil;
import com.wf.sdk.base.utils.gson.GsonFactory;

import java.lang.reflect.Type;

public class UserAgreementManager {
    private static UserAgreementManager sInstance;
    /**
     * Holds the latest server response, or the cached copy restored by requestFail; while it is
     * null, the public getters return their defaults.
     */
    private UserAgreementReponseData userAgreement;
    private Activity mContext;
    private IAgreementCallback mUserAgreementCallBack;
    /**
     * Agreement version from the last handled response, or 0 when the response has no agreement;
     * it is written to storage only when the user accepts.
     */
    private int mCurrentVersion;
    private static String TAG = UserAgreementManager.class.getSimpleName();

    private UserAgreementManager() {
    }

    /**
     * The instance is created lazily without synchronization, and its state is shared, so a second
     * checkUserAgreement replaces the activity and callback of the first.
     */
    public static UserAgreementManager getInstance() {
        if (sInstance == null) {
            sInstance = new UserAgreementManager();
        }
        return sInstance;
    }

    public void checkUserAgreement(Activity context, IAgreementCallback agreementCallback) {
        // Every later step reads mContext, so this must run before any request or dialog.
        mContext = context;
        mUserAgreementCallBack = agreementCallback;
        postUserAgreement();
    }

    /**
     * 获取协议的配置文件
     */
    private void postUserAgreement() {
        // A stored version of 0 means no agreement has been accepted on this device.
        int termsVersion = SpUtil.getTermsVersion(mContext);
        // 当本地未同意过协议（默认版本号为0）
        //需要判断本地是否存在本地协议，如果存在，则优先加载本地协议
        if (termsVersion == 0) {
            LogUtil.iT(TAG, "加载本地协议");
            boolean isLoadUserAgreement = CommonUtils.isAssetExists(mContext, "userAgreement.html");
            //存在本地协议
            if (isLoadUserAgreement) {
                // The bundled text is shown without a request; accepting it triggers
                // getAgreementConfig(0) in onRight instead of storing a version.
                showTermsDialog(ResUtil.getStringValue(mContext, "base_terms_content"));
                return;
            }
        }
        getAgreementConfig(termsVersion);
    }

    private void getAgreementConfig(int termsVersion) {
        //发送网络请求
        UserAgreementRequestData requestData = new UserAgreementRequestData(termsVersion + "");
        NetApiClient.getAgreementConfig(mContext, requestData, new ITaskListener<UserAgreementReponseData>() {
            @Override
            public void onSuccess(ResponseResult<UserAgreementReponseData> result) {
                if (result.success()) {
                    userAgreement = result.data;
                    dealResponseData(userAgreement);
                } else {
                    LogUtil.iT(TAG, "NetApiClient.getAgreementConfig 状态码失败：" + result.description);
                    // A non-success status goes down the same fallback path as a network failure,
                    // but with the server's formatted code and tips.
                    String tip = CommonUtils.formatTips(result.code, result.tips);
                    requestFail(tip);
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                LogUtil.iT(TAG, "getAgreementConfig  onFailed 请求失败");
                //这是网络请求失败的提示
                String requestFailTip = ResUtil.getStringValue(mContext, "base_net_tips_text");
                requestFail(requestFailTip);
            }
        });
    }

    private void requestFail(String tip) {
        // This replaces userAgreement with the cache, so the getters read cached values
        // afterwards.
        userAgreement = getUserAgreementData();
        int terms_version = SpUtil.getTermsVersion(mContext);
        //当已经同意过隐私协议并且有协议缓存时
        if (terms_version != 0 && userAgreement != null) {
            onFinish();
        } else {
            showTip(mContext, tip);
        }
    }

    private void dealResponseData(UserAgreementReponseData responseData) {
        //处理运营状态
        if (responseData.serviceStatus != null && responseData.serviceStatus.suspend) {
            //暂停服务时的居中提示
            String tips = responseData.serviceStatus.tips;
            // While the service is suspended only a toast is shown, and neither onFinish nor
            // onExit is called.
            CommonUtils.centerToast(mContext, tips);
        } else {
            if (cheParams(responseData)) {
                return;
            }
            int protocolPopupSwitch = responseData.functionSwitch.protocolPopupSwitch;
            // Only switch 1 requires an agreement (cheParams); without one there is no version to agree to.
            mCurrentVersion = responseData.agreement == null ? 0 : responseData.agreement.agreementVersion;
            int termsVersion = SpUtil.getTermsVersion(mContext);
            //有版本，并且需要更新
            if (protocolPopupSwitch != 0 && termsVersion < mCurrentVersion) {
                //说明需要加载的是本地协议，并且是第一次同意，就直接同意，不用展示
                //此时第一次使用本地协议数据的时候
                if (TermsUtil.existsLocalUserAgreement(mContext) && termsVersion == 0) {
                    AnalyticsDataApi.submitEvent(1125);
                    SpUtil.setTermsVersion(mContext, mCurrentVersion);
                    // Here userAgreement holds the same response, since onSuccess assigned it
                    // before calling dealResponseData.
                    saveUserAgreementData(userAgreement);
                    onFinish();
                    AnalyticsDataApi.submitEvent(1121);
                    return;
                }
                showTermsDialog(responseData.agreement.agreementContentText);
            } else {
                onFinish();
            }
        }
    }

    private void saveUserAgreementData(UserAgreementReponseData userAgreement) {
        LogUtil.iT(TAG, "保存本地 UserAgreementData");
        Gson gson = GsonFactory.getSingletonGson();
        // The response is stored as a JSON string through SpUtil and read back by
        // getUserAgreementData.
        String msg = gson.toJson(userAgreement);
        SpUtil.setUserAgreementData(mContext, msg);
    }

    private UserAgreementReponseData getUserAgreementData() {
        LogUtil.iT(TAG, "从本地 读取 UserAgreementData");
        String userData = SpUtil.getUserAgreementData(mContext);
        // An empty or absent cache gives null, which makes requestFail show the retry dialog.
        if (TextUtils.isEmpty(userData)) {
            return null;
        } else {
            Type type = new TypeToken<UserAgreementReponseData>() {
            }.getType();
            return GsonFactory.getSingletonGson().fromJson(userData, type);
        }
    }

    /**
     * 检查参数是否存在
     *
     * @return true 检查参数是异常 false:检查参数正常，可以继续走后面的逻辑
     */
    private boolean cheParams(UserAgreementReponseData responseData) {
        if (responseData.functionSwitch == null) {
            LogUtil.iT(TAG, "功能开关functionSwitch为空，请检查后台配置");
            return true;
        }
        // Example: switch 1 with a null showAgreementUrl opens the not-configured dialog, whose
        // right button calls onFinish. Any other switch value passes even without an agreement.
        boolean isError = responseData.functionSwitch.protocolPopupSwitch == 1
                && (responseData.agreement == null || responseData.agreement.showAgreementUrl == null);
        //协议为空
        if (isError) {
            showNotConfigTip(mContext);
            return true;
        }
        return false;
    }

    /**
     * 展示协议对话框
     *
     * @param termsContent 协议的内容
     */
    private void showTermsDialog(String termsContent) {
        // This value is read once and captured by the listener below, so the button handlers see
        // the version as it was when the dialog opened.
        int termsVersion = SpUtil.getTermsVersion(mContext);
        //当本地存在协议,并且第一次使用该协议 不操作，不上报事件
        if (!TermsUtil.existsLocalUserAgreement(mContext) || termsVersion > 0) {
            AnalyticsDataApi.submitEvent(1125);
        }
        TermsDialog termsDialog = new TermsDialog(mContext, termsContent);
        termsDialog.show();
        termsDialog.setListener(new IDialogClickListener() {
            @Override
            public void onLeft() {
                //当本地存在协议,并且第一次使用该协议 不操作，不上报事件
                if (!TermsUtil.existsLocalUserAgreement(mContext) || termsVersion > 0) {
                    // Refusal shows the exit-or-back tips dialog rather than exiting directly.
                    AnalyticsDataApi.submitEvent(1122);
                }
                showTipDialog();
            }

            @Override
            public void onRight() {
                //加载的是本地协议，并且是第一次同意，需要先请求协议接口
                if (TermsUtil.existsLocalUserAgreement(mContext) && termsVersion == 0) {
                    LogUtil.iT(TAG, "加载的本地协议，没有请求协议接口，现在开始请求协议接口");
                    getAgreementConfig(0);
                    return;
                }
                // The version and cache are saved before onFinish, so a later failed request can
                // find them in requestFail.
                SpUtil.setTermsVersion(mContext, mCurrentVersion);
                saveUserAgreementData(userAgreement);
                onFinish();
                AnalyticsDataApi.submitEvent(1121);
            }
        });
    }

    /**
     * 展示用户拒绝协议的弹窗
     */
    private void showTipDialog() {
        String content = ResUtil.getStringValue(mContext, "base_refuse_tips_content");
        String left = ResUtil.getStringValue(mContext, "base_exit_game");
        String right = ResUtil.getStringValue(mContext, "base_terms_back");
        new TipsDialog.Builder()
                .setContent(content)
                .setLeft(left)
                .setRight(right)
                .setListener(new IDialogClickListener() {
                    @Override
                    public void onLeft() {
                        onExit();
                    }

                    @Override
                    public void onRight() {
                        int termsVersion = SpUtil.getTermsVersion(mContext);
                        // Event 1124 follows the same bundled first-time rule, and this handler
                        // does nothing else.
                        if (!TermsUtil.existsLocalUserAgreement(mContext) || termsVersion > 0) {
                            AnalyticsDataApi.submitEvent(1124);
                        }

                    }
                }).build(mContext).show();
    }

    /**
     * 显示协议未配置的对话框
     */
    private void showNotConfigTip(Context context) {
        // Only content is set on this dialog; its left handler is empty, and its right one lets
        // the game continue.
        String termsConfig = ResUtil.getStringValue(context, "base_agreement_not_config");
        new TipsDialog.Builder()
                .setContent(termsConfig)
                .setListener(new IDialogClickListener() {
                    @Override
                    public void onLeft() {
                    }

                    @Override
                    public void onRight() {
                        //返回游戏
                        onFinish();
                    }

                }).build(context).show();
    }

    /**
     * 显示错误对话框
     */
    private void showTip(Context context, String tips) {
        String exit = ResUtil.getStringValue(mContext, "base_exit_game");
        //重试
        String retry = ResUtil.getStringValue(mContext, "base_retry_term");
        new TipsDialog.Builder()
                .setContent(tips)
                .setLeft(exit)
                .setRight(retry)
                .setListener(new IDialogClickListener() {
                    @Override
                    public void onLeft() {
                        //退出
                        onExit();
                    }

                    @Override
                    public void onRight() {
                        //重试
                        postUserAgreement();
                    }

                }).build(context).show();
    }

    /**
     * 获取存储权限提示内容
     */
    public String getStorageAuthorityPopupsContent() {
        // This returns null until a response or cache has been loaded.
        if (userAgreement != null && userAgreement.popupContent != null) {
            return userAgreement.popupContent.deviceAuthorityPopupsContent;
        }
        return null;
    }

    /**
     * 通过key 获取url
     */
    public String getAgreementUrlByKey(String key) {
        if (userAgreement != null && userAgreement.agreementUrl != null) {
            // Map lookup by key; it returns null for an unknown key or when there is no data.
            return userAgreement.agreementUrl.get(key);
        }
        return null;
    }


    /**
     * Public so that other code can end the flow the same way the exit buttons do; nothing happens
     * when no callback is set.
     */
    public void onExit() {
        if (mUserAgreementCallBack != null) {
            mUserAgreementCallBack.onExit();
        }
    }

    private void onFinish() {
        if (mUserAgreementCallBack != null) {
            mUserAgreementCallBack.onFinish();
        }
    }

    public int getTrackEncryptWay() {
        // A value of 0 counts as unset and falls back to AES.
        if (userAgreement != null && userAgreement.trackEncryptWay != 0) {
            return userAgreement.trackEncryptWay;
        }
        return EncryptWay.AES.value;
    }

    public int getRegisterSwitch() {
        // This returns 0 when there is no data or no function switch.
        if (userAgreement != null && userAgreement.functionSwitch != null) {
            return userAgreement.functionSwitch.registerSwitch;
        }
        return 0;
    }


}
