/*
 * Loads a department's patients from the local database on an io thread and groups them by first
 * letter for the view. The total count is read first and then the listed patients are grouped;
 * both reach the view together on the main thread. Letter groups are ordered by
 * LanguageComparator_CN_Object, and patients without a usable key share one "#" group placed last.
 */
package com.garronor.privatedoctor.activities.department.all.sort;

import android.content.Context;
import android.text.TextUtils;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.model.view.department.allpatient.DeptPatientChildOption;
import com.garronor.doctor.provider.model.view.department.allpatient.DeptPatientGroupOption;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.landelin.hippo.utils.collection.LanguageComparator_CN_Object;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 科室患者按首字母分组：非历史患者按拼音首字母归组，无字母的归入放在最后的“#”组
 */
public class DeptPatientSortPresenter extends Presenter<DeptPatientSortView> {

    /**
     * This is written on the io thread before the list is returned and read in onNext on the main
     * thread. The observeOn hand-off makes the write come first.
     */
    private int totalNum;

    public DeptPatientSortPresenter(Context context, DeptPatientSortView viewer) {
        super(viewer);
    }

    public void loadPatients(final long departId) {
        Observable.create(new XROnSubscriber<List<DeptPatientGroupOption>>() {
            @Override
            public List<DeptPatientGroupOption> call() throws Throwable {
                DeptPatientDao dao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
                // The count comes from its own query rather than from the size of the list below.
                totalNum = (int) dao.queryPatientCount(departId, false);
                return groupByLetter(dao.queryNonHistoryByDeptId(departId));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new XRSubscriber<List<DeptPatientGroupOption>>() {
            @Override
            public void onNext(List<DeptPatientGroupOption> groups) {
                getViewer().showPatientList(groups, totalNum);
            }
        });
    }

    /**
     * Groups are built in one pass over the patients, then ordered, with "#" held back.
     */
    static List<DeptPatientGroupOption> groupByLetter(List<DeptPatient> patients) {
        LinkedHashMap<String, List<DeptPatientChildOption>> map = new LinkedHashMap<>();
        for (DeptPatient patient : patients) {
            // getPendKey gives the grouping key, and an empty key or "?" counts as having no
            // letter.
            String key = patient.getPendKey();
            if (TextUtils.isEmpty(key) || "?".equals(key)) {
                key = "#";
            }
            // The LinkedHashMap keeps groups in first-seen order and patients within a group in
            // input order.
            List<DeptPatientChildOption> children = map.get(key);
            if (children == null) {
                children = new ArrayList<>();
                map.put(key, children);
            }
            children.add(new DeptPatientChildOption(patient));
        }
        List<DeptPatientGroupOption> groups = new ArrayList<>();
        DeptPatientGroupOption other = null;
        for (String key : map.keySet()) {
            DeptPatientGroupOption group = new DeptPatientGroupOption(key, map.get(key));
            // The "#" group is kept out of the sort so it can only end up last. For example, keys
            // seen as B, #, A end with # after the sorted B and A.
            if ("#".equals(key)) {
                other = group;
            } else {
                groups.add(group);
            }
        }
        Collections.sort(groups, new LanguageComparator_CN_Object<DeptPatientGroupOption>());
        // No "#" group is added when every patient had a key, and an empty input gives an empty
        // list.
        if (other != null) {
            groups.add(other);
        }
        return groups;
    }
}
