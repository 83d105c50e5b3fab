/*
 * Callbacks for fast login: success with the user, failure with code and message, and logoff for a
 * user.
 */
package com.wf.sdk.account.view;

import com.wf.sdk.account.base.view.AbstractView;
import com.wf.sdk.account.bean.UserInfo;

public interface IFastLoginView extends AbstractView {

    void fastLoginSuc(UserInfo userInfo);

    void fastLoginFail(String code, String error);

    void logoff(UserInfo user);

}
