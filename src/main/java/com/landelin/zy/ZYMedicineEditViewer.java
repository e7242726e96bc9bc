/*
 * Callbacks the presenter invokes with search, recommendation, type-switch and related-medicine
 * results.
 */
package com.landelin.zy;

import com.landelin.zy.http.data.ZYSearchMedicineData;
import com.landelin.zy.model.po.ZYMedicine;

import java.util.List;

interface ZYMedicineEditViewer extends ZYViewer {

  void onSearchResult(String key, ZYSearchMedicineData data);

  void onSearchRecommend(ZYSearchMedicineData data);

  void onCheckMedicines(List<ZYMedicine> medicines);

  void onGetRelatedMedicines(ZYMedicine origin,List<ZYMedicine> medicines);
}
