/*
 * Lets the manager page ask for a phone change and report the new number.
 */
package com.wf.sdk.account.callback;

public interface ManagerPagerCallBack {
    void goChangePhone();

    void changePhoneSuc(String newPhone);
}
