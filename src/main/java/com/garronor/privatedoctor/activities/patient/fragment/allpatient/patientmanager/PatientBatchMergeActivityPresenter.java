/*
 * Sends a single merge request for the given department, or with null when the id is not positive,
 * and reports the outcome in an info dialog. It needs only the base Viewer, since both success and
 * failure end in showInfoDialog.
 */
package com.garronor.privatedoctor.activities.patient.fragment.allpatient.patientmanager;

import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.core.base.Viewer;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.PatientService;

public class PatientBatchMergeActivityPresenter extends Presenter<Viewer> {
    public PatientBatchMergeActivityPresenter(Viewer viewer) {
        super(viewer);
    }

    public void batchMergePatients(long departId) {
        enqueue(XRWrapper.createService(PatientService.class).combinePatient(departId > 0 ? departId : null), new RequestCallback<Viewer, XRResponse>(getViewer()) {
            @Override
            public void onResponse(XRResponse response) {
                if(response.isSuccess()) {
                    // Success shows a fixed message, and no patient list is reloaded from here.
                    PatientBatchMergeActivityPresenter.this.getViewer().showInfoDialog("合并完成，请返回患者列表查看");
                } else {
                    PatientBatchMergeActivityPresenter.this.getViewer().showInfoDialog(response.getMsg());
                }
            }
        });
    }
}
