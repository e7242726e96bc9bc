/*
 * Describes one module in the module table, keyed by its unique name and filled both by ORMLite
 * and by Gson, which reads type from the JSON key "typ". type takes the values in Type: 0 for a
 * system module, 1 for a web view and 2 for a banner. SYSTEM_MODULES gathers the twelve
 * SystemModule names into one array. Every getter returns the boxed value as stored, so any field
 * missing from the row or the JSON comes back null.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 模块
 */
@DatabaseTable(tableName = Module.TABLE_NAME)
public class Module implements Serializable {

    public static final String TABLE_NAME = "module";

    /**
     * Column names used by the annotations below; FIELD_THUMB maps to the column "thumbnail".
     */
    public static final String FIELD_NAME = "name";
    public static final String FIELD_TYPE = "type";
    public static final String FIELD_TITLE = "title";
    public static final String FIELD_SUMMARY = "summary";
    public static final String FIELD_THUMB = "thumbnail";
    public static final String FIELD_BADGE = "badge";
    public static final String FIELD_URL = "url";
    public static final String FIELD_UPDATED = "updated";
    public static final String FIELD_ENABLED = "enabled";

    // 模块类型
    public interface Type {
        // 系统模块
        int SYSTEM = 0;
        // 网页
        int WEB_VIEW = 1;
        // banner
        int BANNER = 2;
    }

    /** 系统模块名称列表 */
    public static final String[] SYSTEM_MODULES = new String[] {
            SystemModule.SUPPORT,
            SystemModule.EVENT,
            SystemModule.REFERRAL,
            SystemModule.SECRET,
            SystemModule.DAILY,
            SystemModule.DOCUMENT,
            SystemModule.PATIENT_BANNER,
            SystemModule.DOCTOR_BANNER,
            SystemModule.FEED,
            SystemModule.DEPT,
            SystemModule.UP_TO_DATE,
            SystemModule.MEDICAL_NEWS
    };

    // 系统模块名称
    public interface SystemModule {
        /**
         * Each value is a name for the unique name column and each also appears in SYSTEM_MODULES,
         * so a new entry has to be added in both places.
         */
        String SUPPORT = "小杏";
        String EVENT = "event";
        String REFERRAL = "referral";
        String SECRET = "secret";
        String DAILY = "daily";
        String DOCUMENT = "document";
        String PATIENT_BANNER = "patientBanner";
        String DOCTOR_BANNER = "doctorBanner";
        String FEED = "feed";
        String DEPT = "depart";
        String UP_TO_DATE = "utd";
        String MEDICAL_NEWS = "medicalNews";
    }

    /** 模块名称 */
    @DatabaseField(columnName = FIELD_NAME, unique = true)
    private String name;

    /** 模块类型 */
    @DatabaseField(columnName = FIELD_TYPE)
    @SerializedName("typ")
    private Integer type;

    /** 模块标题 */
    @DatabaseField(columnName = FIELD_TITLE)
    private String title;

    /** 模块摘要 */
    @DatabaseField(columnName = FIELD_SUMMARY)
    private String summary;

    /** 模块图标 */
    @DatabaseField(columnName = FIELD_THUMB)
    private String thumbnail;

    /** 小红点数量 */
    @DatabaseField(columnName = FIELD_BADGE)
    private Integer badge;

    /** 模块链接 */
    @DatabaseField(columnName = FIELD_URL)
    private String url;

    /** 最新更新时间 */
    @DatabaseField(columnName = FIELD_UPDATED)
    private Long updated;

    /** 状态 */
    @DatabaseField(columnName = FIELD_ENABLED)
    private Boolean enabled;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * May be null; check for null or compare with equals before matching against the Type
     * constants, since unboxing null throws NullPointerException.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Red-dot count as delivered; null when absent, not 0.
     */
    public Integer getBadge() {
        return badge;
    }

    public void setBadge(Integer badge) {
        this.badge = badge;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returned as a boxed Long, null when unset, so it cannot be unboxed without a check.
     */
    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    /**
     * Returns the raw Boolean; null means no state was stored and has to be handled before
     * unboxing.
     */
    public Boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

}
