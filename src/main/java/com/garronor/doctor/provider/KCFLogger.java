/*
 * Passes data-layer warnings, with their throwable, on to the hippo Logger.
 */
package com.garronor.doctor.provider;

import com.landelin.hippo.utils.log.Logger;

/**
 * 数据层的日志
 */
public class KCFLogger {

    public static void w(String tag, Throwable e) {
        Logger.w(tag, e);
    }
}
