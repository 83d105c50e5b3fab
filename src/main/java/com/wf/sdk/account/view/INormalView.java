/*
 * Generic view callback pair: success with a typed result, or failure with code and message.
 */
package com.wf.sdk.account.view;

import com.wf.sdk.account.base.view.AbstractView;

public interface INormalView<T> extends AbstractView{
    void success(T t);
    void failed(String code, String error);
}
