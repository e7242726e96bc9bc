/*
 * Static in-place sort helpers for relations by patient id, patients by id, and patients by
 * creation time newest first.
 */
package com.garronor.privatedoctor.activities.common.selection.sorter;

import com.garronor.doctor.provider.dal.pojo.PatientGroupRelation;
import com.garronor.doctor.provider.model.view.patient.PatientItem;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortUtils {
    private SortUtils() {
    }

    /**
     * 按pid排序
     */
    public static void sortByPatientId(List<PatientGroupRelation> list) {
        // Collections.sort is stable, so relations with equal pids keep their prior order.
        Collections.sort(list, new Comparator<PatientGroupRelation>() {
            @Override
            public int compare(PatientGroupRelation lhs, PatientGroupRelation rhs) {
                // Maps the sign of the long difference to -1, 0 or 1 rather than casting it to
                // int, which could flip the sign for large gaps.
                long ret = lhs.getPatientId() - rhs.getPatientId();
                return ret > 0 ? 1 : (ret < 0 ? -1 : 0);
            }
        });
    }

    /**
     * 按id排序
     */
    public static void sortById(List<PatientItem> list) {
        Collections.sort(list, new Comparator<PatientItem>() {
            @Override
            public int compare(PatientItem lhs, PatientItem rhs) {
                long ret = lhs.getId() - rhs.getId();
                return ret < 0 ? -1 : (ret > 0 ? 1 : 0);
            }
        });
    }

    /**
     * 按添加时间倒序排序
     */
    public static void sortByCreated(List<PatientItem> list) {
        Collections.sort(list, new Comparator<PatientItem>() {
            @Override
            public int compare(PatientItem lhs, PatientItem rhs) {
                // Operands are reversed, so a larger created value sorts first: 300 comes before
                // 100.
                long ret = rhs.getCreated() - lhs.getCreated();
                return ret < 0 ? -1 : (ret > 0 ? 1 : 0);
            }
        });
    }
}
