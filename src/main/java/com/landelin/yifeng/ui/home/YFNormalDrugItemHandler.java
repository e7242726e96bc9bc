package com.landelin.yifeng.ui.home;

import com.landelin.yifeng.work.pojo.YFDrug;

/**
 * Click on one drug of a drug list.
 */
public interface YFNormalDrugItemHandler {

    void onDrugItemClick(YFDrug drug);
}
