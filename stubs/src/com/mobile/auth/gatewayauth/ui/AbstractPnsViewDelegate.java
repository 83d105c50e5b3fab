/*
 * Stand-in for the carrier one-key login SDK: told of a custom view added to the authorization
 * page.
 */
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
