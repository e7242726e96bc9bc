/*
 * Base for the replies in this package. Gson reads the shared status keys here (success, msg,
 * code, errCode, errMessage, mode and buttons), and each subclass adds its own data field. The
 * constants MODE_TOAST and MODE_DIALOG name the mode values 1 and 2, and buttons carries titled
 * links for a tips prompt.
 */
package com.landelin.yifeng.work.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YFResponse {

    public static final int MODE_TOAST = 1;
    public static final int MODE_DIALOG = 2;

    @Expose
    @SerializedName(value = "success")
    private boolean success;

    @Expose
    @SerializedName(value = "msg")
    private String msg;
    @Expose
    @SerializedName(value = "code")
    private int code;

    @Expose
    @SerializedName(value = "errCode")
    private int errCode;

    @Expose
    @SerializedName(value = "errMessage")
    private String errMessage;

    /**
     * Boxed, so a missing key stays null. getMode exposes that null, while getAccurateMode maps it
     * to 0.
     */
    @Expose
    @SerializedName(value = "mode")
    private Integer mode;

    @Expose
    @SerializedName(value = "buttons")
    private List<YFTipsButton> buttons;

    public boolean isSuccess() {
        return success;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }

    public int getCode() {
        return code;
    }

    /**
     * Turns a null mode into 0, a value equal to neither MODE_TOAST nor MODE_DIALOG, so a switch
     * over the result needs no null check.
     */
    public int getAccurateMode() {
        return mode == null ? 0 : mode;
    }

    public Integer getMode() {
        return mode;
    }

    public List<YFTipsButton> getButtons() {
        return buttons;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMessage() {
        return errMessage;
    }


    @Override
    public String toString() {
        return "YFResponse{" +
                "success=" + success +
                ", msg='" + msg + '\'' +
                ", code=" + code +
                ", mode=" + mode +
                ", buttons=" + buttons +
                '}';
    }

    /**
     * One button of the tips prompt, with a title and a link, read from the buttons array.
     */
    public static class YFTipsButton {

        @Expose
        @SerializedName(value = "title")
        private String title;

        @Expose
        @SerializedName(value = "link")
        private String link;

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }
    }
}
