package com.garronor.privatedoctor.activities.common.selection.patient;

import com.garronor.privatedoctor.core.base.Viewer;

import java.io.Serializable;
import java.util.List;

public interface PatientMultiChooseView extends Viewer {

    /** Which patients can be chosen: all, or only those on WeChat. */
    enum Mode implements Serializable {
        WECHAT_ONLY,
        NORMAL
    }

    void onPatientsLoaded(List<PatientGroupItem> patientList);
}
