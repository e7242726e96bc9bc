/*
 * Makes the whole item view clickable and routes those clicks to the holder itself as the
 * listener.
 */
package com.garronor.privatedoctor.activities.common;

import android.support.annotation.Nullable;
import android.view.View;

public abstract class HeaderViewHolder<D> extends SupportViewHolder<D>{

    public HeaderViewHolder(View view) {
        super(view);
    }

    public HeaderViewHolder(View view, @Nullable OnEventCallback callback) {
        super(view, callback);
    }

    @Override
    public void onAssembleCallback() {
        itemView.setOnClickListener(this);
    }
}
