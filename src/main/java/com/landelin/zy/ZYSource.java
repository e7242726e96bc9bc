/*
 * Keeps the lists of stores and medicine types from the config data and tracks the currently
 * selected store and type, both starting at -1 for none. reset merges new config data and then
 * repairs the selection in four ordered steps, so that a selected type and the store offering it
 * stay consistent. The lookup methods search the kept lists linearly and return null when nothing
 * matches.
 */
package com.landelin.zy;

import com.landelin.zy.http.data.ZYConfigData;
import com.landelin.zy.model.vo.ZYMedicineStoreVO;
import com.landelin.zy.model.vo.ZYMedicineTypeVO;
import com.landelin.zy.utils.ZYUtils;

import java.util.ArrayList;
import java.util.List;

public class ZYSource {
  private List<ZYMedicineStoreVO> stores = new ArrayList<>();
  private List<ZYMedicineTypeVO> medicineTypes = new ArrayList<>();
  /**
   * Any value of 0 or below means nothing is selected; the steps in reset test for that with > 0
   * and <= 0.
   */
  private long storeId = -1;
  private long medicineTypeId = -1;

  public ZYSource(ZYConfigData data) {
    reset(data);
  }

  /**
   * Null data changes nothing. An empty or null new list keeps the old one, so a partial config
   * never wipes known stores or types. On first construction both ids are -1, so the first two
   * steps are skipped. For example, the third step then picks the first new type and the store
   * that lists it.
   */
  public void reset(ZYConfigData data) {
    if (data == null) {
      return;
    }
    List<ZYMedicineStoreVO> newStores = data.getDrugStores();
    if (!ZYUtils.isEmpty(newStores)) {
      stores.clear();
      stores.addAll(newStores);
    }
    List<ZYMedicineTypeVO> newMedicineTypes = data.getMedicineTypes();
    if (!ZYUtils.isEmpty(newMedicineTypes)) {
      medicineTypes.clear();
      medicineTypes.addAll(newMedicineTypes);
    }

    // When a type is already selected and still known, the store is moved to the first store that
    // offers it. If no store lists the type, the store id is left as it was.
    if (medicineTypeId > 0) {
      if (getMedicineType(medicineTypeId) != null) {
        ZYMedicineStoreVO store = getStoreByMedicineTypeId(medicineTypeId);
        if (store != null) {
          storeId = store.getId();
        }
      }
    }

    // When a store is selected but no type is, the first type of that store is taken. If the store
    // is gone, the first new store's first type is used instead.
    if (storeId > 0 && medicineTypeId <= 0) {
      ZYMedicineStoreVO store = getStore(storeId);
      if (store == null && !ZYUtils.isEmpty(newStores)) {
        store = newStores.get(0);
      }
      if (store != null) {
        List<Long> medicineTypeIds = store.getMedicineTypeIds();
        if (!ZYUtils.isEmpty(medicineTypeIds)) {
          medicineTypeId = medicineTypeIds.get(0);
        }
      }
    }

    // When there is still no type, the first new type is taken, along with the store that offers
    // it.
    if (medicineTypeId <= 0 && !ZYUtils.isEmpty(newMedicineTypes)) {
      medicineTypeId = newMedicineTypes.get(0).getId();
      ZYMedicineStoreVO store = getStoreByMedicineTypeId(medicineTypeId);
      if (store != null) {
        storeId = store.getId();
      }
    }

    // As a last resort, the type falls back to the first type of the first new store; the store id
    // is not changed in this step.
    if (storeId <= 0) {
      ZYMedicineStoreVO store = null;
      if (!ZYUtils.isEmpty(newStores)) {
        store = newStores.get(0);
      }
      if (store != null) {
        List<Long> medicineTypeIds = store.getMedicineTypeIds();
        if (!ZYUtils.isEmpty(medicineTypeIds)) {
          medicineTypeId = medicineTypeIds.get(0);
        }
      }
    }
  }

  public ZYMedicineStoreVO getStore() {
    return getStore(storeId);
  }

  public ZYMedicineTypeVO getMedicineType() {
    return getMedicineType(medicineTypeId);
  }

  public ZYMedicineStoreVO getStore(long storeId) {
    for (ZYMedicineStoreVO store : stores) {
      if (store.getId() == storeId) {
        return store;
      }
    }
    return null;
  }

  public ZYMedicineTypeVO getMedicineType(long medicineTypeId) {
    for (ZYMedicineTypeVO medicineType : medicineTypes) {
      if (medicineType.getId() == medicineTypeId) {
        return medicineType;
      }
    }
    return null;
  }

  /**
   * Returns the first store whose type list contains the id, skipping null lists and null entries.
   * The comparison unboxes the Long, so it compares values, not references.
   */
  public ZYMedicineStoreVO getStoreByMedicineTypeId(long medicineTypeId) {
    for (ZYMedicineStoreVO store : stores) {
      List<Long> medicineTypeIds = store.getMedicineTypeIds();
      if (medicineTypeIds == null) {
        continue;
      }
      for (Long id : medicineTypeIds) {
        if (id != null && id == medicineTypeId) {
          return store;
        }
      }
    }
    return null;
  }
}
