/*
 * Stand-in for the TapTap compliance module: told the result of each compliance check.
 */
package com.taptap.sdk.compliance;

import java.util.Map;

public interface TapTapComplianceCallback {
    void onComplianceResult(int code, Map<String, ?> extra);
}
