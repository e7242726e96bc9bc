/*
 * Holds a medical center reply: one MedicalItem kept apart as a banner, and a list of further
 * MedicalItem entries. Both pass in and out by reference with no checks, so either is null until
 * set.
 */
package com.garronor.doctor.provider.model.network.http.response.independ.medical;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;
import com.garronor.doctor.provider.model.view.medical.MedicalItem;

import java.util.List;

public class MedicalCenterAccessResponse extends HttpAccessResponse {

    private MedicalItem banner;
    private List<MedicalItem> items;

    public MedicalItem getBanner() {
        return banner;
    }

    public void setBanner(MedicalItem banner) {
        this.banner = banner;
    }

    public List<MedicalItem> getItems() {
        return items;
    }

    public void setItems(List<MedicalItem> items) {
        this.items = items;
    }
}
