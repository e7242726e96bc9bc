/*
 * Talks to the clinic web service on behalf of ClinicInfoActivity: it loads a clinic's entries by
 * id and commits a changed price. Each call is enqueued with a RequestCallback bound to the
 * viewer. On success the data goes to the viewer or a saved toast is shown; on failure the server
 * message is logged and shown as a toast.
 */
package com.garronor.privatedoctor.activities.clinic;

import com.garronor.doctor.provider.dal.pojo.clinic.ClinicInfo;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.clinic.ClinicInfoData;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.base.XRCommonResponse;
import com.landelin.wrapper.http.work.service.ClinicService;

public class ClinicInfoPresenter extends Presenter<ClinicInfoViewer> {
    private static final String TAG = "ClinicInfoPresenter";
    private ClinicService mClinicService;

    public ClinicInfoPresenter(ClinicInfoViewer viewer) {
        super(viewer);
        // Service proxy built once per presenter and reused by both requests.
        mClinicService = XRWrapper.createService(ClinicService.class);
    }

    public void loadData(long clinicId) {
        enqueue(mClinicService.queryInformation(clinicId), new RequestCallback<ClinicInfoViewer, XRCommonResponse<ClinicInfoData>>(getViewer()) {
            @Override
            public void onResponse(XRCommonResponse<ClinicInfoData> response) {
                // A successful response with no data changes nothing on screen.
                if (response.isSuccess()) {
                    ClinicInfoData data = response.getData();
                    if (data != null) {
                        // The viewer ignores an empty list, so the current entries stay.
                        ClinicInfoPresenter.this.getViewer().onLoadClinicInfos(data.getClinicInfos());
                    }
                }else {
                    Logger.w2Sys(TAG, response.getMsg());
                    ClinicInfoPresenter.this.getViewer().showToastMessage(response.getMsg());
                }
            }

        });
    }

    public void commitClinicInfo(ClinicInfo info) {
        // A null info sends nothing and shows nothing.
        if (info == null) return;
        // Only typ, clinic id and price are sent and the two remaining arguments are null, which
        // is why ClinicInfoActivity uses this call for price commits.
        enqueue(mClinicService.updateInfo(info.getTyp(), info.getClinicId(),
                info.getPrice(), null, null), new RequestCallback<ClinicInfoViewer, XRResponse>(getViewer()) {
            @Override
            public void onResponse(XRResponse response) {
                if (response.isSuccess()) {
                    ClinicInfoPresenter.this.getViewer().showToastMessage(R.string.save_success);
                } else {
                    Logger.w2Sys(TAG, response.getMsg());
                    ClinicInfoPresenter.this.getViewer().showToastMessage(response.getMsg());
                }
            }


        });
    }
}
