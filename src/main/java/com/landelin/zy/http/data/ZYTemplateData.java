/*
 * Gson model of a reply holding prescription templates under the templates key; getTemplates
 * returns null when that key is missing.
 */
package com.landelin.zy.http.data;

import com.google.gson.annotations.SerializedName;
import com.landelin.zy.model.vo.ZYPrescriptionVO;

import java.util.List;

public class ZYTemplateData {

    @SerializedName("templates")
    private List<ZYPrescriptionVO> templates;

    public List<ZYPrescriptionVO> getTemplates() {
        return templates;
    }

    @Override
    public String toString() {
        return "ZYTemplateData{" +
                "templates=" + templates +
                '}';
    }
}
