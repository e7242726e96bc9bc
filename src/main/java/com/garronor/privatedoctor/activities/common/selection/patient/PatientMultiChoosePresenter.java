/*
 * Loads groups of patients on an io thread and passes them to the view on the main thread. A
 * positive department id reads that department's groups through DepartmentPatientManager; any
 * other id reads the doctor's own groups through PatientGroupChoosePresenter. The WECHAT_ONLY flag
 * and the selected ids are passed down to both.
 */
package com.garronor.privatedoctor.activities.common.selection.patient;

import android.content.Context;

import com.garronor.doctor.provider.bll.department.DepartmentPatientManager;
import com.garronor.doctor.provider.model.view.department.allpatient.DepartmentPatientGroupViewModel;
import com.garronor.privatedoctor.core.base.Presenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Reads the patients to choose from, by group: the department's for a department id, else the
 * doctor's own.
 */
public class PatientMultiChoosePresenter<V extends PatientMultiChooseView> extends Presenter<V> {

    public PatientMultiChoosePresenter(Context context, V viewer) {
        super(viewer);
    }

    public void loadPatients(final long deptId, PatientMultiChooseView.Mode mode, final List<Long> selectedIds) {
        // Every mode other than WECHAT_ONLY loads with no WeChat filter.
        final boolean wechatOnly = mode == PatientMultiChooseView.Mode.WECHAT_ONLY;
        subscribe(Observable.create(new Observable.OnSubscribe<List<PatientGroupItem>>() {
            @Override
            public void call(Subscriber<? super List<PatientGroupItem>> subscriber) {
                // A deptId of 0 or -1 loads the doctor's own groups, while 25, for example, loads
                // department 25's groups.
                subscriber.onNext(deptId > 0 ? loadDepartGroups(deptId, wechatOnly, selectedIds)
                        : PatientGroupChoosePresenter.loadMyGroups(wechatOnly, selectedIds));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PatientGroupItem>>() {
            @Override
            public void call(List<PatientGroupItem> patients) {
                // This runs on the main thread because of observeOn, so the view can update its
                // widgets here.
                getViewer().onPatientsLoaded(patients);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors are only printed, and the view gets no callback.
                throwable.printStackTrace();
            }
        }));
    }

    /** The department's groups, with its ungrouped patients last; empty groups left out. */
    static List<PatientGroupItem> loadDepartGroups(long deptId, boolean wechatOnly, List<Long> selectedIds) {
        DepartmentPatientManager manager = new DepartmentPatientManager();
        List<PatientGroupItem> items = new ArrayList<>();
        // Each department group becomes an item built with the same filter and selected ids, then
        // goes through addItem, in the manager's order.
        for (DepartmentPatientGroupViewModel group : manager.getPatientGroupViewModelExactList(deptId)) {
            PatientGroupChoosePresenter.addItem(items, PatientGroupChoosePresenter.toItem(group.getGroupName(), group.getPatientList(), wechatOnly, selectedIds));
        }
        // Patients in no group come last, under the UNGROUPED name, after every named group.
        PatientGroupChoosePresenter.addItem(items, PatientGroupChoosePresenter.toItem(PatientGroupChoosePresenter.UNGROUPED, manager.queryPatientNotInGroupNoRequest(), wechatOnly, selectedIds));
        return items;
    }
}
