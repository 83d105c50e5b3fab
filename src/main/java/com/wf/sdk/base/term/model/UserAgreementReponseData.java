/*
 * Gson-shaped answer from the agreement configuration call, split into nested groups for service
 * suspension, feature switches, agreement text and popup text.
 */
package com.wf.sdk.base.term.model;

import java.util.Map;

/**
 * 协议配置接口的应答，同意后整体保存到本地。
 */
public class UserAgreementReponseData {
    public ServiceStatus serviceStatus;
    public FunctionSwitch functionSwitch;
    public Agreement agreement;
    public PopupContent popupContent;
    /**
     * key：userAgreement、privacyAgreement、sdkAgreement、childPrivacy
     */
    public Map<String, String> agreementUrl;
    public int trackEncryptWay;

    public static class ServiceStatus {
        public boolean suspend;
        public String tips;
    }

    public static class FunctionSwitch {
        /**
         * 0 不弹协议，1 需要同意协议
         */
        public int protocolPopupSwitch;
        public int registerSwitch;
    }

    public static class Agreement {
        /**
         * This is an int, while the request sends its version as a string and SpUtil keeps the
         * accepted version as an int that defaults to 0.
         */
        public int agreementVersion;
        public String agreementContentText;
        public String showAgreementUrl;
    }

    public static class PopupContent {
        public String deviceAuthorityPopupsContent;
    }
}
