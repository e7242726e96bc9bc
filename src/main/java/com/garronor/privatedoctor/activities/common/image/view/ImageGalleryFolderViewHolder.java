/*
 * Holds a folder row view, passes bind data to it, and turns a click anywhere on the row into a
 * position-based callback on one optional listener.
 */
package com.garronor.privatedoctor.activities.common.image.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garronor.privatedoctor.activities.common.image.FolderInfo;

/**
 * 图库文件夹ViewHolder
 *
 */
public class ImageGalleryFolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ImageGalleryFolderItemView mItemView;

    private OnFolderItemClickListener mOnFolderItemClickListener;

    public ImageGalleryFolderViewHolder(ImageGalleryFolderItemView itemView) {
        super(itemView);
        mItemView = itemView;
        // The whole row is the click target.
        mItemView.setOnClickListener(this);
    }

    public void fillData(FolderInfo folderInfo) {
        mItemView.fillData(folderInfo);
    }

    @Override
    public void onClick(View v) {
        if (null != mOnFolderItemClickListener) {
            // `getLayoutPosition` is the row's position as currently laid out, and the adapter
            // uses it as an index into its folder list.
            mOnFolderItemClickListener.onFolderItemClick(getLayoutPosition());
        }
    }

    /**
     * Replaces any earlier listener; a null listener makes row clicks do nothing.
     */
    public void setOnItemClickListener(OnFolderItemClickListener onFolderItemClickListener) {
        mOnFolderItemClickListener = onFolderItemClickListener;
    }

    /**
     * 文件夹选择监听
     */
    public static interface OnFolderItemClickListener {
        /**
         * 文件夹选择
         *
         * @param position 被选择的position
         */
        void onFolderItemClick(int position);
    }

}
