package com.garronor.privatedoctor.activities.patient.article.view;

import com.garronor.doctor.provider.dal.pojo.PatientEducationResource;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DocumentService;

import java.util.List;

/**
 * Sends the article to colleagues or patients, and runs the wait for the page's share data.
 */
public class ViewArticlePresenter extends Presenter<ViewArticleActivity> {

    public ViewArticlePresenter(ViewArticleActivity viewer) {
        super(viewer);
    }

    public void execute(Runnable task) {
        new Thread(task, "ShareDataTask").start();
    }

    public void sendToFriends(PatientEducationResource resource, List<Long> friendIds, String text) {
        send(XRWrapper.createService(DocumentService.class).sendToFriend(join(friendIds), resource.getId()));
    }

    public void sendToPatients(PatientEducationResource resource, List<Long> patientIds, long deptId, String text) {
        send(XRWrapper.createService(DocumentService.class).sendToPatient(join(patientIds), null, resource.getId(),
                deptId > 0 ? deptId : null));
    }

    public void sendToSelectedPatients(PatientEducationResource resource, List<Long> patientIds, long deptId) {
        if (patientIds != null && !patientIds.isEmpty()) {
            sendToPatients(resource, patientIds, deptId, "");
        }
    }

    private void send(retrofit2.Call<XRResponse> call) {
        enqueue(call, new RequestCallback<ViewArticleActivity, XRResponse>(getViewer()) {
            @Override
            public void onResponse(XRResponse response) {
                if (!response.isSuccess()) {
                    getViewer().showToastMessage(response.getMsg());
                }
                getViewer().onShareResult(response.isSuccess(), response.getMsg());
            }
        });
    }

    static String join(List<Long> ids) {
        StringBuilder builder = new StringBuilder();
        for (Long id : ids) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(id);
        }
        return builder.toString();
    }
}
