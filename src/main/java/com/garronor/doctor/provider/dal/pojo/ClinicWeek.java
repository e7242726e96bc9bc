package com.garronor.doctor.provider.dal.pojo;

import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 门诊周计划数据库实体.
 *
 * @see ClinicPlan
 * @see ClinicMonth
 */
@DatabaseTable(tableName = ClinicWeek.TABLE_NAME)
public class ClinicWeek implements Serializable {

    /** 表名. */
    public static final String TABLE_NAME = "clinic_week";
}
