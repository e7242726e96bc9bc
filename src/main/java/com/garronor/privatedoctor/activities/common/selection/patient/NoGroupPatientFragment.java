package com.garronor.privatedoctor.activities.common.selection.patient;

import com.garronor.privatedoctor.R;

/**
 * The page shown when the doctor has no patient groups.
 */
public class NoGroupPatientFragment extends NoDeptPatientFragment {

    @Override
    protected int getHintRes() {
        return R.string.no_group_patient_hint;
    }
}
