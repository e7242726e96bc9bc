/*
 * Builds a PatientSet of named groups in a fixed order: VIP patients, favourites, one group per
 * stored custom group, patients in no custom group, then patients whose subscribe status is not 2.
 * The public sort reads department groups and relations when filter is positive and the
 * non-department group tables otherwise; both paths run the same steps. Custom-group membership
 * comes from relations indexed by sparseByGroupId and merged against the patient list by id, so
 * that list must already be ascending by id. A patient can land in several groups, and groups left
 * empty are dropped while allowEmpty is false.
 */
package com.garronor.privatedoctor.activities.common.selection.sorter;

import android.support.v4.util.LongSparseArray;

import com.garronor.doctor.provider.dal.pojo.DeptPatientGroup;
import com.garronor.doctor.provider.dal.pojo.PatientGroup;
import com.garronor.doctor.provider.dal.pojo.PatientGroupRelation;
import com.garronor.doctor.provider.manager.PatientDaoDelegate;
import com.garronor.doctor.provider.model.view.patient.PatientGroupItem;
import com.garronor.doctor.provider.model.view.patient.PatientItem;
import com.garronor.doctor.provider.model.view.patient.PatientSet;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 此Sorter用于患者按组分组
 */
public class PatientGroupSorter implements PatientGroupSortable{

    private static final String TAG = "PatientGroupSorter";
    /**
     * While false, any group that ends up empty is left out of the result.
     */
    private boolean allowEmpty = false;

    /**
     * 对人员按科室分组, filter 不大于0时按个人分组
     * @param list 患者列表
     * @param filter 科室Id
     */
    @Override
    public PatientSet sort(List<PatientItem> list, long filter){
        // Only the sign of filter matters here: any positive value selects the department queries,
        // and the value itself is not passed to them.
        if(filter <= 0){
            return sort(list);
        }

        PatientSet result = new PatientSet();

        // VIP患者
        PatientGroupItem patientGroupItem1 = new PatientGroupItem("VIP患者");
        // Expects a non-null list; the VIP and favourite groups each scan the whole list, so one
        // patient can be in both.
        for (PatientItem patient : list) {
            if (patient.getVipType() > 0) {
                patientGroupItem1.addPatient(patient);
            }
        }
        if (!patientGroupItem1.isEmpty() || allowEmpty) {
            patientGroupItem1.sort();
            result.addGroup(patientGroupItem1);
        }

        // 收藏患者
        PatientGroupItem patientGroupItem0 = new PatientGroupItem("收藏患者");
        for (PatientItem patient : list) {
            if (patient.isFavorite()) {
                patientGroupItem0.addPatient(patient);
            }
        }
        if (!patientGroupItem0.isEmpty() || allowEmpty) {
            patientGroupItem0.sort();
            result.addGroup(patientGroupItem0);
        }

        // 组方案
        try {
            // Both queries run before any custom group is built; a SQLException from either skips
            // the custom and ungrouped groups, but the unpaid group below is still added.
            List<DeptPatientGroup> userGroupList = PatientDaoDelegate.queryDeptPatientGroups();
            List<PatientGroupRelation> relationList = PatientDaoDelegate.queryDeptPatientGroupRelations();
            LongSparseArray<List<PatientGroupRelation>> relationMap = sparseByGroupId(relationList);
            if (!ValueUtils.isEmpty(userGroupList)) {
                int patientListLength = list.size();
                for (DeptPatientGroup userGroup : userGroupList) {
                    PatientGroupItem patientGroupItem = new PatientGroupItem(userGroup.getGroupName());
                    // A group with no relations gets null here and stays empty, so it is dropped
                    // unless allowEmpty is set.
                    List<PatientGroupRelation> relationList2 = relationMap.get(userGroup.getGid());
                    if (null != relationList2) {
                        SortUtils.sortByPatientId(relationList2); // 对患者id排序以方便合并

                        // 合并
                        int i = 0;
                        int relationListLength = relationList2.size();
                        // Two-pointer merge of two ascending id sequences where i only moves
                        // forward. E.g. patient ids [3, 5, 8] and relation pids [5, 8, 9]: pid 5
                        // moves i past 3 and adds 5, pid 8 adds 8, pid 9 runs i off the end. A
                        // duplicate pid finds i already past its patient and adds nothing.
                        for (int j = 0; j < relationListLength; j++) {
                            long pid = relationList2.get(j).getPatientId();
                            while (i < patientListLength && list.get(i).getId() < pid) {
                                i++;
                            }
                            if (i < patientListLength && list.get(i).getId() == pid) {
                                patientGroupItem.addPatient(list.get(i));
                                i++;
                            }
                        }
                    }
                    if(patientGroupItem.isEmpty() && !allowEmpty) continue;
                    patientGroupItem.sort();
                    result.addGroup(patientGroupItem);
                }
            }

            PatientGroupItem patientGroupItem2 = new PatientGroupItem("未分组患者");
            // With no relations at all every patient in list lands in this bucket.
            if (relationList != null) {
                // Sorting the whole relation list by patient id lets one forward pass find
                // patients absent from every group; a null list skips this block and leaves the
                // group empty.
                SortUtils.sortByPatientId(relationList);
                int relationListLength = relationList.size();
                Iterator<PatientItem> iterator = list.iterator();
                int j = 0;
                while (iterator.hasNext()) {
                    PatientItem patient = iterator.next();
                    long pid = patient.getId();
                    // A patient whose id equals the current relation pid belongs to some group; j
                    // stays put, so a following patient with the same id is skipped too.
                    if (j < relationListLength && pid == relationList.get(j).getPatientId()) {
                        continue;
                    }
                    // Skip relations with smaller pids, then skip the patient if the next pid
                    // equals its id. E.g. relation pids [2, 2, 7] and patient ids [2, 5, 7]: 2
                    // matches at j 0, 5 moves j to 2 and stops at 7 so 5 is ungrouped, 7 matches.
                    while (j < relationListLength && pid > relationList.get(j).getPatientId()) {
                        j++;
                    }
                    // After the loop the relation pid is at least the patient id, so this test is
                    // true only on equality.
                    if (j < relationListLength && pid >= relationList.get(j).getPatientId()) {
                        continue;
                    }
                    patientGroupItem2.addPatient(patient);
                }
                patientGroupItem2.sort();
            }
            if (!patientGroupItem2.isEmpty() || allowEmpty) {
                result.addGroup(patientGroupItem2);
            }
        } catch (SQLException e) {
            Logger.w2Sys(TAG, e);
        }
        PatientGroupItem patientGroupItem3 = new PatientGroupItem("未付费患者");
        for (PatientItem patient : list) {
            // Takes every patient whose subscribe status is anything but 2, whether or not the
            // custom-group queries succeeded.
            if (patient.getSubscribeStatus() != 2L) {
                patientGroupItem3.addPatient(patient);
            }
        }
        if (!patientGroupItem3.isEmpty() || allowEmpty) {
            patientGroupItem3.sort();
            result.addGroup(patientGroupItem3);
        }

        result.sync();

        return result;

    }

    /**
     * 对人员按个人分组
     * @param list 患者列表
     */
    private PatientSet sort(List<PatientItem> list){
        // Same steps as the department path, but reads PatientGroup rows and their relations
        // through queryPatientGroups and queryPatientGroupRelations; list must likewise be
        // non-null and ascending by id.
        PatientSet result = new PatientSet();
        // VIP患者
        PatientGroupItem patientGroupItem1 = new PatientGroupItem("VIP患者");
        for (PatientItem patient : list) {
            if (patient.getVipType() > 0) {
                patientGroupItem1.addPatient(patient);
            }
        }
        if (!patientGroupItem1.isEmpty() || allowEmpty) {
            patientGroupItem1.sort();
            result.addGroup(patientGroupItem1);
        }

        // 收藏患者
        PatientGroupItem patientGroupItem0 = new PatientGroupItem("收藏患者");
        for (PatientItem patient : list) {
            if (patient.isFavorite()) {
                patientGroupItem0.addPatient(patient);
            }
        }
        if (!patientGroupItem0.isEmpty() || allowEmpty) {
            patientGroupItem0.sort();
            result.addGroup(patientGroupItem0);
        }

        // 组方案
        try {
            List<PatientGroup> userGroupList = PatientDaoDelegate.queryPatientGroups();
            List<PatientGroupRelation> relationList = PatientDaoDelegate.queryPatientGroupRelations();
            LongSparseArray<List<PatientGroupRelation>> relationMap = sparseByGroupId(relationList);
            if (!ValueUtils.isEmpty(userGroupList)) {
                int patientListLength = list.size();
                for (PatientGroup userGroup : userGroupList) {
                    PatientGroupItem patientGroupItem = new PatientGroupItem(userGroup.getGroupName());
                    List<PatientGroupRelation> relationList2 = relationMap.get(userGroup.getGid());
                    if (null != relationList2) {
                        SortUtils.sortByPatientId(relationList2); // 对患者id排序以方便合并

                        // 合并
                        int i = 0;
                        int relationListLength = relationList2.size();
                        for (int j = 0; j < relationListLength; j++) {
                            long pid = relationList2.get(j).getPatientId();
                            while (i < patientListLength && list.get(i).getId() < pid) {
                                i++;
                            }
                            if (i < patientListLength && list.get(i).getId() == pid) {
                                patientGroupItem.addPatient(list.get(i));
                                i++;
                            }
                        }
                    }
                    if(patientGroupItem.isEmpty() && !allowEmpty) continue;
                    patientGroupItem.sort();
                    result.addGroup(patientGroupItem);
                }
            }

            PatientGroupItem patientGroupItem2 = new PatientGroupItem("未分组患者");
            // As above, a null relation list leaves the ungrouped group empty.
            if (relationList != null) {
                SortUtils.sortByPatientId(relationList);
                int relationListLength = relationList.size();
                Iterator<PatientItem> iterator = list.iterator();
                int j = 0;
                while (iterator.hasNext()) {
                    PatientItem patient = iterator.next();
                    long pid = patient.getId();
                    if (j < relationListLength && pid == relationList.get(j).getPatientId()) {
                        continue;
                    }
                    while (j < relationListLength && pid > relationList.get(j).getPatientId()) {
                        j++;
                    }
                    if (j < relationListLength && pid >= relationList.get(j).getPatientId()) {
                        continue;
                    }
                    patientGroupItem2.addPatient(patient);
                }
                patientGroupItem2.sort();
            }
            if (!patientGroupItem2.isEmpty() || allowEmpty) {
                result.addGroup(patientGroupItem2);
            }
        } catch (SQLException e) {
            Logger.w2Sys(TAG, e);
        }
        PatientGroupItem patientGroupItem3 = new PatientGroupItem("未付费患者");
        for (PatientItem patient : list) {
            if (patient.getSubscribeStatus() != 2L) {
                patientGroupItem3.addPatient(patient);
            }
        }
        if (!patientGroupItem3.isEmpty() || allowEmpty) {
            patientGroupItem3.sort();
            result.addGroup(patientGroupItem3);
        }

        result.sync();
        return result;
    }



    /**
     * 把一个已经按照gid排序的PatientGroupRelation的list转为一个从gid可直接取出该group下所有患者关系的SparseArray
     */
    private LongSparseArray<List<PatientGroupRelation>> sparseByGroupId(List<PatientGroupRelation> list) {
        LongSparseArray<List<PatientGroupRelation>> map = new LongSparseArray<>();
        // A null list yields an empty map, so every later relationMap.get returns null.
        if (list != null){
            // Input need not be grouped by gid: each change of gid looks up the existing bucket,
            // so relations for gid 4, 7, 4 all join the one list for 4; lastGid only saves that
            // lookup across runs of the same gid.
            long lastGid = -1;
            List<PatientGroupRelation> relationList = new ArrayList<>();
            for (PatientGroupRelation relation : list) {
                long gid = relation.getGid();
                if (lastGid != gid) {
                    relationList = map.get(gid);
                    if (relationList == null) {
                        relationList = new ArrayList<>();
                        map.put(gid, relationList);
                    }
                    lastGid = gid;
                }
                relationList.add(relation);
            }
        }
        return map;
    }
}
