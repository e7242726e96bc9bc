/*
 * Works over the local resource table reached through dao(), which ResourceCentrePresenter also
 * uses for its count. loadResources maps every row to a view model off the main thread and hands
 * the list to the viewer. deleteResource and sendResource call the document service and report
 * through RequestCallback. After a successful delete the local row is removed and the list is
 * reloaded, so the screen follows the table.
 */
package com.garronor.privatedoctor.activities.patient.article;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientEducationResourceDao;
import com.garronor.doctor.provider.dal.pojo.PatientEducationResource;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.view.patient.education.PatientEducationResourceViewModel;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DocumentService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Reads the resources that the channel stores locally (newest first), deletes one on the server
 * and locally, and sends one to patients.
 */
public class EducationResourcePresenter extends Presenter<EducationResourceView> {

    private static final String TAG = "EducationResourcePresenter";

    public EducationResourcePresenter(EducationResourceView viewer) {
        super(viewer);
    }

    public void loadResources() {
        // just(0) only seeds the chain. observeOn(io) moves the mapping and its query off the main
        // thread.
        subscribe(Observable.just(0).observeOn(Schedulers.io()).map(new Func1<Integer, List<PatientEducationResourceViewModel>>() {
            @Override
            public List<PatientEducationResourceViewModel> call(Integer ignored) {
                List<PatientEducationResourceViewModel> models = new ArrayList<>();
                try {
                    for (PatientEducationResource r : dao().queryForAllByOrder()) {
                        models.add(new PatientEducationResourceViewModel(r));
                    }
                } catch (SQLException e) {
                    Logger.w2Sys(TAG, e);
                }
                return models;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PatientEducationResourceViewModel>>() {
            @Override
            public void call(List<PatientEducationResourceViewModel> models) {
                getViewer().showResources(models);
                // Called after the list is set, so the empty state reflects the new list.
                getViewer().refreshEmptyState();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.w2Sys(TAG, throwable);
            }
        }));
    }

    public void deleteResource(final PatientEducationResource resource) {
        enqueue(XRWrapper.createService(DocumentService.class).unFavoriteDocument(resource.getId()),
                new RequestCallback<EducationResourceView, XRResponse>(getViewer()) {
                    @Override
                    public void onResponse(XRResponse response) {
                        // On a failed response the server's message is shown, and the local row
                        // and list stay as they are.
                        if (!response.isSuccess()) {
                            getViewer().showToastMessage(response.getMsg());
                            return;
                        }
                        try {
                            dao().deleteById(resource.getId());
                        } catch (SQLException e) {
                            Logger.w2Sys(TAG, e);
                        }
                        getViewer().showDeleteSuccess();
                        loadResources();
                    }
                });
    }

    /**
     * Sends the resource to the given patients ("id,id,...").
     */
    public void sendResource(PatientEducationResource resource, List<Long> recipientIds) {
        // Joins the ids with commas and no trailing comma: [12, 7, 30] becomes "12,7,30". An empty
        // list gives an empty string.
        StringBuilder ids = new StringBuilder();
        for (Long id : recipientIds) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(id);
        }
        enqueue(XRWrapper.createService(DocumentService.class).sendToPatient(ids.toString(), null, resource.getId(), null),
                new RequestCallback<EducationResourceView, XRResponse>(getViewer()) {
                    @Override
                    public void onResponse(XRResponse response) {
                        // Success and failure both go to one callback, together with the server
                        // message.
                        getViewer().onShareResult(response.isSuccess(), response.getMsg());
                    }
                });
    }

    /**
     * Static so that ResourceCentrePresenter can count the same table. Each call looks the DAO up
     * through DatabaseHelper and may throw SQLException.
     */
    public static PatientEducationResourceDao dao() throws SQLException {
        return (PatientEducationResourceDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_EDUCATION_RESOURCE);
    }
}
