/*
 * Stand-in for the SLS log producer's send results that callers compare against.
 */
package com.aliyun.sls.android.producer;

public enum LogProducerResult {
    LOG_PRODUCER_SEND_UNAUTHORIZED,
    LOG_PRODUCER_PARAMETERS_INVALID
}
