package com.garronor.doctor.provider.bll.doctor;

import com.garronor.doctor.provider.bll.BaseManager;
import com.landelin.hippo.controls.ABInteractor;

/**
 * doctor account of manager
 */

public class DoctorAccountManager extends BaseManager implements ABInteractor {
}
