/*
 * Normal success/failure callbacks typed to a UserInfo subtype, plus a logoff for that user.
 */
package com.wf.sdk.account.view;

import com.wf.sdk.account.bean.UserInfo;

public interface IPasswordLoginView<T extends UserInfo> extends INormalView<T> {

    void logoff(T userInfo);

}
