/*
 * Holds a single ImageView as a RecyclerView item and reports clicks on it, with the holder's
 * current layout position, to an optional HolderItemClickListener.
 */
package com.garronor.privatedoctor.activities.common.selection.patient.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ImageView imageView;

    private HolderItemClickListener mItemClickListener;


    public ImageViewHolder(ImageView itemView) {
        super(itemView);
        this.imageView = itemView;
        this.imageView.setOnClickListener(this);
    }

    /**
     * Click handling is attached only when setClickListener is false; with true, this holder sets
     * no listener on the image.
     */
    public ImageViewHolder(ImageView itemView, boolean setClickListener) {
        super(itemView);
        this.imageView = itemView;
        if (!setClickListener)
            this.imageView.setOnClickListener(this);
    }

    public ImageView getImageView() {
        return imageView;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener is set; getLayoutPosition gives the position as
        // currently laid out.
        if (mItemClickListener != null)
        mItemClickListener.onItemClickListener(v, getLayoutPosition());
    }

    public void setHolderItemClickListener(HolderItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface HolderItemClickListener {
        void onItemClickListener(View view, int position);
    }
}
