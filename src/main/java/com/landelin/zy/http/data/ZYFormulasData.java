/*
 * Gson model of one page of formula prescriptions.
 */
package com.landelin.zy.http.data;

import com.google.gson.annotations.SerializedName;
import com.landelin.zy.model.vo.ZYPrescriptionVO;

import java.util.List;

public class ZYFormulasData {
    @SerializedName("formulas")
    private List<ZYPrescriptionVO> formulas;
    /**
     * True when the reply says more formulas remain to be loaded.
     */
    @SerializedName("hasMore")
    private boolean hasMore;

    public List<ZYPrescriptionVO> getFormulas() {
        return formulas;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    @Override
    public String toString() {
        return "ZYFormulasData{" +
                "formulas=" + formulas +
                ", hasMore=" + hasMore +
                '}';
    }
}
