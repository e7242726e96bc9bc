/*
 * Makes each photo cell a fixed square and turns input on it into position-based callbacks. A
 * click on the thumbnail reports `onPhotoItemClick`, and a finished touch on the checkbox reports
 * `onPhotoCheckClick`. Both use the holder's current layout position and do nothing while no
 * listener is set.
 */
package com.garronor.privatedoctor.activities.common.image.view;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.entities.PictureInfo;
import com.landelin.hippo.ui.controls.select.OptionModel;

public class ImageGalleryPhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener{

    private ImageGalleryPhotoItemView mItemView;

    private OnPhotoItemClickListener mOnPhotoItemClickListener;

    public ImageGalleryPhotoViewHolder(ImageGalleryPhotoItemView itemView, int dimension) {
        super(itemView);
        mItemView = itemView;

        // The cell is given a square of the adapter's `dimension` on each side; the item view also
        // uses these params as its image decode size.
        mItemView.setLayoutParams(new RelativeLayout.LayoutParams(dimension, dimension));
        mItemView.setOnPhotoClickListener(this);
        mItemView.setOnCheckBoxClickListener(this);
    }

    public void fillData(OptionModel<PictureInfo> model) {
        mItemView.fillData(model);
    }


    public void setOnItemClickListener(OnPhotoItemClickListener onPhotoItemClickListener) {
        mOnPhotoItemClickListener = onPhotoItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (mOnPhotoItemClickListener != null) {
            // Only the thumbnail's id is handled; clicks from views with any other id are ignored.
            switch (v.getId()) {
                case R.id.sdv_picture:
                    mOnPhotoItemClickListener.onPhotoItemClick(getLayoutPosition());
                    break;

            }

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Reports only on `ACTION_UP`, so each touch gesture on the checkbox calls back once. The
        // boolean result of `onPhotoCheckClick` is not used here.
        if (event.getAction() == MotionEvent.ACTION_UP&&mOnPhotoItemClickListener != null) {
            mOnPhotoItemClickListener.onPhotoCheckClick(getLayoutPosition());
        }
        // Returning true consumes every touch event, so the checkbox never toggles itself. Its
        // checked state changes only when the cell is rebound from the model.
        return true;
    }

    /**
     * 照片单选监听
     */
    public static interface OnPhotoItemClickListener {
        /**
         * 照片被点击
         *
         * @param position
         */
        void onPhotoItemClick(int position);

        /**
         * 照片选择框被点击
         *
         * @param position
         * @return 是否确认选择
         */
        boolean onPhotoCheckClick(int position);
    }

}
