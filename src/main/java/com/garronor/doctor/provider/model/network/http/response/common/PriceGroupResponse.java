/*
 * Holds the list of price groups from the server; with no setter, this class offers no way to
 * replace the list.
 */
package com.garronor.doctor.provider.model.network.http.response.common;

import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;
import com.garronor.doctor.provider.model.network.http.response.domain.PriceGroup;

import java.util.List;

public class PriceGroupResponse extends HttpAccessResponse {

    private List<PriceGroup> groups;

    public List<PriceGroup> getGroups() {
        return groups;
    }

}
