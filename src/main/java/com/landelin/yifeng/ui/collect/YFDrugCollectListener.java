package com.landelin.yifeng.ui.collect;

import com.landelin.yifeng.work.provider.po.YFDrugItem;

/**
 * Told when a drug's collected state was changed in the add dialog.
 */
public interface YFDrugCollectListener {

    void onDrugCollect(YFDrugItem drugItem);
}
