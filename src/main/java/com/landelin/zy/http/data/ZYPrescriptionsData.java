/*
 * Gson model wrapping a list of prescriptions under the prescriptions key; getPrescriptions
 * returns null when that key is missing, and toString prints the list.
 */
package com.landelin.zy.http.data;

import com.google.gson.annotations.SerializedName;
import com.landelin.zy.model.vo.ZYPrescriptionVO;

import java.util.List;

public class ZYPrescriptionsData {
    @SerializedName("prescriptions")
    private List<ZYPrescriptionVO> prescriptions;

    public List<ZYPrescriptionVO> getPrescriptions() {
        return prescriptions;
    }

    @Override
    public String toString() {
        return "ZYPrescriptionsData{" +
                "prescriptions=" + prescriptions +
                '}';
    }
}
