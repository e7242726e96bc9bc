/*
 * Holds location data under the field locations, though the JSON key it is read from is cities.
 */
package com.garronor.doctor.provider.model.network.http.response.common;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.model.network.http.response.HttpAccessResponse;

import java.util.LinkedHashMap;
import java.util.List;

public class RetrieveLocationHttpAccessResponse extends HttpAccessResponse{
    
    /**
     * Two levels deep: each outer key maps to an ordered map whose keys each map to a list of
     * strings, and both levels keep insertion order.
     */
    @SerializedName(value = "cities")
    private LinkedHashMap<String, LinkedHashMap<String, List<String>>> locations;

    public LinkedHashMap<String, LinkedHashMap<String, List<String>>> getLocations() {
        return locations;
    }
    public void setLocations(LinkedHashMap<String, LinkedHashMap<String, List<String>>> locations) {
        this.locations = locations;
    }
    
    

}
