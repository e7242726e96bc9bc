/*
 * Callbacks a presenter calls to hand department manager results back to the screen: crew and
 * pending request counts, department info and doctor lists, whether the logged-in doctor is
 * director, approval mode changes, successful edits, quit or dismiss success, and errors.
 */
package com.garronor.privatedoctor.activities.department.manager;

import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.garronor.doctor.provider.model.view.department.allpatient.DepartDoctorViewModel;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface DepartManagerViewer extends Viewer {

    public void ongetDepartCrewCount(Long count);

    public void onErrorHandler();

    public void onChangeApproveMode(boolean approveable);

    public void onMotifyInfoSuccess();

    public void onGetDepartDoctorViewModles(List<DepartDoctorViewModel> departDoctorViewModles);

    public void onGetDepatrInfo(DepartmentInfo departInfo);

    public void onGetIsLoginDoctorDirector(Boolean isDirector);

    public void onGetRequestDepartDoctorNum(int doctorNum);

    public void onDepartQuitOrDismissSuccess();//退出 &  解散科室成功

    public void onLastedGetRequestDepartDoctor(DepartDoctorViewModel doctorViewModle);
}
