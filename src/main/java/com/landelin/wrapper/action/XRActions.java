package com.landelin.wrapper.action;

import android.content.Intent;

import com.landelin.wrapper.XRWrapper;

/**
 * This class is to send broadcast which make other modules invalidate current config.
 */

public class XRActions {
    public static final String ACTION_HOST_ID = "com.landelin.wrapper.ACTION_HOST_IP";

    /**
     * 强制其他主体消息刷新Config
     */
    public static final String ACTION_INVALIDATE_CONFIG = "com.landelin.doctor.wrapper.ACTION_INVALIDATE_CONFIG";

    /**
     * 广播消息 刷新Config
     */
    public static void invalidate() {
        XRWrapper.getContext().sendBroadcast(new Intent(ACTION_INVALIDATE_CONFIG).setPackage(XRWrapper.getContext().getPackageName()));
    }

    /**
     * 广播 IP解析结果
     */
    public static void ip(String ip) {
        XRWrapper.getContext().sendBroadcast(new Intent(ACTION_HOST_ID).putExtra("ip", ip).setPackage(XRWrapper.getContext().getPackageName()));
    }
}
