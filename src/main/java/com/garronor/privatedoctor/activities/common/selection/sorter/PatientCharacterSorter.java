/*
 * Groups patients into buckets keyed by each patient's pend key and orders the bucket titles by
 * string order, with a leading '#' bucket moved to the end. Within each bucket, patients are
 * sorted by the value StringUtils.getFirstPinyinOrShape gives for their display name, newest
 * creation time first on ties. Buckets go into a new PatientSet in title order, and sync() runs
 * once after all of them are added. The filter argument is not read.
 */
package com.garronor.privatedoctor.activities.common.selection.sorter;

import com.garronor.doctor.provider.model.view.patient.PatientGroupItem;
import com.garronor.doctor.provider.model.view.patient.PatientItem;
import com.garronor.doctor.provider.model.view.patient.PatientSet;
import com.landelin.hippo.utils.string.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 此Sorter用于患者按拼音首字母分组
 */
public class PatientCharacterSorter implements PatientGroupSortable {

    private boolean allowEmpty = false;

    @Override
    public PatientSet sort(List<PatientItem> list, long filter) {
        PatientSet result = new PatientSet();

        // A null list yields an empty set on which sync() is never called.
        if (list == null) {
            return result;
        }

        // 按首字母分组
        Map<String, PatientGroupItem> map = new HashMap<>();
        for (PatientItem patient : list) {
            String pendKey = patient.getPendKey();
            PatientGroupItem group = map.get(pendKey);
            if(group == null){
                group = new PatientGroupItem(pendKey);
                map.put(pendKey, group);
            }
            group.addPatient(patient);
        }

        // 按首字母排序
        List<String> titles = new ArrayList<>(map.keySet());
        // String order puts '#' (code 0x23) ahead of digits and letters, so a key starting with
        // '#' ends up first; only that first key is checked, e.g. [#, A, B] becomes [A, B, #].
        Collections.sort(titles);

        // #号组放到最后
        if(titles.size() > 0 && titles.get(0).contains("#")){
            String first = titles.get(0);
            titles.remove(0);
            titles.add(first);
        }

        //按组加入PatientSet
        for(String title : titles){
            PatientGroupItem group = map.get(title);
            if(group.isEmpty() && !allowEmpty) continue;
            group.sort(new Comparator<PatientItem>() {
                @Override
                public int compare(PatientItem lhs, PatientItem rhs) {
                    if(StringUtils.getFirstPinyinOrShape(lhs.getDisplayName()).compareTo(StringUtils.getFirstPinyinOrShape(rhs.getDisplayName())) > 0){
                        return 1;
                    }else if(StringUtils.getFirstPinyinOrShape(lhs.getDisplayName()).compareTo(StringUtils.getFirstPinyinOrShape(rhs.getDisplayName())) == 0){

                        // On equal first characters the newer patient goes first: lhs created 200
                        // and rhs created 100 give diff -100, so lhs sorts ahead.
                        long diff = rhs.getCreated() - lhs.getCreated();
                        if(diff < 0){
                            return -1;
                        }else if (diff > 0){
                            return 1;
                        }else{
                            return 0;
                        }

                    }else{
                        return -1;
                    }
                }
            });
            result.addGroup(group);
        }

        result.sync();
        return result;
    }
}
