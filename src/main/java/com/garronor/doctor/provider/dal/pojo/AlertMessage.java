/*
 * Popup message for the bottom alert, built from a plain alert, a points change or a badge
 * upgrade. Each constructor fills the inherited icon, text, url and display time fields that apply
 * and records which source was used in type, so readers pick getScores or getBadge by checking
 * getType first.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.garronor.doctor.provider.ws.field.XRAlertField;
import com.garronor.doctor.provider.ws.field.XRScoresField;

import java.util.Locale;

/**
 * 弹窗快讯消息（底部弹窗消息）
 */
public class AlertMessage extends XRAlertField {
    /**
     * Values stored in type; only the matching extension field (scores or badge) is set, the other
     * stays null.
     */
    public static final int TYPE_ALERT = 0;    //其他弹出框
    public static final int TYPE_SCORES = 1;   //杏仁积分变化
    public static final int TYPE_BADGE = 2;    //徽章升级

    private int type;                           //消息类型
    private XRScoresField scores;               //扩展字段：杏仁积分
    private Badge badge;                        //扩展字段：徽章

    /**
     * Leaves type at 0, which equals TYPE_ALERT.
     */
    public AlertMessage(){}

    /**
     * Copies the four display fields from the given alert; scores and badge stay null.
     */
    public AlertMessage(XRAlertField alertField) {
        this.icon = alertField.getIcon();
        this.text = alertField.getText();
        this.url = alertField.getUrl();
        this.displayTimeMillis = alertField.getDisplayTimeMillis();
        this.type = TYPE_ALERT;
    }

    /**
     * Shows for 5000 ms. The score goes through Double.valueOf and Math.round, so 12.6 displays as
     * "+13" and 12.4 as "+12", wrapped in an HTML font tag; icon and url stay unset.
     */
    public AlertMessage(XRScoresField scores) {
        this.displayTimeMillis = 5000L;
        this.text = String.format(Locale.CHINA, "杏仁积分 <font color=\"yellow\">+%d</font>", Math.round(Double.valueOf(scores.getScore())));
        this.scores = scores;
        this.type = TYPE_SCORES;
    }

    /**
     * The level is inserted as text, so level 3 gives "成功升级至LV3  >"; the message shows for 5000 ms
     * and has no icon or url.
     */
    public AlertMessage(Badge badge) {
        this.text = String.format("成功升级至LV%s  >", String.valueOf(badge.getLevel()));
        this.displayTimeMillis = 5000L;
        this.badge = badge;
        this.type = TYPE_BADGE;
    }

    public int getType() {
        return type;
    }

    public XRScoresField getScores() {
        return scores;
    }

    public Badge getBadge() {
        return badge;
    }

    @Override
    public String toString() {
        return "AlertMessage{" +
                "icon='" + icon + '\'' +
                ", text='" + text + '\'' +
                ", url='" + url + '\'' +
                ", displayTimeMillis=" + displayTimeMillis +
                ", type=" + type +
                ", scores=" + scores +
                ", badge=" + badge +
                '}';
    }

}
