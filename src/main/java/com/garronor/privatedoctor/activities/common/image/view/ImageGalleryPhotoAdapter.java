/*
 * Binds a list of selectable picture options to a `RecyclerView` grid of square
 * `ImageGalleryPhotoItemView` cells. The cell size is fixed at construction as one third of the
 * device width. One click listener, supplied to the constructor, is handed to every holder. The
 * list is held by reference, so `getItem` and `getItemList` expose the same objects the cells
 * draw.
 */
package com.garronor.privatedoctor.activities.common.image.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.garronor.privatedoctor.entities.PictureInfo;
import com.landelin.hippo.ui.controls.select.OptionModel;
import com.landelin.hippo.utils.AppUtils;

import java.util.List;

/**
 * 图库图片 适配器
 *
 */
public class ImageGalleryPhotoAdapter extends RecyclerView.Adapter<ImageGalleryPhotoViewHolder> {

    private Context mContext;

    private List<OptionModel<PictureInfo>> mOptionModelList;

    /**
     * Side length in pixels of each square cell. Example: a 1080 px wide device gives 360; the
     * integer division means 1081 px also gives 360.
     */
    private int mDimension;

    private ImageGalleryPhotoViewHolder.OnPhotoItemClickListener mOnPhotoItemClickListener;

    public ImageGalleryPhotoAdapter(Context context, ImageGalleryPhotoViewHolder.OnPhotoItemClickListener listener) {
        mContext = context;
        mDimension = AppUtils.getDeviceWidth(context) / 3;
        mOnPhotoItemClickListener = listener;
    }

    @Override
    public ImageGalleryPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageGalleryPhotoViewHolder viewHolder=new ImageGalleryPhotoViewHolder(new ImageGalleryPhotoItemView(mContext), mDimension);
        // Every holder shares this one listener, which is fixed at construction and has no setter.
        viewHolder.setOnItemClickListener(mOnPhotoItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ImageGalleryPhotoViewHolder holder, int position) {
        // Safe only while the list is non-null, which `getItemCount` guarantees by reporting 0 for
        // a null list.
        holder.fillData(mOptionModelList.get(position));
    }

    @Override
    public int getItemCount() {
        return mOptionModelList != null ? mOptionModelList.size() : 0;
    }


    /**
     * The given list is kept as is, not copied; later changes to it show up after the next notify
     * call.
     */
    public void setItemList(List<OptionModel<PictureInfo>> itemList) {
        mOptionModelList = itemList;
        notifyDataSetChanged();
    }

    /**
     * No bounds or null check; the position must be a valid index into the current list.
     */
    public OptionModel<PictureInfo> getItem(int position) {
        return mOptionModelList.get(position);
    }

    public List<OptionModel<PictureInfo>> getItemList(){
        return mOptionModelList;
    }
}
