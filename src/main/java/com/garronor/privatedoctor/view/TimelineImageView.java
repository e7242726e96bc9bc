/*
 * Shows a list of ImageInfo attachments as a grid of square thumbnails in a RecyclerView, and
 * sizes itself to exactly the rows it needs (columns, when the grid is horizontal). onMeasure
 * first calls computeSize, which derives the square block size and splits the leftover pixels from
 * the measured width or height. The adapter sizes new cells from the block fields, and the item
 * decoration shifts each cell by the split spacing. updateImages replaces the shared mImages list,
 * which the measure, bind and click paths all read. Tapping a cell builds preview items for every
 * image and opens the preview screen at that cell's position.
 */
package com.garronor.privatedoctor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.garronor.doctor.provider.model.common.ImageInfo;
import com.garronor.doctor.provider.util.NetworkUtils;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.preview.IntensifyPicturePreviewActivity;
import com.garronor.privatedoctor.helpful.preview.PreviewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：Social Timeline [社交时间轴] 应用的图片附件控件
 */
public class TimelineImageView extends RecyclerView {
    private static final String TAG = TimelineImageView.class.getSimpleName();

    /* -------------- 控件相关属性 -------------- */
    /**
     * 方块的大小 1:1，宽度和高度相同
     */
    private int mBlockWidth;
    /**
     * computeSize always sets both block fields to the same value, so cells stay square; new cells
     * take this size when they are created.
     */
    private int mBlockHeight;

    /**
     * 横向和纵向的间隔
     */
    private int mVerticalSpace = 0;
    /**
     * Read in initialize from the styled attributes and defaulting to 0; the vertical gap
     * separates lines stacked vertically and the horizontal gap separates lines placed side by
     * side.
     */
    private int mHorizontalSpace = 0;

    /**
     * {@link #computeSize(int, int)} 中计算的附加属性
     */
    private int mSpacing;
    /**
     * mSpacing is the pixels left across the span axis after the blocks; mSpacingOffset and
     * mSpacingExtra are the per-column step and remainder the decoration uses, and they keep their
     * earlier values when the span count is 1.
     */
    private int mSpacingOffset;
    private int mSpacingExtra;

    /* -------------- 附件相关属性 -------------- */
    private List<ImageInfo> mImages = new ArrayList<>();

    /* -------------- 相关 View -------------- */
    private TimelineImageAdapter mAdapter;
    /**
     * Built from the same XML attributes, so span count and orientation can come from layout XML;
     * every size calculation reads them from here.
     */
    private TimelineImageLayoutManager mLayoutManager;

    /* -------------- Constructor: 构造函数 -------------- */
    public TimelineImageView(Context context) {
        this(context, null);
    }
    public TimelineImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelineImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    /**
     * Runs gaps, decoration, layout manager and adapter in that order; the layout manager has to
     * exist before the first measure because onMeasure and computeSize call it without a null
     * check.
     */
    private void initialize(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        /* -------------- 控件初始设计 -------------- */
        setNestedScrollingEnabled(false);

        /* -------------- 属性初始化 -------------- */
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimelineImageView);
        if (a != null) {
            // Attribute index 1 fills the vertical gap and index 0 the horizontal one; when both
            // stay 0 the decoration applies no offsets at all.
            mVerticalSpace = a.getDimensionPixelSize(1, 0);
            mHorizontalSpace = a.getDimensionPixelSize(0, 0);
            // recycle returns the TypedArray to the framework, so it must not be read after this
            // point.
            a.recycle();
        }

        /* -------------- Decoration 添加 -------------- */
        addItemDecoration(new TimelineImageDecoration());

        /* 封装 LayoutManager */
        mLayoutManager = new TimelineImageLayoutManager(context, attrs, defStyleAttr);
        setLayoutManager(mLayoutManager);

        /* 封装 Adapter */
        mAdapter = new TimelineImageAdapter();
        setAdapter(mAdapter);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Block sizes are computed before super.onMeasure so the exact size below and any cells
        // created during measuring use the current dimensions.
        computeSize(MeasureSpec.getSize(widthSpec), MeasureSpec.getSize(heightSpec));

        /**
         * 如果是横向布局，根据图片数量，来得到横向布局的宽度
         * 如果是纵向布局，根据图片数量，来得到纵向布局的高度
         */
        int measureWidthSpec, measureHeightSpec;
        if(mLayoutManager.getOrientation() == GridLayoutManager.HORIZONTAL) {
            // An empty list is measured as exactly 0 so the view takes no space; without this the
            // formula would give minus one gap.
            if(mImages.isEmpty()) { // 当没有图片没有内容的时候给与 0 的布局
                measureWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
            } else {
                int lines = getLines(); // 行数
                int totalWidth = mBlockWidth * lines + mHorizontalSpace * (lines - 1);
                measureWidthSpec = MeasureSpec.makeMeasureSpec(totalWidth, MeasureSpec.EXACTLY);
            }
            // The cross axis keeps the parent's spec unchanged; only the axis along which lines
            // grow is forced to an exact size.
            measureHeightSpec = heightSpec;
        } else {
            if(mImages.isEmpty()) {
                measureHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
            } else {
                int lines = getLines(); // 行数
                // Gaps only fall between lines, hence lines - 1: 7 images over 3 spans gives 3
                // lines, and with blocks of 326 and a gap of 10 the height is 326*3 + 10*2 = 998.
                int totalHeight = mBlockHeight * lines + mVerticalSpace * (lines - 1);
                measureHeightSpec = MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY);
            }
            measureWidthSpec = widthSpec;
        }
        super.onMeasure(measureWidthSpec, measureHeightSpec);
    }

    /**
     * Ceiling division: 7 images over 3 spans gives 7/3 = 2, plus 1 for the remainder, so 3; 6
     * images give exactly 2. In horizontal orientation these lines are columns.
     */
    public int getLines() {
        int lines = mImages.size() / mLayoutManager.getSpanCount();
        if(mImages.size() % mLayoutManager.getSpanCount() > 0) {
            lines += 1;
        }
        return lines;
    }
    /**
     * Copies the items into the view's own list, so later changes to the caller's list have no
     * effect here; images must not be null. notifyDataSetChanged requests a new layout, so the
     * line count is measured again.
     */
    public void updateImages(List<ImageInfo> images) {
        mImages.clear();
        mImages.addAll(images);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Receives plain pixel sizes, which onMeasure extracts from its specs with getSize.
     */
    public void computeSize(int widthSpec, int heightSpec) {
        int spanCount = mLayoutManager.getSpanCount();
        int spacing = spanCount - 1;

        if(mLayoutManager.getOrientation() == GridLayoutManager.HORIZONTAL) {
            // Squares fit the height here: a height of 500 with 2 spans and a vertical gap of 10
            // gives (500 - 10) / 2 = 245.
            mBlockWidth = mBlockHeight = (heightSpec - mVerticalSpace * spacing) / spanCount;
            mSpacing = heightSpec - mBlockHeight * spanCount;
            // 计算每个间隔分配的偏移量及余数
            int spaceOffsetExtra = mSpacing / spanCount + mSpacing % spanCount;
            if(spanCount > 1) {
                // spanCount = 1的时候 spacing 为 0, 会出现除以 0 的错误
                mSpacingOffset = spaceOffsetExtra / spacing;
                mSpacingExtra = spaceOffsetExtra % spacing;
            }
        } else {
            // Example: width 1000, 3 spans, horizontal gap 10 gives a block of (1000 - 20) / 3 =
            // 326, mSpacing 1000 - 978 = 22, then 22/3 + 22%3 = 8, so mSpacingOffset 8/2 = 4 and
            // mSpacingExtra 0.
            mBlockHeight = mBlockWidth = (widthSpec - mHorizontalSpace * spacing) / spanCount;
            mSpacing = widthSpec - mBlockWidth * spanCount;
            int spaceOffsetExtra = mSpacing / spanCount + mSpacing % spanCount;
            if(spanCount > 1) {
                mSpacingOffset = spaceOffsetExtra / spacing;
                mSpacingExtra = spaceOffsetExtra % spacing;
            }
        }
    }

    /**
     * Passes defStyleRes 0 to GridLayoutManager, so span count and orientation come only from the
     * attrs and defStyleAttr.
     */
    private class TimelineImageLayoutManager extends GridLayoutManager {
        public TimelineImageLayoutManager(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr, 0);
        }
    }

    /**
     * Cells read the shared mImages list directly, and the adapter also acts as the click callback
     * handed to each holder.
     */
    private class TimelineImageAdapter extends Adapter<TimelineSimpleDraweeViewHolder> implements Callback {

        @Override
        public TimelineSimpleDraweeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            SimpleDraweeView imageView = new SimpleDraweeView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The image size is fixed when the cell is created, so a later change to the block
            // size only reaches newly created cells, not recycled ones.
            FrameLayout.LayoutParams innerParams = new FrameLayout.LayoutParams(mBlockWidth, mBlockHeight);
            innerParams.gravity = Gravity.CENTER;
            FrameLayout frameLayout = new FrameLayout(getContext());
            // Child order matters: the holder takes the drawee at index 0 and the video icon at
            // index 1.
            frameLayout.addView(imageView, innerParams);

            FrameLayout.LayoutParams videoIconParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            videoIconParams.gravity = Gravity.CENTER;
            ImageView videoView = new ImageView(getContext());
            videoView.setImageResource(R.drawable.ic_video_cover);
            frameLayout.addView(videoView, videoIconParams);

            return new TimelineSimpleDraweeViewHolder(frameLayout, this);
        }

        @Override
        public void onBindViewHolder(TimelineSimpleDraweeViewHolder holder, int position) {
            holder.update(mImages.get(position));
        }

        @Override
        public int getItemCount() {
            return mImages.size();
        }

        @Override
        public void onClick(ViewHolder holder) {
            /* -------------- 图片点击预览  -------------- */
            int position = holder.getAdapterPosition();
            // getAdapterPosition returns NO_POSITION (-1) while an item change is pending, and the
            // lower bound rejects it.
            if(position >= 0 && position < getItemCount() && mImages != null && !mImages.isEmpty()) {
                ArrayList<PreviewItem> items = new ArrayList<>();
                // Each image becomes a preview item, with the local path preferred over picUrl, so
                // indexes in items match positions in mImages and position can be passed straight
                // through.
                for(ImageInfo image : mImages) {
                    if(!TextUtils.isEmpty(image.getPath())) {
                        items.add(new PreviewItem(image.getPath(), image.getOriginal(),
                                image.getSize(), image.getW(), image.getH(),
                                image.isVideo()));
                    } else if(!TextUtils.isEmpty(image.getPicUrl())) {
                        items.add(new PreviewItem(image.getPicUrl(), image.getOriginal(),
                                image.getSize(), image.getW(), image.getH(),
                                image.isVideo()));
                    } else {
                        // A single image with neither source shows a toast and cancels the whole
                        // preview, instead of opening a list whose indexes would be shifted.
                        Toast.makeText(getContext(), "图片不存在", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                IntensifyPicturePreviewActivity.startPreview(getContext(), items, position, true);
            }
        }
    }

    public class TimelineImageDecoration extends ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            // With both gaps at 0 no offsets are applied, so the computed spacing split is not
            // used.
            if(mVerticalSpace != 0 || mHorizontalSpace != 0) {
                int pos = parent.getChildLayoutPosition(view);
                getShareItemOffsets(outRect, pos);
            }
        }

        private void getShareItemOffsets(Rect outRect, int pos) {
            int spanCount = mLayoutManager.getSpanCount();
            if (mLayoutManager.getOrientation() == GridLayoutManager.HORIZONTAL) {
                // Cells after the first line get the gap before them; cells in the first line
                // start flush.
                if (pos >= spanCount) {
                    outRect.left = mHorizontalSpace;
                }

                int column = pos % spanCount;
                /* 重新计算|分配Padding, 处理余数 */
                outRect.top = mSpacingOffset * column + Math.min(column, mSpacingExtra);
                outRect.bottom = -outRect.top;
            } else {
                if (pos >= spanCount) {
                    outRect.top = mVerticalSpace;
                }

                int column = pos % spanCount;
                // Same split as the horizontal branch, applied to left and right: the cell moves
                // right by its share while keeping its width.
                outRect.left = mSpacingOffset * column + Math.min(column, mSpacingExtra);
                outRect.right = -outRect.left;
            }
        }
    }

    public static String uri(String path) {
        if(path != null && path.startsWith("/")) {
            path = "file://" + path;
        }
        return path;
    }

    /**
     * Lets the static holder report clicks without holding a reference to the enclosing view.
     */
    private interface Callback {
        void onClick(ViewHolder holder);
    }

    private static class TimelineSimpleDraweeViewHolder extends ViewHolder implements View.OnClickListener {
        private SimpleDraweeView mDraweeView;
        private View mVideoBtn;

        private Callback mCallback;

        public TimelineSimpleDraweeViewHolder(FrameLayout itemView, Callback callback) {
            super(itemView);

            this.mCallback = callback;
            // Relies on the child order set in onCreateViewHolder.
            this.mDraweeView = (SimpleDraweeView) itemView.getChildAt(0);
            this.mVideoBtn = itemView.getChildAt(1);
            itemView.setOnClickListener(this);
        }

        public void update(ImageInfo image) {
            String url = image.getPath();
            // Local paths load through a Fresco request built from uri(path), and the old
            // controller is passed in so it can be reused when a cell is rebound.
            if(NetworkUtils.isFromLocal(url)) {
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri(url)))
                        .setRequestListener(new BaseRequestListener() {
                            @Override
                            public void onRequestFailure(ImageRequest request, String requestId,
                                                         Throwable throwable, boolean isPrefetch) {
                                super.onRequestFailure(request, requestId, throwable, isPrefetch);
                            }
                        })
                        .build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(mDraweeView.getController())
                        .build();
                mDraweeView.setController(controller);
            } else {
                // Otherwise the remote picUrl is shown; an empty one falls back to a fixed
                // resource URI, so a recycled cell does not keep the previous image.
                url = image.getPicUrl();
                if(!TextUtils.isEmpty(url)) {
                    mDraweeView.setImageURI(url);
                } else {
                    mDraweeView.setImageURI("res:///2130838021");
                }
            }

            // url is the path for local images and picUrl otherwise, and it can be null when
            // picUrl was null. Visibility is set in both branches so recycled cells are reset.
            if (url != null && url.contains(".mp4")) {
                mVideoBtn.setVisibility(View.VISIBLE);
            } else {
                mVideoBtn.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if(mCallback != null) {
                mCallback.onClick(this);
            }
        }
    }
}
