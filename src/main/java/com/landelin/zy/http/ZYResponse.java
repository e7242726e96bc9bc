/*
 * Gson model of the common fields each reply carries: a success flag, an error code and message, a
 * display mode and optional dialog buttons. ZYRequestCallback compares mode against the two
 * constants below and reads the buttons when it shows a dialog.
 */
package com.landelin.zy.http;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description: 请求Reponse基本字段
 */
public class ZYResponse {
    /**
     * Values for mode; any other value shows no tips.
     */
    public static final int MODE_TOAST = 1;
    public static final int MODE_DIALOG = 2;

    @SerializedName("success")
    private boolean success;
    /** 请求错误Code **/
    @SerializedName("errCode")
    private int errCode;
    @SerializedName("errMessage")
    private String errMessage;
    @SerializedName("mode")
    private int mode;
    /**
     * Null when the reply has no buttons key.
     */
    @SerializedName("buttons")
    private List<TipsButton> buttons;

    public boolean isSuccess() {
        return success;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }

    public int getMode() {
        return mode;
    }

    public List<TipsButton> getButtons() {
        return buttons;
    }

    public static class TipsButton {
        @SerializedName("title")
        private String title;
        @SerializedName("link")
        private String link;

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }
    }
}
