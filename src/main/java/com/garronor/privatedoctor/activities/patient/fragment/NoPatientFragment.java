package com.garronor.privatedoctor.activities.patient.fragment;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.selection.patient.NoDeptPatientFragment;

/**
 * The page shown when the doctor has no patients of their own to choose from.
 */
public class NoPatientFragment extends NoDeptPatientFragment {

    @Override
    protected int getHintRes() {
        return R.string.no_patient_hint;
    }
}
