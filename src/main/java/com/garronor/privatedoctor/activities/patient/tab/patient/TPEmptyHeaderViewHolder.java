/*
 * Shows the empty-list header with an add-patient button, and reports a tap on that button to the
 * callback as an event with a null payload.
 */
package com.garronor.privatedoctor.activities.patient.tab.patient;

import android.support.annotation.Nullable;
import android.view.View;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.HeaderViewHolder;
import com.garronor.privatedoctor.activities.common.SupportViewHolder;

public class TPEmptyHeaderViewHolder extends HeaderViewHolder<Void> {

    public TPEmptyHeaderViewHolder(View itemView, @Nullable SupportViewHolder.OnEventCallback callback) {
        super(itemView, callback);
    }

    @Override
    public void onAssembleCallback() {
        itemView.findViewById(R.id.btn_add_patient).setOnClickListener(this);
    }

    /**
     * There is nothing to bind, because this header carries no data, which is why the type
     * argument is Void.
     */
    @Override
    public void onData(Void data) {

    }

    @Override
    public void onClick(View v) {
        // Only the add-patient button is registered as a listener, but the id check still keeps
        // any other view from raising the event.
        if (v.getId() == R.id.btn_add_patient) {
            if (mCallback != null)
                mCallback.onEvent(this, null);
        }
    }

}
