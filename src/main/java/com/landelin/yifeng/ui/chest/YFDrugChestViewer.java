/*
 * Callbacks through which YFDrugChestPresenter hands stock, recommendation, related-drug and
 * stored-diagnosis results back to the drug chest screen.
 */
package com.landelin.yifeng.ui.chest;

import com.landelin.yifeng.ui.Viewer;
import com.landelin.yifeng.work.pojo.YFDiagnosis;
import com.landelin.yifeng.work.pojo.YFDrugRecommendData;
import com.landelin.yifeng.work.pojo.YFDrugRelatedData;
import com.landelin.yifeng.work.pojo.YFPatientRecommendData;

import java.util.List;

public interface YFDrugChestViewer extends Viewer {

    void onUpdate();

    void onRecommendSuccess();

    void onRelatedUpdate(YFDrugRelatedData data);

    /**
     * Called after the server rejects a recommendation.
     */
    void onRequestRefreshStock();

    void onPatientRecommendLoaded(YFDrugRecommendData data);

    void onLoadPatientRecommend(YFPatientRecommendData data);

    void onLoadChestDiagnosis(List<YFDiagnosis> diagnoses);
}
