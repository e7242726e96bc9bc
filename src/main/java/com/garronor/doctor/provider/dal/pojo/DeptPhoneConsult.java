package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 科室会诊
 */
@DatabaseTable(tableName = DeptPhoneConsult.TABLE_NAME)
public class DeptPhoneConsult extends PhoneConsult implements Serializable {
    /**
     * TAG matches the table name and is not a column.
     */
    private static final String TAG = "DepartmentPhoneConsult";

    /**
     * FIELD_DEPART_ID is declared further down. Using it here works because annotation values are
     * compile-time constants.
     */
    @DatabaseField(columnName = FIELD_DEPART_ID)
    private Long departId;

    public static final String TABLE_NAME = "DepartmentPhoneConsult";
    public static final String FIELD_DEPART_ID = "departId";

    public DeptPhoneConsult(){

    }

    /**
     * 拷贝构造函数
     * @param phoneConsult
     */
    public DeptPhoneConsult(DeptPhoneConsult phoneConsult){
        // The parent copies the consult fields, and departId is copied here so the copy stays tied
        // to the same department.
        super(phoneConsult);
        this.departId = phoneConsult.departId;
    }

    public Long getDepartId() {
        return departId;
    }

    public void setDepartId(Long departId) {
        this.departId = departId;
    }
}
