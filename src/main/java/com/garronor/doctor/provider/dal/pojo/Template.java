/*
 * Stores a follow-up plan template as a row in the follow_up_template table. The plan's steps sit
 * in a single text field, which the database keeps under the column patterns and Gson maps from
 * the JSON key pattern. Getters for most boxed fields replace null with a fixed fallback: -1 for
 * id, doctor id and created, 0 for date type and source, false for the gap flag. Callers therefore
 * get usable values even from partly filled rows, while title, patterns and friendVisible are
 * returned as stored. Instances come from ORMLite's no-argument constructor or from the copy
 * constructor.
 */
package com.garronor.doctor.provider.dal.pojo;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 随访计划模板信息
 */
@DatabaseTable(tableName = Template.TABLE_NAME)
public class Template implements Serializable {

    public static final String TABLE_NAME = "follow_up_template";
    /**
     * 间隔是否以第一条日期为准
     */
    public static final String FIELD_IS_GAP_WITH_FIRST = "is_gap_with_first";

    /**
     * Column-name constants, so query code can name the date_type, doctor_id and created columns
     * without repeating the literals.
     */
    public static final String FIELD_DATE_TYPE = "date_type";
    public static final String FIELD_DOCTOR_ID = "doctor_id";
    public static final String FIELD_CREATED = "created";

    /**
     * 主键 模板ID
     */
    @DatabaseField(id = true)
    private Long id;

    /**
     * 医生ID
     */
    @DatabaseField(columnName = FIELD_DOCTOR_ID)
    private Long doctorId = -1L;

    /**
     * 计划标题
     */
    @DatabaseField
    private String title;

    /**
     * 日期类型
     */
    @DatabaseField(columnName = FIELD_DATE_TYPE)
    private Integer dateTyp;

    /**
     * 计划明细
     */
    @SerializedName("pattern")
    @DatabaseField(columnName = "patterns")
    private String patterns;

    /**
     * 创建时间
     */
    @DatabaseField(columnName = FIELD_CREATED)
    private Long created;
    /**
     * 计划来源
     */
    @DatabaseField
    private Integer source;

    /**
     * 好友可见
     */
    @DatabaseField
    private Boolean friendVisible;

    /**
     * 间隔是否与首条日期相对
     */
    @DatabaseField(columnName = FIELD_IS_GAP_WITH_FIRST, defaultValue = "0")
    private Boolean isGapWithFirst;

    public Template() {
    }

    /**
     * Copies all nine persisted fields, so the argument must not be null. Every field is a boxed
     * value or a String, so the copy shares no state that can change.
     */
    public Template(Template template) {
        this.id = template.id;
        this.title = template.title;
        this.dateTyp = template.dateTyp;
        this.patterns = template.patterns;
        this.source = template.source;
        this.friendVisible = template.friendVisible;
        this.isGapWithFirst = template.isGapWithFirst;
        this.created = template.created;
        this.doctorId = template.doctorId;
    }

    /**
     * Boxed overload, which accepts null; getId then reports that null as -1.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setDoctorId(Long doctorId) {
        this.doctorId = doctorId;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    /**
     * A null date type reads as 0.
     */
    public Integer getDateTyp() {
        return dateTyp == null ? 0 : dateTyp;
    }

    public void setDateTyp(Integer dateTyp) {
        this.dateTyp = dateTyp;
    }

    @NonNull
    public Boolean getIsGapWithFirst() {
        // A null value reads as false, the same as the column default of 0, so the @NonNull return
        // always holds.
        return isGapWithFirst == null ? false : isGapWithFirst;
    }

    public void setIsGapWithFirst(Boolean isGapWithFirst) {
        this.isGapWithFirst = isGapWithFirst;
    }

    /**
     * Returns -1 while no id is set, for example on an object made with the no-argument
     * constructor.
     */
    public long getId() {
        return id == null ? -1 : id;
    }

    /**
     * Primitive overload. A call with a long value such as 5L selects this one, while a Long
     * variable selects the boxed setId above.
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * The field starts at -1L, so a doctor id that was never set and one explicitly set to null
     * both read as -1.
     */
    public long getDoctorId() {
        return doctorId == null ? -1 : doctorId;
    }

    public void setDoctorId(long doctorId) {
        this.doctorId = doctorId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPatterns() {
        return patterns;
    }

    public void setPatterns(String patterns) {
        this.patterns = patterns;
    }

    /**
     * A null creation time reads as -1.
     */
    public long getCreated() {
        return created == null ? -1 : created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    /**
     * A null source reads as 0.
     */
    public Integer getSource() {
        return source == null ? 0 : source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public Boolean getFriendVisible() {
        return friendVisible;
    }

    public void setFriendVisible(Boolean friendVisible) {
        this.friendVisible = friendVisible;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so unset values show as null rather than as the fallbacks the
        // getters return.
        return "Template{" +
                "id=" + id +
                ", doctorId=" + doctorId +
                ", title='" + title + '\'' +
                ", patterns='" + patterns + '\'' +
                ", created=" + created +
                ", source=" + source +
                ", friendVisible=" + friendVisible +
                ", dateTyp=" + dateTyp +
                ", isGapWithFirst=" + isGapWithFirst +
                '}';
    }
}
