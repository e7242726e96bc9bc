/*
 * Read-only response holding locations as a two-level ordered map ending in string lists.
 */
package com.garronor.doctor.provider.model.network.http.response.common;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.model.base.XRResponse;

import java.util.LinkedHashMap;
import java.util.List;

public class RetrieveLocationResponse extends XRResponse {

    /**
     * Gson fills this from the JSON key cities, not from the field name.
     */
    @SerializedName("cities")
    private LinkedHashMap<String , LinkedHashMap<String, List<String>>> locations;

    public LinkedHashMap<String , LinkedHashMap<String, List<String>>> getLocations() {
        return locations;
    }

}
