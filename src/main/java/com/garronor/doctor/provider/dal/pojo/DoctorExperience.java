/*
 * Maps one practice-history record to an ORMLite table and exposes the table name and three column
 * names as constants, so queries can refer to columns without literals. Values arrive through
 * ORMLite or the copy constructor, since the class declares no setters.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 医生执业经历
 */
@DatabaseTable(tableName = DoctorExperience.TABLE_NAME)
public class DoctorExperience implements Serializable {

    /**
     * Shared by the annotation and by query code, so renaming it changes the table ORMLite reads
     * and writes.
     */
    public static final String TABLE_NAME = "DoctorExperience";

    public static final String FIELD_START_TIME = "startTime";
    public static final String FIELD_END_TIME = "endTime";
    public static final String FIELD_IS_CURRENT = "isCurrent";

    /**
     * The id is supplied rather than generated, so inserting two records with the same id collides
     * on the primary key.
     */
    @DatabaseField(id = true)
    private Long id;

    @DatabaseField
    private String hospital;

    @DatabaseField
    private String department;

    @DatabaseField
    private String title;

    @DatabaseField(columnName = FIELD_START_TIME)
    private Long startTime;

    /** 为空表示至今 */
    @DatabaseField(columnName = FIELD_END_TIME)
    private Long endTime;

    /**
     * Kept as its own column; nothing here derives it from a null endTime, so the two values are
     * set independently.
     */
    @DatabaseField(columnName = FIELD_IS_CURRENT)
    private boolean isCurrent;

    public DoctorExperience() {
    }

    /**
     * Copies field by field; Long and String are immutable, so the copy shares no mutable state
     * with the source.
     */
    public DoctorExperience(DoctorExperience experience) {
        this.id = experience.id;
        this.hospital = experience.hospital;
        this.department = experience.department;
        this.title = experience.title;
        this.startTime = experience.startTime;
        this.endTime = experience.endTime;
        this.isCurrent = experience.isCurrent;
    }

    public Long getId() {
        return id;
    }

    public String getHospital() {
        return hospital;
    }

    public String getDepartment() {
        return department;
    }

    public String getTitle() {
        return title;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public boolean isCurrent() {
        return isCurrent;
    }
}
