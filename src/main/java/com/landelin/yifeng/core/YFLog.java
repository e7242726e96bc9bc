/*
 * Logging hook supplied through YFConfig; YFPharmacy forwards its debug and warning calls here,
 * and every argument may be null.
 */
package com.landelin.yifeng.core;

import android.support.annotation.Nullable;

/**
 * 日志接口
 */

public interface YFLog {
    void logD(@Nullable final String tag, @Nullable final String msg);
    void logW(@Nullable final String tag, @Nullable final String msg, @Nullable final Throwable throwable);
}
