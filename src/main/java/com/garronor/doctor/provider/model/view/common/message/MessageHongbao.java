/*
 * Maps a message record through Gson, and its getters turn the raw fields into display text based
 * on status. The status code, compared against three constants, decides the summary shown and
 * whether enable returns true. Amount is held as an integer count of hundredths and is formatted
 * with two decimals. Button is a nested title and url pair, and getButtonStr returns an empty
 * string when no button was supplied.
 */
package com.garronor.doctor.provider.model.view.common.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class MessageHongbao {
    public static final int UNCLAIMED = 0;
    public static final int RECEIVED = 1;
    public static final int OVERDUE = 2;

    @SerializedName("id")
    private long id;
    @SerializedName("title")
    private String title;
    @SerializedName("summary")
    private String summary;
    @SerializedName("period")
    private String period;
    @SerializedName("status")
    private int status;
    @SerializedName("amount")
    private long amount;
    @SerializedName("message")
    private String message;
    @SerializedName("button")
    private Button button;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * For RECEIVED or OVERDUE a fixed label replaces the stored summary; any other status,
     * including unknown codes, returns the field as it is.
     */
    public String getSummary() {
        if (status == RECEIVED) {
            return "已领取";
        } else if (status == OVERDUE) {
            return "已过期";
        } else {
            return summary;
        }
    }

    /**
     * Always prefixes a fixed label, so a null period gives that label followed by "null";
     * hasPeriod tells whether there is a real value to show.
     */
    public String getPeriod() {
        return "有效期至：" + period;
    }

    public boolean hasPeriod() {
        return period != null && period.length() > 0;
    }

    public int getStatus() {
        return status;
    }

    public boolean enable() {
        return status == UNCLAIMED;
    }

    public long getAmount() {
        return amount;
    }

    /**
     * Divides by 100 as a float, so 1234 becomes "12.34" and 5 becomes "0.05"; Locale.CHINA fixes
     * the decimal separator to a point.
     */
    public String getAmountStr() {
        return String.format(Locale.CHINA, "%.2f", amount / 100f);
    }

    public String getMessage() {
        return message;
    }

    public Button getButton() {
        return button;
    }

    public String getButtonStr() {
        if (button != null) {
            return button.getTitle();
        }
        return "";
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setButton(Button button) {
        this.button = button;
    }

    public static class Button {
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("url")
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
