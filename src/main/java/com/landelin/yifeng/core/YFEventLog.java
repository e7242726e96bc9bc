package com.landelin.yifeng.core;

/**
 * 外部埋点监听器
 */

public interface YFEventLog {
    /**
     * @param event 事件名
     */
    void activityEventLog(String event);
}
