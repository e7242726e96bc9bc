/*
 * Holds configuration in the form the app uses, built from a ZYConfigData5700 by set(). Stores
 * keep their medicine types, and set() also builds a flattened list of every store's types,
 * writing a combined id into each type. The same type objects appear in both the store lists and
 * medicineTypes, because set() collects the objects themselves.
 */
package com.landelin.zy.http.data;

import com.google.gson.annotations.SerializedName;
import com.landelin.zy.model.vo.ZYMedicineStoreVO;
import com.landelin.zy.model.vo.ZYMedicineTypeVO;
import com.landelin.zy.utils.ZYUtils;

import java.util.ArrayList;
import java.util.List;

public class ZYConfigData {
    @SerializedName("version")
    private String version;
    @SerializedName("drugStores")
    private List<ZYMedicineStoreVO> drugStores;
    @SerializedName("medicineTypes")
    private List<ZYMedicineTypeVO> medicineTypes;
    @SerializedName("commonMakingMethod")
    private List<String> commonMakingMethod;
    @SerializedName("historyMedicineTypes")
    private List<ZYHistoryMedicineType> historyMedicineTypes;

    public String getVersion() {
        return version;
    }

    public List<ZYMedicineStoreVO> getDrugStores() {
        return drugStores;
    }

    public List<ZYMedicineTypeVO> getMedicineTypes() {
        return medicineTypes;
    }

    public List<String> getCommonMakingMethod() {
        return commonMakingMethod;
    }

    public List<ZYHistoryMedicineType> getHistoryMedicineTypes() {
        return historyMedicineTypes;
    }

    public void set(ZYConfigData5700 data) {
        // A null source leaves all fields unchanged.
        if (data == null) {
            return;
        }
        this.version = data.getVersion();

        List<ZYMedicineStoreVO> drugStores = data.getDrugStores();
        if (!ZYUtils.isEmpty(drugStores)) {
            List<ZYMedicineTypeVO> medicineTypes = new ArrayList<>();

            for (ZYMedicineStoreVO store : drugStores) {
                List<Long> typeIds = new ArrayList<>();
                List<ZYMedicineTypeVO> storeMedicineTypes = store.getMedicineTypes();

                if (!ZYUtils.isEmpty(storeMedicineTypes)) {
                    for (ZYMedicineTypeVO type : storeMedicineTypes) {
                        // store id in the high bits, medicine type in the low 16 bits
                        long id = store.getId() << 16 | type.getMedicineType();
                        type.setId(id);
                        typeIds.add(id);
                        medicineTypes.add(type);
                    }
                }

                // A store without medicine types receives an empty id list.
                store.setMedicineTypeIds(typeIds);
            }

            // When the source has no stores, medicineTypes keeps its previous value, while
            // drugStores is still overwritten below.
            this.medicineTypes = medicineTypes;
        }
        this.drugStores = drugStores;
        this.commonMakingMethod = data.getCommonMakingMethod();
        // History types come from the source's medicineType key.
        this.historyMedicineTypes = data.getMedicineType();
    }
}
