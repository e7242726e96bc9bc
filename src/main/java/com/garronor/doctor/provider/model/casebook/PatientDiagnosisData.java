/*
 * Gson target for a reply whose diagnosisList key holds the patient diagnoses; the list is null if
 * that key is absent.
 */
package com.garronor.doctor.provider.model.casebook;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.PatientDiagnosis;

import java.util.List;

public class PatientDiagnosisData {

    @SerializedName("diagnosisList")
    private List<PatientDiagnosis> diagnosisList;

    public List<PatientDiagnosis> getDiagnosisList() {
        return diagnosisList;
    }
}
