/*
 * Stand-in for the SLS SDK's sender. The stand-in sends nothing, so a registered callback is
 * never called.
 */
package com.aliyun.sls.android.core.sender;

import com.aliyun.sls.android.producer.LogProducerResult;

public class Sender {
    public interface Callback {
        void onCall(String feature, LogProducerResult result);
    }
}
