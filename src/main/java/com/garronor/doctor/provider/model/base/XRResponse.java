/*
 * Common server reply envelope that Gson fills from the success, code, msg, mode and buttons keys.
 * mode selects a toast or dialog display for msg, and buttons carries optional title and link
 * pairs for the dialog.
 */
package com.garronor.doctor.provider.model.base;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 服务器通用返回信息
 */
public class XRResponse {
    /**
     * Toast提示
     */
    public static final int MODE_TOAST = 1;

    /**
     * 对话框提示
     */
    public static final int MODE_DIALOG = 2;

    @SerializedName("success")
    @Expose
    private boolean success;

    @SerializedName("code")
    @Expose
    private int code;

    @SerializedName("msg")
    @Expose
    private String msg;

    /**
     * Boxed so a missing key stays null rather than reading as 0; getMode exposes that null.
     */
    @SerializedName("mode")
    @Expose
    private Integer mode;

    @SerializedName("buttons")
    @Expose
    private List<TipsButton> buttons;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    @Nullable
    public Integer getMode() {
        return mode;
    }

    /**
     * A null mode reads as 0, which matches neither MODE_TOAST nor MODE_DIALOG.
     */
    public int getAccurateMode() {
        return mode == null ? 0 : mode;
    }

    public List<TipsButton> getButtons() {
        return buttons;
    }

    @Override
    public String toString() {
        return "XRResponse{" +
                "success=" + success +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                ", mode=" + mode +
                ", buttons=" + buttons +
                '}';
    }

    /**
     * One dialog button; title and link can only be read, never set here.
     */
    public static class TipsButton {
        @SerializedName("title")
        @Expose
        private String title;

        @SerializedName("link")
        @Expose
        private String link;

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }
    }
}
