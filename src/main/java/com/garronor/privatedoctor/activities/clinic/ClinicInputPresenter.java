/*
 * Keeps one draft of the clinic-input history as JSON in user preferences and submits clinic
 * details to the server, reporting results to a ClinicInputViewer. update and save serialize the
 * history with Gson and write it under the same key that query reads, so each write replaces the
 * one stored draft. update and query do their preference work on the io scheduler and deliver to
 * the viewer on the Android main thread. commitClinicDetail goes through the base Presenter's
 * enqueue with a RequestCallback instead of Rx.
 */
package com.garronor.privatedoctor.activities.clinic;

import com.garronor.doctor.provider.bll.doctor.UserPreferenceManager;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicInfo;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.clinic.ClinicInputActivity.ClinicHistory;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.ClinicService;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ClinicInputPresenter extends Presenter<ClinicInputViewer> {

    private static final String TAG = "ClinicInputPresenter";

    public ClinicInputPresenter(ClinicInputViewer viewer) {
        super(viewer);
    }

    /**
     * Persists the history, then hands the very object passed in (not a re-read copy) to
     * onHistoryDataReady on the main thread.
     */
    public void update(final ClinicHistory history) {
        Observable.create(new XROnSubscriber<Object>() {
            @Override
            public Object call() throws Throwable {
                String json = GsonHelper.getGsonInstance().toJson(history);
                UserPreferenceManager userPreferenceManager = new UserPreferenceManager();
                // 11 is the preference key for the last input clinic history
                userPreferenceManager.createOrUpdate(11L, json);
                return null;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // Reports the caller's history object, so the viewer sees exactly what was
                        // just written.
                        ClinicInputPresenter.this.getViewer().onHistoryDataReady(history);
                    }
                });

    }

    /**
     * Does the same write as update but has no observeOn and no subscriber callback, so the viewer
     * is never told when or whether the write finished.
     */
    public void save(final ClinicHistory history) {
        Observable.create(new XROnSubscriber<Object>() {
            @Override
            public Object call() throws Throwable {
                String json = GsonHelper.getGsonInstance().toJson(history);
                UserPreferenceManager userPreferenceManager = new UserPreferenceManager();
                // Same key as update and query, so this overwrites the draft that query returns
                // next.
                userPreferenceManager.createOrUpdate(11L, json);
                return null;
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();

    }

    /**
     * Loads the stored draft and always delivers a non-null ClinicHistory to the viewer.
     */
    public void query() {
        Observable.create(new XROnSubscriber<ClinicHistory>() {
            @Override
            public ClinicHistory call() throws Throwable {
                UserPreferenceManager userPreferenceManager = new UserPreferenceManager();
                String json = userPreferenceManager.getValue(11L);
                // Gson returns null when the stored value is null, which happens when nothing has
                // been saved yet.
                ClinicHistory clinicHistory = GsonHelper.getGsonInstance().fromJson(json, ClinicHistory.class);
                if (clinicHistory == null) {
                    // With no stored draft the viewer gets an empty ClinicHistory instead of null.
                    clinicHistory = new ClinicHistory();
                }
                return clinicHistory;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<ClinicHistory>() {
                    @Override
                    public void onNext(ClinicHistory clinicHistory) {
                        ClinicInputPresenter.this.getViewer().onHistoryDataReady(clinicHistory);
                    }
                });
    }

    /**
     * A null clinic returns at once, with no request, toast or callback.
     */
    public void commitClinicDetail(final ClinicInfo clinic, final String clinicDoc) {
        if (clinic == null) {
            return;
        }

        // An empty address or extra note is sent as the four-letter text "null"; the third
        // argument is always passed as a Java null.
        enqueue(XRWrapper.createService(ClinicService.class).updateInfo(clinic.getTyp(), clinic.getClinicId(), null,
                        ValueUtils.isEmpty(clinic.getAddress()) ? "null" : clinic.getAddress(),
                        ValueUtils.isEmpty(clinic.getExtraNote()) ? "null" : clinic.getExtraNote()),
                new RequestCallback<ClinicInputViewer, XRResponse>(getViewer()) {
                    @Override
                    public void onResponse(XRResponse xrCommonResponse) {
                        // On success the viewer gets a toast and then onSaveSuccess with the
                        // caller's clinicDoc passed through unchanged; otherwise only the server's
                        // message is shown.
                        if(xrCommonResponse.isSuccess()) {
                            ClinicInputPresenter.this.getViewer().showToastMessage(R.string.save_success);
                            ClinicInputPresenter.this.getViewer().onSaveSuccess(clinicDoc);
                        } else {
                            ClinicInputPresenter.this.getViewer().showToastMessage(xrCommonResponse.getMsg());
                        }
                    }
                });
    }

}
