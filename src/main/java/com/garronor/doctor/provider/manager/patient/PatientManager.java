package com.garronor.doctor.provider.manager.patient;

/**
 * Patient manager 
 * 
 */
public class PatientManager {

}
