/*
 * Lets a row holder forward its clicks and long presses, together with itself, to the adapter.
 */
package com.garronor.privatedoctor.activities.chats.ui.relative.multi;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface ViewHolderCallback {

    void onHolderClick(RecyclerView.ViewHolder viewHolder, View view);

    void onHolderLongClick(RecyclerView.ViewHolder viewHolder, View view);
}
