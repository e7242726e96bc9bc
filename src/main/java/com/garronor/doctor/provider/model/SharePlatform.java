/*
 * Lists the share targets and page actions offered in a share panel. Each constant carries a
 * display-name string resource, an icon drawable, a sort priority and an alias that matches its
 * Gson serialized name. Constants can be looked up by an integer code or by alias, and sort orders
 * a list by descending priority.
 */
package com.garronor.doctor.provider.model;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.R;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 数据交换平台
 */
public enum SharePlatform implements Serializable {
    /**
     * Argument order is name string, icon, priority, alias; each alias repeats its SerializedName
     * value, so Gson and valueOfAlias resolve the same text to the same constant.
     */
    @SerializedName("friend") FRIEND(R.string.xr_friend, R.drawable.ab_share_xr_friend_icon, 5, "friend"), //好友
    @SerializedName("patient") PATIENT(R.string.patient, R.drawable.ab_share_patient_icon, 6, "patient"), //病人
    @SerializedName("wechat") WECHAT(R.string.wechat, R.drawable.ab_share_weixin_icon, 10, "wechat"), //微信
    @SerializedName("wechat_timeline") WECHAT_TIMELINE(R.string.wechat_timeline, R.drawable.ab_share_weixin_friend_icon, 9, "wechat_timeline"), //微信朋友圈
    @SerializedName("weibo") WEIBO(R.string.weibo, R.drawable.ab_share_weibo_icon, 8, "weibo"), //微博
    @SerializedName("qq") QQ_FRIEND(R.string.qq_friend, R.drawable.ab_share_qq_friend_icon, 7, "qq"), //QQ
    @SerializedName("email") EMAIL(R.string.email, R.drawable.ab_share_index_icon, 2, "email"), //邮箱
    @SerializedName("sms") SMS(R.string.sms, R.drawable.ab_share_index_icon, 1, "sms"), //短信
    @SerializedName("my_home") HOME_PAGE(R.string.my_home_page, R.drawable.ab_share_index_icon, 4, "my_home"), //我的主页
    @SerializedName("depart_page") DEPT_PAGE(R.string.dept_page, R.drawable.ab_share_department_icon, 3, "depart_page"), //科室主页
    /**
     * Several constants share a priority, for example COLLECT and WECHAT both have 10.
     * Collections.sort is stable, so tied constants keep their input order.
     */
    @SerializedName("collect") COLLECT(R.string.collect, R.drawable.ic_share_favorite, 10, "collect"), //收藏
    @SerializedName("collected") COLLECTED(R.string.collected, R.drawable.ic_share_has_favorited, 10, "collected"), //取消收藏
    @SerializedName("font_size") CHANGE_FONT_SIZE(R.string.change_font_size, R.drawable.ic_share_font, 9, "font_size"), //更改字号
    @SerializedName("copy") COPY_LINK(R.string.copy, R.drawable.ic_share_copy_link, 8, "copy"), //复制链接
    @SerializedName("refresh") REFRESH(R.string.refresh, R.drawable.ic_share_refresh, 7, "refresh"), //刷新
    @SerializedName("complain") COMPLAINTS(R.string.complaints, R.drawable.ic_share_complaints, 6, "complain"); //投诉

    /**
     * 显示用平台名字
     */
    private int resId;

    /**
     * 显示用图标
     */
    private int picId;
    /**
     * 该字段没有被使用
     */
    private int platform;

    /**
     * 用于标示优先级，排序时使用
     */
    private int priority;

    /**
     * Public and non-final; valueOfAlias reads it directly, not through getAlias.
     */
    public String alias;

    /**
     * The parameter named resId is the drawable and goes into picId, while the field resId
     * receives the string resource.
     */
    SharePlatform(@StringRes int sharePlatformNameResId, @DrawableRes int resId, int priority, String alias) {
        this.resId = sharePlatformNameResId;
        this.picId = resId;
        this.priority = priority;
        this.alias = alias;
    }

    /**
     * Codes 0 to 9 map in declaration order to the first ten constants, from FRIEND to DEPT_PAGE;
     * any other code, negatives included, falls back to FRIEND. The code is unrelated to priority.
     */
    public static SharePlatform getSharePlatform(int platform) {
        switch (platform) {
            case 0:
                return FRIEND;
            case 1:
                return PATIENT;
            case 2:
                return WECHAT;
            case 3:
                return WECHAT_TIMELINE;
            case 4:
                return WEIBO;
            case 5:
                return QQ_FRIEND;
            case 6:
                return EMAIL;
            case 7:
                return SMS;
            case 8:
                return HOME_PAGE;
            case 9:
                return DEPT_PAGE;
            default:
                return FRIEND;
        }
    }

    public int getDisplayResId() {
        return resId;
    }

    public int getPicId() {
        return picId;
    }

    public String getAlias() {
        return alias;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * A null or unknown alias matches no constant, because equals(null) is false, so the result
     * falls back to PATIENT.
     */
    public static SharePlatform valueOfAlias(String alias) {
        for (SharePlatform platform : values()) {
            if (platform.alias.equals(alias))
                return platform;
        }

        return PATIENT;
    }

    /**
     * A null list is ignored; any other list is sorted in place, for example WECHAT (10) before
     * SMS (1).
     */
    public static void sort(List<SharePlatform> platformList) {
        if (platformList == null) {
            return;
        }

        Collections.sort(platformList, new Comparator<SharePlatform>() {
            @Override
            public int compare(SharePlatform lhs, SharePlatform rhs) {
                // Taking rhs minus lhs gives a descending order.
                return rhs.getPriority() - lhs.getPriority();
            }
        });
    }
}
