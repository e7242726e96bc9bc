/*
 * Lists the stages the WebSocket link reports, each with a numeric code and a display message, and
 * lets a state cross process boundaries as a Parcelable. A parcel carries only the constant's
 * name, and the reader rebuilds the constant with valueOf, so the code and message are never
 * parcelled.
 */
package com.landelin.wrapper.ws;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * WebSocket工作状态
 *
 */
public enum XRConnectionState implements Parcelable, Serializable {
    DISCONNECTION(0, "已断开"), SEARCHING(1, "寻网中..."), CONNECTING(2, "连接中..."), INITIALIZING(3, "初始化..."), GETTING(4, "获取中..."), CONNECTED(5, "");

    int code;
    String message;

    XRConnectionState(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing name() keeps the parcel independent of constant order; CONNECTING is written as
        // "CONNECTING" and read back as the same constant.
        dest.writeString(name());
    }

    public static final Creator<XRConnectionState> CREATOR = new Creator<XRConnectionState>() {
        @Override
        public XRConnectionState createFromParcel(Parcel source) {
            return XRConnectionState.valueOf(source.readString());
        }

        @Override
        public XRConnectionState[] newArray(int size) {
            return new XRConnectionState[size];
        }
    };
}
