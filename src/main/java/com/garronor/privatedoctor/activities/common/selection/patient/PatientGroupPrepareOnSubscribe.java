/*
 * Emits one Long for an Rx Observable, the id of the stored department info or -1L, and then
 * completes.
 */
package com.garronor.privatedoctor.activities.common.selection.patient;

import com.garronor.doctor.provider.bll.ManagerFactory;
import com.garronor.doctor.provider.bll.department.DepartmentInfoManager;
import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;

import rx.Observable;
import rx.Subscriber;

/**
 * Looks up the doctor's department for {@link PatientGroupChooseActivity}: its id, or -1 without one.
 */
class PatientGroupPrepareOnSubscribe implements Observable.OnSubscribe<Long> {

    PatientGroupPrepareOnSubscribe(PatientGroupChooseActivity activity) {
    }

    @Override
    public void call(Subscriber<? super Long> subscriber) {
        DepartmentInfo departmentInfo = ManagerFactory.getManager(DepartmentInfoManager.class).getDepartmentInfoOnlyId();
        // A missing DepartmentInfo and a null id both become -1L, so exactly one non-null value is
        // emitted before onCompleted.
        subscriber.onNext(departmentInfo != null && departmentInfo.getId() != null ? departmentInfo.getId() : -1L);
        subscriber.onCompleted();
    }
}
