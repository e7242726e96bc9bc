/*
 * Gson model of search results that combines three kinds: goods, templates and formulas. The
 * getters never return null, so callers can iterate and count without checks.
 */
package com.landelin.zy.http.data;

import com.google.gson.annotations.SerializedName;
import com.landelin.zy.model.po.ZYMedicine;
import com.landelin.zy.model.vo.ZYPrescriptionVO;

import java.util.ArrayList;
import java.util.List;

public class ZYSearchMedicineData {
    @SerializedName("goods")
    private List<ZYMedicine> goods;
    @SerializedName("templates")
    private List<ZYPrescriptionVO> templates;
    @SerializedName("formulas")
    private List<ZYPrescriptionVO> formulas;

    public List<ZYMedicine> getGoods() {
        // A missing list yields a new empty list on each call, so items added to it are not kept;
        // use setGoods to store a list.
        return goods == null ? new ArrayList<ZYMedicine>() : goods;
    }

    public List<ZYPrescriptionVO> getTemplates() {
        return templates == null ? new ArrayList<ZYPrescriptionVO>() : templates;
    }

    public List<ZYPrescriptionVO> getFormulas() {
        return formulas == null ? new ArrayList<ZYPrescriptionVO>() : formulas;
    }

    public int getItemCount() {
        // Example: 2 goods, 1 formula and no templates give 3.
        return getGoods().size() + getFormulas().size() + getTemplates().size();
    }

    public void setGoods(List<ZYMedicine> goods) {
        this.goods = goods;
    }

    public void setTemplates(List<ZYPrescriptionVO> templates) {
        this.templates = templates;
    }

    public void setFormulas(List<ZYPrescriptionVO> formulas) {
        this.formulas = formulas;
    }

    @Override
    public String toString() {
        return "ZYSearchMedicineData{" +
                "goods=" + goods +
                ", templates=" + templates +
                ", formulas=" + formulas +
                '}';
    }
}
