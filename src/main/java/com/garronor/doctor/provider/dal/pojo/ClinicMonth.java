package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 门诊月计划数据库实体.
 *
 * @see ClinicPlan
 */
@DatabaseTable(tableName = ClinicMonth.TABLE_NAME)
public class ClinicMonth implements Serializable {

    /** 表名. */
    public static final String TABLE_NAME = "clinic_month";
}
