/*
 * Response carrying a list of PatientFollowUp entries that Gson reads from the JSON key templates,
 * with getter, setter and toString.
 */
package com.garronor.doctor.provider.model.network.http.response.followup;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.followup.PatientFollowUp;
import com.garronor.doctor.provider.model.base.XRResponse;

import java.util.List;

public class PatientFollowUpResponse extends XRResponse {
    /**
     * The key equals the field name, so renaming the field keeps the JSON mapping.
     */
    @SerializedName("templates")
    private List<PatientFollowUp> templates;

    public List<PatientFollowUp> getTemplates() {
        return templates;
    }

    public void setTemplates(List<PatientFollowUp> templates) {
        this.templates = templates;
    }

    @Override
    public String toString() {
        return "PatientFollowUpResponse{" +
                "templates=" + templates +
                '}';
    }
}
