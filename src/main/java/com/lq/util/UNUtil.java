package com.lq.util;

import com.wf.sdk.base.utils.ResUtil;

/**
 * 按名字查资源 id，与基础库的 ResUtil 相同
 */
public class UNUtil extends ResUtil {
}
