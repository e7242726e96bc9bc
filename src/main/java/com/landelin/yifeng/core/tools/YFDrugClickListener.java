/*
 * Callback that receives the YFDrug item chosen by a click.
 */
package com.landelin.yifeng.core.tools;

import com.landelin.yifeng.work.pojo.YFDrug;

/**
 * Click drug.
 */
public interface YFDrugClickListener {
    void onDrugClick(YFDrug drug);
}
