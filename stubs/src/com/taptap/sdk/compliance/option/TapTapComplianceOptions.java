package com.taptap.sdk.compliance.option;

/**
 * Stand-in for the TapTap compliance (anti-addiction) module: its two switches.
 */
public class TapTapComplianceOptions {
    final boolean showSwitchAccount;
    final boolean useAgeRange;

    public TapTapComplianceOptions(boolean showSwitchAccount, boolean useAgeRange) {
        this.showSwitchAccount = showSwitchAccount;
        this.useAgeRange = useAgeRange;
    }
}
