package com.garronor.doctor.provider.manager;

/**
 * 医生
 */
public class DoctorManager {
}
