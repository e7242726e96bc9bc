package com.landelin.yifeng.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.landelin.yifeng.work.provider.po.YFDrugItem;

/**
 * Clicks in the past prescriptions list: on one drug, or on an action of a prescription's head.
 */
public interface YFRecommendItemHandler {

    void onRecDrugClick(YFDrugItem drug);

    void onRecGroupClick(RecyclerView.ViewHolder holder, View v);
}
