/*
 * Groups patient child options under one String label. That label is both the shown name and the
 * pending key. hasPatient tells whether any child option in the group wraps a patient with a given
 * id.
 */
package com.garronor.privatedoctor.activities.common.selection.patient;

import com.landelin.hippo.ui.controls.select.GroupChooseOption;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者多选列表的GroupChooseOption
 * <p/>
 * GroupChooseOption<PatientChildChooseOption,String>
 */
public class PatientGroupChooseOption
        extends GroupChooseOption<PatientChildChooseOption, String> {

    public PatientGroupChooseOption(String group) {
        this(group, new ArrayList<PatientChildChooseOption>());
    }

    public PatientGroupChooseOption(String group, List<PatientChildChooseOption> items) {
        super(group, items);
    }

    @Override
    public String getName() {
        return getGroup();
    }

    @Override
    public String getPendKey() {
        return getGroup();
    }

    @Override
    public int getType() {
        return 0;
    }

    /**
     * Linear scan that stops at the first match; ValueUtils.equals compares the boxed ids, so a
     * null id can be passed in.
     */
    public boolean hasPatient(Long patientId) {
        // An empty group answers false without scanning.
        if (getItemCount() == 0) {
            return false;
        }
        for (PatientChildChooseOption option : getItemList()) {
            if (ValueUtils.equals(option.getPatient().getId(), patientId)) {
                return true;
            }
        }
        return false;
    }
}
