package com.garronor.doctor.provider.model.view.referral;

import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;

/**
 * 可转诊的医生
 */
public class ReferralDoctor extends DoctorContact {
}
