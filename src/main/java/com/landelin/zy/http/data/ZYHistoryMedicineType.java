/*
 * Gson model of a history medicine type, pairing a name with a Long id; it can also be built
 * directly through its constructor.
 */
package com.landelin.zy.http.data;

import com.google.gson.annotations.SerializedName;

public class ZYHistoryMedicineType {
    /**
     * The JSON key is id, but the value is stored and exposed as medicineType; as a boxed Long it
     * is null when the key is absent.
     */
    @SerializedName("id")
    private Long medicineType;
    @SerializedName("name")
    private String name;

    public ZYHistoryMedicineType(Long medicineType, String name) {
        this.medicineType = medicineType;
        this.name = name;
    }

    public Long getMedicineType() {
        return medicineType;
    }

    public void setMedicineType(Long medicineType) {
        this.medicineType = medicineType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "ZYHistoryMedicineType{" +
                "medicineType=" + medicineType +
                ", name='" + name + '\'' +
                '}';
    }
}
