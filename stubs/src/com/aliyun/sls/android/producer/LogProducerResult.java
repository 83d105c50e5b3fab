package com.aliyun.sls.android.producer;

/**
 * Stand-in for the SLS log producer's send results that callers compare against.
 */
public enum LogProducerResult {
    LOG_PRODUCER_SEND_UNAUTHORIZED,
    LOG_PRODUCER_PARAMETERS_INVALID
}
