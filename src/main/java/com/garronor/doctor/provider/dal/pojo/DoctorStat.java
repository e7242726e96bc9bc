/*
 * Holds a name and value pair of strings, serializable, with no accessors declared.
 */
package com.garronor.doctor.provider.dal.pojo;

import java.io.Serializable;

/**
 * 医生主页的一项统计
 */
public class DoctorStat implements Serializable {

    private String name;

    private String value;
}
