package com.landelin.yifeng.core;

import android.content.Context;

import java.util.HashMap;

/**
 * 埋点
 */

public interface YFTrack {
    /**
     * 埋点处理
     *
     * @param context    上下文对象
     * @param eventName  事件名
     * @param properties 要上传的属性键值对
     */
    void track(Context context, String eventName, HashMap<String, Object> properties);
}
