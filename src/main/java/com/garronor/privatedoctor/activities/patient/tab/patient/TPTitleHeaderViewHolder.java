/*
 * Shows a plain title string. The inflated root view must itself be a TextView, because the
 * constructor casts it, and this holder takes no callback.
 */
package com.garronor.privatedoctor.activities.patient.tab.patient;

import android.view.View;
import android.widget.TextView;

import com.garronor.privatedoctor.activities.common.HeaderViewHolder;

public class TPTitleHeaderViewHolder extends HeaderViewHolder<String> {

    private TextView mTitleTextView;

    public TPTitleHeaderViewHolder(View itemView) {
        super(itemView);
        mTitleTextView = (TextView) itemView;
    }

    @Override
    public void onData(String text) {
        mTitleTextView.setText(text);
    }

}
