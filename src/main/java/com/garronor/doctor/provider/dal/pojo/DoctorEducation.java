/*
 * Maps one education entry of a doctor to an ORMLite table. It holds the school, school logo,
 * major, start and end times as longs, and a degree code. The copy constructor reads the source
 * through its getters, so it picks up any value mapping those getters apply.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 教育经历POJO
 */

@DatabaseTable(tableName = DoctorEducation.TABLE_NAME)
public class DoctorEducation implements Serializable {

    public static final String TABLE_NAME = "DoctorEducation";
    public static final String FIELD_START_TIME = "startTime";
    public static final String FIELD_END_TIME = "endTime";
    public static final String FIELD_DEGREE = "degree";

    /**
     * This is a plain primary key, not a generated one, so the id must be set before the row is
     * created.
     */
    @DatabaseField(id = true)
    private Long id;
    @DatabaseField
    private String school;
    @DatabaseField
    private String schoolLogo;
    @DatabaseField
    private String major;
    @DatabaseField(columnName = FIELD_START_TIME)
    private Long startTime;
    @DatabaseField(columnName = FIELD_END_TIME)
    private Long endTime;
    @DatabaseField
    private Integer degree;

    public DoctorEducation(){

    }

    /**
     * 拷贝构造函数
     * @param doctorEducation
     */
    public DoctorEducation(DoctorEducation doctorEducation){
        this.id = doctorEducation.getId();
        this.school = doctorEducation.getSchool();
        this.schoolLogo = doctorEducation.getSchoolLogo();
        this.major = doctorEducation.getMajor();
        this.startTime = doctorEducation.getStartTime();
        this.endTime = doctorEducation.getEndTime();
        // getDegree maps null to -1, so a source with no degree gives a copy whose degree is -1,
        // not null.
        this.degree = doctorEducation.getDegree();
    }

    @Override
    public String toString() {
        // Every field except degree is included, so two entries that differ only in degree print
        // the same text.
        return "DoctorEducation{" +
                "id=" + id +
                ", school='" + school + '\'' +
                ", schoolLogo='" + schoolLogo + '\'' +
                ", major='" + major + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getSchoolLogo() {
        return schoolLogo;
    }

    public void setSchoolLogo(String schoolLogo) {
        this.schoolLogo = schoolLogo;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Integer getDegree() {
        // A missing degree is reported as -1, and setDegree still accepts null to clear it.
        return degree == null ? -1 : degree;
    }

    public void setDegree(Integer degree) {
        this.degree = degree;
    }
}
