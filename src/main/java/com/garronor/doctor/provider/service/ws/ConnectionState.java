/*
 * Connection states of a WebSocket, each with an int code and a display message fixed when the
 * constant is built.
 */
package com.garronor.doctor.provider.service.ws;

import java.io.Serializable;

/**
 * WebSocket连接状态. A code above CONNECTING's counts as connected.
 */
public enum ConnectionState implements Serializable {
    NEVER_CONNECTED(0, "寻网中..."),
    CONNECTING(1, "连接中..."),
    INITIALIZING(2, "初始化..."),
    GETTING(3, "获取中..."),
    CONNECTED(4, ""),
    /**
     * By the rule above, INITIALIZING, GETTING and CONNECTED (codes 2 to 4) count as connected,
     * while DISCONNECTED's -1 doesn't.
     */
    DISCONNECTED(-1, "已断开");

    private final int code;

    private final String message;

    ConnectionState(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
