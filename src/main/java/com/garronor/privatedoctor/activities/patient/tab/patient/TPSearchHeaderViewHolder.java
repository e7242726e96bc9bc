/*
 * Shows the search header, which carries no data. The whole row is clickable with this holder as
 * its listener, and the click handling it inherits decides what a tap does.
 */
package com.garronor.privatedoctor.activities.patient.tab.patient;

import android.support.annotation.Nullable;
import android.view.View;

import com.garronor.privatedoctor.activities.common.HeaderViewHolder;
import com.garronor.privatedoctor.activities.common.SupportViewHolder;

public class TPSearchHeaderViewHolder extends HeaderViewHolder<Void> {

    public TPSearchHeaderViewHolder(View itemView, @Nullable SupportViewHolder.OnEventCallback callback) {
        super(itemView, callback);
    }

    @Override
    public void onAssembleCallback() {
        itemView.setOnClickListener(this);
    }

    @Override
    public void onData(Void data) {

    }
}
