/*
 * A single-method contract for passing the currently selected service fragment to its host.
 */
package com.wf.sdk.account.callback;

import com.wf.sdk.account.base.fragment.BaseServiceFragment;

public interface BackHandledInterface {
    void setSelectedFragment(BaseServiceFragment backHandledFragment);
}
