package com.landelin.hippo.view;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * Adapter of a horizontal gallery, told when an item view becomes the selected one and when it
 * stops being it.
 */
public abstract class HorizontalGalleryBaseAdapter extends BaseAdapter {

    public abstract void viewSelected(View itemView, int position);

    public abstract void viewUnselected(View itemView, int position);
}
