/*
 * Stand-in for the TapTap compliance (anti-addiction) module: its two switches.
 */
package com.taptap.sdk.compliance.option;

public class TapTapComplianceOptions {
    public TapTapComplianceOptions(boolean showSwitchAccount, boolean useAgeRange) {
    }
}
