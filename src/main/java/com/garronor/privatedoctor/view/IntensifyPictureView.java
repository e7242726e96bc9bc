/*
 * Shows a list of ImageInfo as a grid of rounded thumbnails and opens a full preview when one is
 * tapped. setImages copies the list into mImageInfos and refreshes the PictureAdapter. The adapter
 * creates holders sized to PictureLayoutManager's block width and height, and each holder loads
 * its picture with Picasso, either from a local file or from a resized remote URL. A tap builds
 * preview entries from every image and starts the preview activity at the tapped position.
 */
package com.garronor.privatedoctor.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.garronor.doctor.provider.model.common.ImageInfo;
import com.garronor.doctor.provider.util.NetworkUtils;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.preview.IntensifyPicturePreviewActivity;
import com.garronor.privatedoctor.customview.photo.IntensifyPhotoView;
import com.garronor.privatedoctor.databinding.LayoutPictureBinding;
import com.garronor.privatedoctor.helpful.preview.PreviewItem;
import com.garronor.privatedoctor.network.toolbox.TencentRequestTransformer;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

import me.kareluo.intensify.gridview.IntensifyGridAdapter;
import me.kareluo.intensify.gridview.IntensifyGridLayoutManager;
import me.kareluo.intensify.gridview.IntensifyGridView;

/**
 * 基于 {@link IntensifyGridView} 的图片展示控件
 */
public class IntensifyPictureView extends IntensifyGridView implements IntensifyGridView.OnItemClickListener {

    /**
     * One transformation instance is shared by every holder, for both local and remote loads.
     */
    private static IntensifyPhotoView.RoundedTransformation TRANSFORMATION =
            new IntensifyPhotoView.RoundedTransformation(4, 0);

    private LayoutInflater mLayoutInflater;

    private PictureAdapter mAdapter;

    /**
     * Kept from getDefaultLayoutManager so that the adapter can read block sizes when it creates
     * holders.
     */
    private IntensifyGridLayoutManager mManager;

    /**
     * The view owns this copy; setImages replaces its contents instead of keeping the caller's
     * list.
     */
    private List<ImageInfo> mImageInfos = new ArrayList<>();

    public IntensifyPictureView(Context context) {
        super(context);
    }

    public IntensifyPictureView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IntensifyPictureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        super.initialize(context, attrs, defStyleAttr);
        mLayoutInflater = LayoutInflater.from(context);
        mAdapter = new PictureAdapter(this);
        setNestedScrollingEnabled(false);
        // The view listens to its own item clicks, so taps reach onItemClick.
        setOnItemClickListener(this);
    }

    @Override
    protected IntensifyGridLayoutManager getDefaultLayoutManager(Context context, AttributeSet attrs, int defStyleAttr) {
        mManager = new PictureLayoutManager(context, attrs, defStyleAttr, 0);
        return mManager;
    }

    /**
     * 传入 {@link ImageInfo} 对图片进行赋值
     * @param list New ImageInfos.
     */
    public void setImages(List<ImageInfo> list) {
        mImageInfos.clear();
        // A null list makes addAll throw a NullPointerException here.
        mImageInfos.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder vh) {
        // mImageInfos is only ever assigned by its initializer, so in practice the empty check is
        // what stops a tap when there are no images.
        if (mImageInfos == null || mImageInfos.isEmpty()) {
            return;
        }
        ArrayList<PreviewItem> previewItems = new ArrayList<>();
        for (ImageInfo imageInfo : mImageInfos) {
            // A local path takes precedence over picUrl as the preview source.
            if (!TextUtils.isEmpty(imageInfo.getPath())) {
                previewItems.add(new PreviewItem(
                        imageInfo.getPath(),
                        imageInfo.getOriginal(),
                        imageInfo.getSize(),
                        imageInfo.getW(),
                        imageInfo.getH()
                ));
            } else if (!TextUtils.isEmpty(imageInfo.getPicUrl())) {
                previewItems.add(new PreviewItem(
                        imageInfo.getPicUrl(),
                        imageInfo.getOriginal(),
                        imageInfo.getSize(),
                        imageInfo.getW(),
                        imageInfo.getH()
                ));
            } else {
                // One image with neither source aborts the whole preview, so every started preview
                // has one entry per image and the adapter position indexes it directly.
                Toast.makeText(getContext(), "图片不存在", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        IntensifyPicturePreviewActivity.startPreview(
                getContext(),
                previewItems,
                vh.getAdapterPosition(),
                true
        );
    }

    private static class PictureViewHolder extends RecyclerView.ViewHolder {

        private LayoutPictureBinding mBinding;

        public PictureViewHolder(LayoutPictureBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

        public void update(ImageInfo imageInfo) {
            String path = imageInfo.getPath();
            ImageView imageView = mBinding.ivPicture;
            // A local path loads through ValueUtils.fileProtocol without a fade; otherwise the
            // path is ignored and picUrl is used.
            if (NetworkUtils.isFromLocal(path)) {
                Picasso
                        .with(imageView.getContext())
                        .load(ValueUtils.fileProtocol(path))
                        .transform(TRANSFORMATION)
                        .placeholder(R.drawable.ic_default_picture)
                        .error(R.drawable.ic_default_picture)
                        .noFade()
                        .centerCrop()
                        .into(imageView);
            } else {
                path = imageInfo.getPicUrl();
                // The remote URL goes through TencentRequestTransformer.resize with 200 before
                // loading, and fit() makes Picasso decode to the view's measured size.
                path = TencentRequestTransformer.resize(path, 200);
                Picasso
                        .with(imageView.getContext())
                        .load(path)
                        .transform(TRANSFORMATION)
                        .placeholder(R.drawable.ic_default_picture)
                        .error(R.drawable.ic_default_picture)
                        .centerCrop()
                        .fit()
                        .into(imageView);
            }
        }
    }

    /**
     * Adds an inherited computeSize call after each measure pass; getDefaultLayoutManager builds
     * it from the view's XML attributes.
     */
    private class PictureLayoutManager extends IntensifyGridLayoutManager {

        public PictureLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                    int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        public PictureLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        public PictureLayoutManager(Context context, int spanCount, int orientation,
                                    boolean reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            computeSize();
        }
    }

    private class PictureAdapter extends IntensifyGridAdapter<PictureViewHolder> {

        public PictureAdapter(@NonNull IntensifyGridView intensifyGridView) {
            super(intensifyGridView);
        }

        @Override
        protected void onBindCommonViewHolder(PictureViewHolder holder, int position) {
            // position indexes mImageInfos directly, because getCount reports that list's size.
            holder.update(mImageInfos.get(position));
        }

        @Override
        public PictureViewHolder onCreateCommonViewHolder(ViewGroup parent, int viewType) {
            LayoutPictureBinding binding = DataBindingUtil.inflate(
                    mLayoutInflater, R.layout.layout_picture, parent, false);
            // The image size is fixed from the manager's block width and height when the holder is
            // created; a recycled holder keeps that size when bound again.
            binding.ivPicture.setLayoutParams(new ViewGroup.LayoutParams(
                    mManager.getBlockWidth(),
                    mManager.getBlockHeight()
            ));
            return new PictureViewHolder(binding);
        }

        @Override
        public int getCount() {
            return mImageInfos.size();
        }
    }
}
