/*
 * Sorts patients into seven fixed payment groups in a set order: three VIP groups chosen by bit
 * flags, then non-VIP patients by subscribe status and, for status 5, by whether consult messages
 * remain. Each group's members are sorted, empty groups are dropped while allowEmpty is false, and
 * sync() runs after the rest are added; filter is not read. A patient matching no rule lands in no
 * group, and a VIP patient with several flags lands in several.
 */
package com.garronor.privatedoctor.activities.common.selection.sorter;

import com.garronor.doctor.provider.model.view.patient.PatientGroupItem;
import com.garronor.doctor.provider.model.view.patient.PatientItem;
import com.garronor.doctor.provider.model.view.patient.PatientSet;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 此Sorter用于患者按交费状态分组
 */
public class PatientPaymentSorter implements PatientGroupSortable{

    private boolean allowEmpty = false;


    @Override
    public PatientSet sort(List<PatientItem> list, long filter) {
        PatientSet result = new PatientSet();

        // A null list yields an empty set on which sync() is never called.
        if (list == null) {
            return result;
        }

        List<PatientGroupItem> groups = new ArrayList<>();

        groups.add(groupByVip("VIP付费：包月咨询", 1, list));
        groups.add(groupByVip("VIP付费：图文咨询", 2, list));
        groups.add(groupByVip("VIP付费：电话咨询", 4, list));
        groups.add(groupBySubscribe("永久免费", 1, list));
        groups.add(groupByConfine("限天数免费随访", false, list));
        groups.add(groupByConfine("限消息数免费随访", true, list));
        groups.add(groupBySubscribe("已过期", 3, list));

        for(PatientGroupItem group : groups){
            if (group.isEmpty() && !allowEmpty) continue;
            result.addGroup(group);
        }

        result.sync();
        return result;
    }

    private PatientGroupItem groupByVip(String title, int vipType, List<PatientItem> list){

        PatientGroupItem group = new PatientGroupItem(title);
        for(PatientItem patient : list){
            int vip = patient.getVipType();
            // Bit test: a vip type of 3 has bits 1 and 2, so it joins the groups for masks 1 and 2
            // but not the one for 4.
            if((vip & vipType) > 0){
                group.addPatient(patient);
            }
        }
        group.sort();
        return group;
    }

    private PatientGroupItem groupBySubscribe(String title, long subscribe, List<PatientItem> list){
        PatientGroupItem group = new PatientGroupItem(title);
        for(PatientItem patient : list){
            long sub = patient.getSubscribeStatus();
            int vip = ValueUtils.value(patient.getVipType(), 0);
            // Patients with a nonzero vip value are excluded, so they appear only in the bit-flag
            // groups.
            if(sub == subscribe && vip == 0){
                group.addPatient(patient);
            }
        }
        group.sort();
        return group;
    }

    private PatientGroupItem groupByConfine(String title, boolean isHasMsgLeft, List<PatientItem> list) {
        PatientGroupItem group = new PatientGroupItem(title);
        for(PatientItem patient : list){
            long sub = patient.getSubscribeStatus();
            boolean hasMsgLeft = patient.getConsultMessageLeft() > 0;
            int vip = ValueUtils.value(patient.getVipType(), 0);
            // Status 5 patients split on messages left: none left joins the group built with
            // isHasMsgLeft false, more than zero the one built with true.
            if(sub == 5 && hasMsgLeft == isHasMsgLeft && vip == 0){
                group.addPatient(patient);
            }
        }
        group.sort();
        return group;
    }
}
