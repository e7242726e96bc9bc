/*
 * Holds the price group sent back after an edit, as one object with plain get and set access and
 * null when absent.
 */
package com.garronor.doctor.provider.model.network.http.response.common;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;
import com.garronor.doctor.provider.model.network.http.response.domain.PriceGroup;

/**
 * Edit price group.
 */
public class EditPriceGroupResponse extends HttpAccessResponse {

    private PriceGroup group;

    public PriceGroup getGroup() {
        return group;
    }

    public void setGroup(PriceGroup group) {
        this.group = group;
    }

}
