package com.landelin.yifeng.ui.collect;

import com.landelin.yifeng.work.pojo.YFDrug;

/**
 * Told when a drug of a list is long-pressed.
 */
public interface YFDrugItemLongClickListener {

    void onDrugLongCLick(YFDrug drug);
}
