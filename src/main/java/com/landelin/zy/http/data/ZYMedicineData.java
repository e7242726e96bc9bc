/*
 * Gson model of a reply carrying a list of goods as ZYMedicine entries; getGoods returns null when
 * the key is absent.
 */
package com.landelin.zy.http.data;

import com.google.gson.annotations.SerializedName;
import com.landelin.zy.model.po.ZYMedicine;

import java.util.List;

public class ZYMedicineData {
    @SerializedName("goods")
    private List<ZYMedicine> goods;


    public List<ZYMedicine> getGoods() {
        return goods;
    }

    @Override
    public String toString() {
        return "ZYMedicineData{" +
                "goods=" + goods +
                '}';
    }
}
