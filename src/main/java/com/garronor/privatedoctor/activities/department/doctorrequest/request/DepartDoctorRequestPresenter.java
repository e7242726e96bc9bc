/*
 * Sends approve and ignore calls for a department crew request to DepartService and keeps two
 * local tables in line with the outcome. The crew id and department id are read from the view
 * model. A successful approve is written locally here before the viewer is told. A successful
 * ignore is passed to the viewer, which calls back into saveToDealedDepartCrew with status 2.
 */
package com.garronor.privatedoctor.activities.department.doctorrequest.request;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartmentCrewDao;
import com.garronor.doctor.provider.dal.dao.DepartmentCrewDealedDao;
import com.garronor.doctor.provider.dal.pojo.DepartmentCrewDealed;
import com.garronor.doctor.provider.dal.pojo.DeptCrew;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.view.department.allpatient.DepartDoctorViewModel;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DepartService;

import java.sql.SQLException;

public class DepartDoctorRequestPresenter extends Presenter<DepartDoctorRequestViewer>{

    public DepartDoctorRequestPresenter(DepartDoctorRequestViewer viewer) {
        super(viewer);
    }

    public void approveRequest(final DepartDoctorViewModel model){

        DepartService departService = XRWrapper.createService(DepartService.class);
        // Only a successful response changes local data; otherwise the server's message is shown
        // and nothing is stored.
        enqueue(departService.approveDepart(model.getDepartId(), model.getCrewId()), new RequestCallback<DepartDoctorRequestViewer, XRResponse>(getViewer()) {
            @Override
            public void onResponse(XRResponse response) {
                if(response.isSuccess()){
                    // 3: approved
                    DepartDoctorRequestPresenter.this.saveToDealedDepartCrew(model, 3);
                    DepartDoctorRequestPresenter.this.getViewer().onApproveDepartDoctorRequest(model);
                }else{
                    DepartDoctorRequestPresenter.this.getViewer().showInfoDialog(response.getMsg());
                }
            }
        });

    }

    /**
     * Any DepartDoctorViewModel is accepted here, so it is a DeptCrew. Status 3 marks the crew
     * with status 1 and upserts it, and status 2 deletes it. Any other value leaves the crew table
     * alone, but a dealt record is still written. An SQLException is only printed. If the crew
     * step throws, the dealt record is skipped.
     */
    public void saveToDealedDepartCrew(DeptCrew deptCrew, int dealedStatus){
        try {
            DepartmentCrewDao departmentCrewDao = (DepartmentCrewDao) DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_CREW);
            switch (dealedStatus){
                case 3:
                    // This also changes the model object the caller holds.
                    deptCrew.setStatus(1);
                    departmentCrewDao.createOrUpdate(deptCrew);
                    break;
                case 2:
                    departmentCrewDao.delete(deptCrew);
                    break;
            }

            DepartmentCrewDealedDao departmentCrewDealedDao = (DepartmentCrewDealedDao) DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_CREW_DEALED);
            // The dealt record is built from the crew and carries the request status, for example
            // 3 after approval.
            DepartmentCrewDealed departmentCrewDealed = new DepartmentCrewDealed(deptCrew);
            departmentCrewDealed.setStatus(dealedStatus);
            departmentCrewDealedDao.createOrUpdate(departmentCrewDealed);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the crew row, with no dealt record, unlike saveToDealedDepartCrew with status
     * 2.
     */
    public void deleteIgonreDepartCrew(DeptCrew deptCrew){
        try {
            DepartmentCrewDao departmentCrewDao = (DepartmentCrewDao) DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_CREW);
            departmentCrewDao.delete(deptCrew);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * showProgress decides whether the callback's base onStart runs, so a caller can ignore a
     * request without the start behaviour.
     */
    public void ignoreRequest(final DepartDoctorViewModel departDoctorViewModel, final boolean showProgress){
        DepartService departService = XRWrapper.createService(DepartService.class);
        enqueue(departService.ignoreDepart(departDoctorViewModel.getDepartId(), departDoctorViewModel.getCrewId()), new RequestCallback<DepartDoctorRequestViewer, XRResponse>(getViewer()) {
            @Override
            public void onStart() {
                if(showProgress) {
                    super.onStart();
                }
            }

            @Override
            public void onResponse(XRResponse response) {
                if(response.isSuccess()){
                    // Local cleanup is left to the viewer here, unlike approveRequest, which saves
                    // before notifying.
                    DepartDoctorRequestPresenter.this.getViewer().onIgnoreDepartDoctorRequest(departDoctorViewModel);
                }else{
                    DepartDoctorRequestPresenter.this.getViewer().showInfoDialog(response.getMsg());
                    DepartDoctorRequestPresenter.this.getViewer().onIgnoreDepartDoctorRequestFailed();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Base failure handling runs first, and then the viewer gets the same failed
                // callback as for an unsuccessful response.
                super.onFailure(throwable);
                DepartDoctorRequestPresenter.this.getViewer().onIgnoreDepartDoctorRequestFailed();
            }
        });

    }


}
