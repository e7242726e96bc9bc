/*
 * Shows a dismissible tip line: the bound string goes into the tips text view, and tapping the
 * remove button reports EVENT_CLOSE to the callback.
 */
package com.garronor.privatedoctor.activities.patient.tab.patient;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.HeaderViewHolder;
import com.garronor.privatedoctor.activities.common.SupportViewHolder;

public class TPTipsHeaderViewHolder extends HeaderViewHolder<String> {

    /**
     * The payload passed to onEvent when the remove button is tapped.
     */
    public static final int EVENT_CLOSE = 1;

    private TextView mTipsView;

    public TPTipsHeaderViewHolder(View itemView, @Nullable SupportViewHolder.OnEventCallback callback) {
        super(itemView, callback);
        mTipsView = (TextView) itemView.findViewById(R.id.tv_tips);
    }

    @Override
    public void onAssembleCallback() {
        itemView.findViewById(R.id.ib_remove).setOnClickListener(this);
    }

    @Override
    public void onData(String text) {
        mTipsView.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Only the remove button is registered, but the id check still keeps any other view from
        // raising the close event.
        if (v.getId() == R.id.ib_remove) {
            if (mCallback != null)
                mCallback.onEvent(this, EVENT_CLOSE);
        }
    }

}
