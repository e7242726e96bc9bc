/*
 * Gson model of a configuration reply in which each store carries its own medicine types;
 * ZYConfigData.set converts it into the form the app keeps.
 */
package com.landelin.zy.http.data;

import com.google.gson.annotations.SerializedName;
import com.landelin.zy.model.vo.ZYMedicineStoreVO;

import java.util.List;

public class ZYConfigData5700 {
    @SerializedName("version")
    private String version;
    @SerializedName("drugStores")
    private List<ZYMedicineStoreVO> drugStores;
    @SerializedName("commonMakingMethod")
    private List<String> commonMakingMethod;
    /**
     * The medicineType key holds history types, which are copied into ZYConfigData's
     * historyMedicineTypes.
     */
    @SerializedName("medicineType")
    private List<ZYHistoryMedicineType> medicineType;

    public String getVersion() {
        return version;
    }

    public List<ZYMedicineStoreVO> getDrugStores() {
        return drugStores;
    }

    public List<String> getCommonMakingMethod() {
        return commonMakingMethod;
    }

    public List<ZYHistoryMedicineType> getMedicineType() {
        return medicineType;
    }
}
