package com.garronor.doctor.provider.bll.patient;

import com.garronor.doctor.provider.bll.BaseManager;
import com.landelin.hippo.controls.ABInteractor;

/**
 * 患者和分组对应关系管理
 */
public class PatientGroupRelationManager extends BaseManager implements ABInteractor {


}
