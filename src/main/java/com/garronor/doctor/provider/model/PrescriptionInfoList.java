package com.garronor.doctor.provider.model;

import java.util.ArrayList;

/**
 * 处方信息List
 */
public class PrescriptionInfoList extends ArrayList<Prescription.PrescriptionInfo>
{
}
