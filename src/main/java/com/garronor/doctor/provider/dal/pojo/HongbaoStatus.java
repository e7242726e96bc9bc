/*
 * Records a status per id in the ORMLite table "hongbao_status". The id is the primary key. A
 * missing status reads as 0 through getStatus, including on rows created with just an id.
 */
package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = HongbaoStatus.TABLE_NAME)
public class HongbaoStatus implements Serializable {

    public static final String TABLE_NAME       = "hongbao_status";

    public static final String FIELD_ID             = "id";
    public static final String FIELD_STATUS         = "status";

    @DatabaseField(columnName = FIELD_STATUS)
    private Integer status;
    /**
     * Saving with an existing id refers to that row.
     */
    @DatabaseField(columnName = FIELD_ID, id = true)
    private Long id;

    public HongbaoStatus() {
    }

    /**
     * Leaves status null, so getStatus returns 0 until the status is set.
     */
    public HongbaoStatus(long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * A null status is reported as 0.
     */
    public Integer getStatus() {
        return status == null ? 0 : status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("HongbaoStatus{");
        sb.append("id=").append(id);
        sb.append(", status=").append(status);
        sb.append('}');
        return sb.toString();
    }
}
