/*
 * Holds a serializable count and time pair, with no accessors declared.
 */
package com.garronor.doctor.provider.dal.pojo;

import java.io.Serializable;

/**
 * 登录失败的记录(次数与时间), 存于偏好
 */
public class LoginError implements Serializable {

    private int count;

    private long time;
}
