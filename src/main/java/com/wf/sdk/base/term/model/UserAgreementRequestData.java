/*
 * Request body that carries the locally accepted agreement version as text.
 */
package com.wf.sdk.base.term.model;

public class UserAgreementRequestData {
    /**
     * 本地已同意的协议版本，未同意过为 "0"
     */
    public String version;

    public UserAgreementRequestData(String version) {
        this.version = version;
    }
}
