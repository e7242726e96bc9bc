/*
 * Callback that receives the drug a user clicked.
 */
package com.landelin.yifeng.adapter.callback;

import com.landelin.yifeng.work.pojo.YFDrug;

public interface YFDrugClickListener {

    void onDrugClick(YFDrug drug);

}
