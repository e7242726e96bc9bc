/*
 * Maps a recommended clinic to an ORMLite row keyed by clinic_id, with a name, logo and url.
 */
package com.garronor.doctor.provider.dal.pojo.clinic;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 工作站推荐的门诊
 */
@DatabaseTable(tableName = ClinicRecommend.TABLE_NAME)
public class ClinicRecommend implements Serializable {

    public static final String TABLE_NAME = "clinic_recommend";

    @DatabaseField(columnName = "clinic_id", id = true)
    private Integer clinicId;

    @DatabaseField
    private String name;

    @DatabaseField
    private String logo;

    @DatabaseField
    private String url;

    /**
     * Widens the nullable Integer id to long with 0 for null: clinicId 12 gives 12L, and a missing
     * id gives 0.
     */
    public long getClinicId() {
        return clinicId == null ? 0 : clinicId;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }
}
