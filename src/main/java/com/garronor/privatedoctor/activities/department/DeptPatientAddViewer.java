/*
 * Callbacks a presenter uses to report department patient adding results: a checked WX patient, a
 * patient added by phone, a checked or approved request patient, loaded crew data and a loaded QR
 * code URL.
 */
package com.garronor.privatedoctor.activities.department;

import com.garronor.doctor.provider.dal.pojo.DeptCrew;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.DeptRequestPatient;
import com.garronor.privatedoctor.core.base.Viewer;

/**
 * @describe：团队患者添加接口类
 */
public interface DeptPatientAddViewer extends Viewer {

    void onCheckedWXPatient(DeptPatient deptPatient);

    void onAddPatientByPhoneSuccess(long mPatientId);

    void onCheckedRequestPatient(DeptRequestPatient deptRequestPatient);

    void onApprovePatientRequest(DeptRequestPatient deptRequestPatient);

    void onLoadSuccess(DeptCrew departCrew);

    void onQRCodeUrlLoaded(String url);
}
