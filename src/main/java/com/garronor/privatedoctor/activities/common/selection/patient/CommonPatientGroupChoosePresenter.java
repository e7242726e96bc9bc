/*
 * Loads the doctor's own patient groups off the main thread and hands them to the view in two
 * forms. loadPatientGroups runs PatientGroupChoosePresenter.loadMyGroups on an io scheduler. Back
 * on the main thread it splits out the named groups and passes both lists to onPatientListsLoaded.
 */
package com.garronor.privatedoctor.activities.common.selection.patient;

import android.content.Context;

import com.garronor.privatedoctor.core.base.Presenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Reads the doctor's patients from the database, by group.
 */
public class CommonPatientGroupChoosePresenter extends Presenter<CommonPatientGroupChooseView> {

    public CommonPatientGroupChoosePresenter(Context context, CommonPatientGroupChooseView viewer) {
        super(viewer);
    }

    public void loadPatientGroups(CommonPatientGroupChooseActivity.Mode mode, final List<Long> selectedIds) {
        // Any mode other than WECHAT_ONLY keeps every patient.
        final boolean wechatOnly = mode == CommonPatientGroupChooseActivity.Mode.WECHAT_ONLY;
        subscribe(Observable.create(new Observable.OnSubscribe<List<PatientGroupItem>>() {
            @Override
            public void call(Subscriber<? super List<PatientGroupItem>> subscriber) {
                // selectedIds marks patients who were chosen already as checked in the returned
                // items.
                subscriber.onNext(PatientGroupChoosePresenter.loadMyGroups(wechatOnly, selectedIds));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PatientGroupItem>>() {
            @Override
            public void call(List<PatientGroupItem> patients) {
                // The real groups are those before the ungrouped patients.
                List<PatientGroupItem> groups = new ArrayList<>();
                for (PatientGroupItem item : patients) {
                    // Filtering is by name, so any item named UNGROUPED is kept out of groups but
                    // stays in the full list.
                    if (!PatientGroupChoosePresenter.UNGROUPED.equals(item.getName())) {
                        groups.add(item);
                    }
                }
                getViewer().onPatientListsLoaded(groups, patients);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the stack trace is printed and the view is never called.
                throwable.printStackTrace();
            }
        }));
    }
}
