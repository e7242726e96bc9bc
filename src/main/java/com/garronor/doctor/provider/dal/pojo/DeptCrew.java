/*
 * Records one crew member's membership in a department, with status, director and deleted flags
 * and timestamps, stored by ORMLite. Most getters replace a missing value with a fallback (-1 for
 * ids, status and times, false for the director flag), so callers can test them without null
 * checks. isDeleted comes in a raw form and in a form that takes a default.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = DeptCrew.TABLE_NAME)
public class DeptCrew implements Serializable {

    public static final String TABLE_NAME = "DepartmentCrew";

    public static final String FIELD_DEPART_ID = "departId";

    public static final String FIELD_CREW_ID = "crewId";

    public static final String FIELD_STATUS = "status";

    public static final String FIELD_IS_DIRECTOR = "isDirector";

    public static final String FIELD_DELETED = "deleted";

    public static final String FIELD_CREATED = "created";

    public static final String FIELD_UPDATED = "updated";

    @DatabaseField(columnName = FIELD_DEPART_ID)
    private Long departId;

    /**
     * uniqueCombo is set only on this field, so the combination is crewId alone and each crew id
     * can appear in only one row; departId is not part of the constraint.
     */
    @DatabaseField(columnName = FIELD_CREW_ID, uniqueCombo = true)
    private Long crewId;

    @DatabaseField(columnName = FIELD_STATUS)
    private Integer status;

    @DatabaseField(columnName = FIELD_IS_DIRECTOR)
    private Boolean isDirector;

    @DatabaseField(columnName = FIELD_DELETED)
    private Boolean isDeleted;

    @DatabaseField
    private Long created;

    @DatabaseField
    private Long updated;

    public DeptCrew() {

    }

    /**
     * Copies the fields directly instead of through the getters, so unset values stay null rather
     * than becoming fallback values.
     */
    public DeptCrew(DeptCrew deptCrew) {
        this.departId = deptCrew.departId;
        this.crewId = deptCrew.crewId;
        this.status = deptCrew.status;
        this.isDirector = deptCrew.isDirector;
        this.isDeleted = deptCrew.isDeleted;
        this.created = deptCrew.created;
        this.updated = deptCrew.updated;
    }

    public Long getDepartId() {
        return departId == null ? -1L : departId;
    }

    public void setDepartId(Long departId) {
        this.departId = departId;
    }

    public Integer status() {
        return status == null ? -1 : status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * An unset flag counts as not a director.
     */
    public Boolean isDirector() {
        return isDirector == null ? false : isDirector;
    }

    public void setIsDirector(Boolean isDirector) {
        this.isDirector = isDirector;
    }

    /**
     * May return null when the flag was never stored; the overload below picks a default instead,
     * so isDeleted(false) on an unset flag gives false.
     */
    public Boolean isDeleted() {
        return isDeleted;
    }

    public Boolean isDeleted(boolean defaultValue) {
        return isDeleted != null ? isDeleted : defaultValue;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    /**
     * Unset creation and update times both read as -1.
     */
    public Long created() {
        return created == null ? -1L : created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public Long updated() {
        return updated == null ? -1L : updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public Long getCrewId() {
        return crewId == null ? -1L : crewId;
    }

    public void setCrewId(Long crewId) {
        this.crewId = crewId;
    }
}
