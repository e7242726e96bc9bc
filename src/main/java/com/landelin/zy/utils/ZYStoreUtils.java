/*
 * Lookups over medicine types and stores, where one medicine type value groups several type ids
 * and each store lists the type ids it offers. Methods match stores to a medicine type by
 * intersecting these id lists, find a store by id or by type id, and keep one type entry per
 * medicine type. Null or empty lists produce -1, null or empty results rather than errors. The
 * store passed to getMedicineTypeId must not be null.
 */
package com.landelin.zy.utils;

import android.support.annotation.Nullable;
import android.support.v4.util.LongSparseArray;

import com.landelin.zy.model.vo.ZYMedicineStoreVO;
import com.landelin.zy.model.vo.ZYMedicineTypeVO;

import java.util.ArrayList;
import java.util.List;

public class ZYStoreUtils {

    public static long getMedicineTypeId(List<ZYMedicineTypeVO> typeList,
                                         ZYMedicineStoreVO store,
                                         long medicineType) {
        List<Long> typeIdList = getMedicineTypeIds(typeList, medicineType);
        List<Long> storeTypeIdList = store.getMedicineTypeIds();

        if (!ZYUtils.isEmpty(storeTypeIdList)) {
            List<Long> intersection = new ArrayList<>(storeTypeIdList);
            // The intersection keeps the store's order, so the store's earliest listed match wins.
            // If type ids 10 and 12 belong to the type and the store lists [12, 10], the result is
            // 12.
            intersection.retainAll(typeIdList);
            if (!intersection.isEmpty()) {
                return intersection.get(0);
            }
        }
        // Returns -1 when the store lists no ids or none of them belong to the medicine type.
        return -1;
    }

    public static List<Long> getMedicineTypeIds(List<ZYMedicineTypeVO> typeList, long medicineType) {
        List<Long> typeIdList = new ArrayList<>();

        if (!ZYUtils.isEmpty(typeList)) {
            for (ZYMedicineTypeVO type : typeList) {
                if (type.getMedicineType() == medicineType) {
                    typeIdList.add(type.getId());
                }
            }
        }
        return typeIdList;
    }

    @Nullable
    public static ZYMedicineStoreVO getStoreByMedicineTypeId(List<ZYMedicineStoreVO> storeList,
                                                             long medicineTypeId) {
        if (!ZYUtils.isEmpty(storeList)) {
            for (ZYMedicineStoreVO store : storeList) {
                List<Long> typeIdList = store.getMedicineTypeIds();
                // When several stores offer the type id, the first one in list order is returned.
                if (!ZYUtils.isEmpty(typeIdList) && typeIdList.contains(medicineTypeId)) {
                    return store;
                }
            }
        }
        return null;
    }

    @Nullable
    public static ZYMedicineStoreVO getStoreByStoreId(List<ZYMedicineStoreVO> storeList,
                                                      long storeId) {
        if (!ZYUtils.isEmpty(storeList)) {
            for (ZYMedicineStoreVO store : storeList) {
                if (store.getId() == storeId) {
                    return store;
                }
            }
        }
        return null;
    }

    public static List<ZYMedicineStoreVO> getStores(List<ZYMedicineTypeVO> typeList,
                                                      List<ZYMedicineStoreVO> storeList,
                                                      long medicineType) {
        List<ZYMedicineStoreVO> result = new ArrayList<>();

        // filter medicine type id list by medicine type.
        List<Long> typeIdList = new ArrayList<>();
        // This is the same filtering as getMedicineTypeIds.
        if (!ZYUtils.isEmpty(typeList)) {
            for (ZYMedicineTypeVO type : typeList) {
                if (type.getMedicineType() == medicineType) {
                    typeIdList.add(type.getId());
                }
            }
        }

        // filter store list by medicine type id list.
        if (!ZYUtils.isEmpty(storeList)) {
            for (ZYMedicineStoreVO store : storeList) {
                List<Long> storeTypeIdList = store.getMedicineTypeIds();
                if (!ZYUtils.isEmpty(storeTypeIdList)) {
                    List<Long> intersection = new ArrayList<>(storeTypeIdList);
                    intersection.retainAll(typeIdList);
                    if (!intersection.isEmpty()) {
                        // A store is kept if it shares at least one id with the type, and the
                        // result keeps the input order.
                        result.add(store);
                    }
                }
            }
        }

        return result;
    }

    public static List<ZYMedicineTypeVO> getFilteredMedicineTypes(
            List<ZYMedicineTypeVO> medicineTypes) {
        List<ZYMedicineTypeVO> result = new ArrayList<>();

        // shield types that have the same medicine type.
        LongSparseArray<ZYMedicineTypeVO> typeArray =
                new LongSparseArray<>();

        if (!ZYUtils.isEmpty(medicineTypes)) {
            for (ZYMedicineTypeVO type : medicineTypes) {
                ZYMedicineTypeVO beginSaleType = typeArray.get(type.getMedicineType());
                // Only the first entry for each medicine type is kept: types A(1), B(2), C(1) give
                // [A, B].
                if (beginSaleType == null) {
                    result.add(type);
                    typeArray.put(type.getMedicineType(), type);
                }
            }
        }

        return result;
    }

}
