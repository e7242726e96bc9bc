/*
 * Fetches a patient's diagnosis history from the server and searches the local ICD table by
 * keyword, handing each result to the DiagnosisViewer. The history request is passed to the
 * presenter's enqueue with a callback that turns the response into either data or a toast. Each
 * search is an Rx query that runs on the io scheduler and is delivered on the Android main thread.
 * Only one search subscription is held at a time, in searchSubscription, so each new keyword
 * replaces the one before it.
 */
package com.garronor.privatedoctor.activities.patient.book.diagnosis;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.ICDDao;
import com.garronor.doctor.provider.dal.pojo.ICD;
import com.garronor.doctor.provider.model.diagnose.DiagnosisHistory;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.base.XRCommonResponse;
import com.landelin.wrapper.http.work.service.DiagnosisService;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the diagnosis history from the server and searches the local ICD10 table.
 */
class DiagnosisPresenter extends Presenter<DiagnosisViewer> {

    /**
     * Passed to ICDDao.queryForKeyword as its size argument for every search.
     */
    private static final int SEARCH_SIZE = 20;

    /**
     * The latest search only; search() hands the previous one to unsubscribe before it is
     * overwritten.
     */
    private Subscription searchSubscription;

    DiagnosisPresenter(DiagnosisViewer viewer) {
        super(viewer);
    }

    /** departId of 0 or less asks for the doctor's own history */
    void loadHistory(long patientId, Long departId) {
        // The patient id goes to the service as a string. A departId that is null or not positive
        // is sent as null: for example, 0 or -5 becomes null, and 12 stays 12.
        enqueue(XRWrapper.createService(DiagnosisService.class).diagnosis(String.valueOf(patientId),
                departId != null && departId > 0 ? departId : null),
                new RequestCallback<DiagnosisViewer, XRCommonResponse<DiagnosisHistory>>(getViewer()) {
                    @Override
                    public void onResponse(XRCommonResponse<DiagnosisHistory> response) {
                        // On failure the server's message is shown and onHistory is not called, so
                        // the viewer keeps whatever history it had.
                        if (response.isSuccess()) {
                            getViewer().onHistory(response.getData());
                        } else {
                            getViewer().showToastMessage(response.getMsg());
                        }
                    }
                });
    }

    /**
     * Called for each keyword change. A slow query for an older keyword has its subscription
     * released first, so its result is not delivered on top of a newer one.
     */
    void search(final CharSequence keyword) {
        if (searchSubscription != null) {
            unsubscribe(searchSubscription);
        }
        searchSubscription = Observable.create(new XROnSubscriber<List<ICD>>() {
            @Override
            public List<ICD> call() throws Throwable {
                // Runs on Schedulers.io() because of the subscribeOn below. The DAO is looked up
                // by alias and cast to ICDDao on each call.
                return ((ICDDao) DatabaseHelper.getXDao(DaoAlias.ICD)).queryForKeyword(keyword, SEARCH_SIZE);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<List<ICD>>() {
                    @Override
                    public void onNext(List<ICD> icds) {
                        // Runs on the main thread because of observeOn, so the viewer can touch
                        // its views directly. Only onNext is overridden here; errors go to
                        // XRSubscriber's own handling.
                        getViewer().onSearchResult(icds);
                    }
                });
        // Registered with the presenter so that it is tracked together with the presenter's other
        // subscriptions.
        subscribe(searchSubscription);
    }
}
