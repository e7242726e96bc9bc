package com.landelin.yifeng.core;

import android.content.Context;

/**
 * 打开web接口
 */

public interface YFWeb {
    /**
     *
     * @param context 上下文
     * @param u url
     * @param patientId 患者ID
     */
    void open(Context context, String u, String patientId);
}
