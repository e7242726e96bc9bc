/*
 * Gson model for a patient order summary; it exposes the list read from the JSON key "orders".
 */
package com.garronor.doctor.provider.model;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.PatientOrder;

import java.util.List;

/**
 * Patient order summary data.
 */
public class PatientOrderSummaryData {

    @SerializedName("orders")
    private List<PatientOrder> orders;


    public List<PatientOrder> getOrders() {
        return orders;
    }

}
