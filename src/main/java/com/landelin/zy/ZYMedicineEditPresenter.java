/*
 * Runs the medicine-edit screen's network requests and passes the results back to its viewer. Each
 * public method sends one call through the shared service and registers a callback bound to the
 * viewer. On success with non-null data, the callback hands the goods or search data to the
 * matching viewer method. On failure it shows the response's error message as a toast. The store
 * id comes from the global ZYStore state when the request is built, not from arguments.
 */
package com.landelin.zy;

import android.support.annotation.Nullable;

import com.landelin.zy.http.ZYCommonResponse;
import com.landelin.zy.http.ZYRequestCallback;
import com.landelin.zy.http.data.ZYMedicineData;
import com.landelin.zy.http.data.ZYSearchMedicineData;
import com.landelin.zy.http.service.ZYService;
import com.landelin.zy.model.po.ZYMedicine;
import com.landelin.zy.model.vo.ZYMedicineTypeVO;
import com.landelin.zy.utils.ZYUtils;

import java.util.Collections;
import java.util.List;

class ZYMedicineEditPresenter extends ZYPresenter<ZYMedicineEditViewer> {

  /**
   * Built once in the constructor and used by all four requests, so every request goes through the
   * same service instance.
   */
  private ZYService mService;

  public ZYMedicineEditPresenter(ZYMedicineEditViewer viewer) {
    super(viewer);
    mService = ZYStore.createService(ZYService.class);
  }

  /**
   * The store id is sent only when a medicine type is given; with a null type both the store id
   * and the type go out as null. Each hit is tagged with source 1 and the key that produced it,
   * and the key is also handed back to the viewer alongside the data.
   */
  public void search(final String key, Long medicineType){
    mService.search(medicineType == null ? null : ZYStore.getStoreId(),medicineType,key)
        .enqueue(new ZYRequestCallback<ZYMedicineEditViewer, ZYCommonResponse<ZYSearchMedicineData>>(getViewer()) {
          @Override
          public void onResponse(ZYCommonResponse<ZYSearchMedicineData> response) {
            if (response.isSuccess()) {
              ZYSearchMedicineData data = response.getData();
              if (data != null) {
                List<ZYMedicine> medicines = data.getGoods();
                if (!ZYUtils.isEmpty(medicines)) {
                  // tag each hit with its source and the search key
                  for (ZYMedicine medicine : medicines) {
                    medicine.setSource(1);
                    medicine.setSourceKey(key);
                  }
                }
                // A successful response with null data reaches neither the viewer callback nor the
                // toast, so the screen gets no reply at all.
                getViewer().onSearchResult(key, data);
              }
            } else {
              getViewer().showToastMessage(response.getErrMessage());
            }
          }

          // This empty override replaces the base callback's start handling for this request only.
          @Override
          public void onStart() {

          }
        });
  }

  /**
   * A null data argument sends both the store id and the medicine type as null, giving an
   * unfiltered recommendation request. Hits are tagged with source 4 before the viewer sees them.
   */
  public void searchRecommend(@Nullable ZYMedicineTypeVO data) {
    mService.searchRecommend(data == null ? null : ZYStore.getStoreId(),
        data != null ? data.getMedicineType() : null)
        .enqueue(new ZYRequestCallback<ZYMedicineEditViewer, ZYCommonResponse<ZYSearchMedicineData>>(getViewer()) {
          @Override
          public void onResponse(ZYCommonResponse<ZYSearchMedicineData> response) {
            if (response.isSuccess()) {
              ZYSearchMedicineData data = response.getData();
              if (data != null) {
                List<ZYMedicine> medicines = data.getGoods();
                if (!ZYUtils.isEmpty(medicines)) {
                  // tag recommended hits with their source
                  for (ZYMedicine medicine : medicines) {
                    medicine.setSource(4);
                  }
                }
                getViewer().onSearchRecommend(data);
              }
            } else {
              getViewer().showToastMessage(response.getErrMessage());
            }
          }

          @Override
          public void onStart() {

          }
        });
  }


  /**
   * Sends the current store id, the target type and the given list to switchTo. The returned
   * goods, which may be null, go to the viewer unchanged.
   */
  public void checkMedicines(long medicineType, List<ZYMedicine> medicines){
    mService.switchTo(ZYStore.getStoreId(), medicineType, medicines)
        .enqueue(new ZYRequestCallback<ZYMedicineEditViewer, ZYCommonResponse<ZYMedicineData>>(getViewer()) {
          @Override
          public void onResponse(ZYCommonResponse<ZYMedicineData> response) {
            if (response.isSuccess()) {
              ZYMedicineData data = response.getData();
              if(data != null){
                getViewer().onCheckMedicines(data.getGoods());
              }
            } else {
              getViewer().showToastMessage(response.getErrMessage());
            }
          }
        });
  }

  /**
   * origin must be non-null because its id is read before the request is sent. It is passed back
   * untouched so the viewer can pair the results with the medicine they belong to. A null goods
   * list becomes an empty list, so the viewer never receives null here.
   */
  public void getRelatedMedicines(final ZYMedicine origin,Long typeId){
    mService.getRelatedMedicines(origin.getId(), ZYStore.getStoreId(), typeId)
        .enqueue(new ZYRequestCallback<ZYMedicineEditViewer, ZYCommonResponse<ZYMedicineData>>(getViewer()) {
          @Override
          public void onResponse(ZYCommonResponse<ZYMedicineData> response) {
            if (response.isSuccess()) {
              ZYMedicineData data = response.getData();
              if(data != null){
                List<ZYMedicine> medicines = data.getGoods();
                if (medicines == null) {
                  medicines = Collections.emptyList();
                }
                getViewer().onGetRelatedMedicines(origin,medicines);
              }
            } else {
              getViewer().showToastMessage(response.getErrMessage());
            }
          }
        });
  }
}
