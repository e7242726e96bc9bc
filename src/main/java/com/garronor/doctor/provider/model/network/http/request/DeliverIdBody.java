/*
 * Request body that carries a list of deliver ids, which Gson writes under the key deliverIds.
 */
package com.garronor.doctor.provider.model.network.http.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeliverIdBody {

    @SerializedName("deliverIds")
    private List<Long> deliverIds;

    /**
     * Keeps the given list reference unchanged, so a null list stays null.
     */
    public DeliverIdBody(List<Long> deliverIds) {
        this.deliverIds = deliverIds;
    }

    public List<Long> getDeliverIds() {
        return deliverIds;
    }

    public void setDeliverIds(List<Long> deliverIds) {
        this.deliverIds = deliverIds;
    }

    @Override
    public String toString() {
        return "DeliverIdBody{" +
                "deliverIds=" + deliverIds +
                '}';
    }

}
