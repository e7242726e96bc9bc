/*
 * Draws one folder row: a cover thumbnail loaded with Fresco from the folder's first picture, the
 * folder name, a formatted picture count, and a check mark. `fillData` is called on each bind and
 * rewrites every field from the given `FolderInfo`. The one exception is the cover, which is
 * reloaded only when a first picture with a file is present.
 */
package com.garronor.privatedoctor.activities.common.image.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.image.FolderInfo;
import com.garronor.privatedoctor.entities.PictureInfo;
import com.landelin.hippo.ui.controls.select.OptionModel;

/**
 * 文件夹内Item
 *
 */
public class ImageGalleryFolderItemView extends RelativeLayout {

    private static final String TAG = "ImageGalleryFolderItemV";

    /**
     * Shows the cover thumbnail; its layout params width and height set the decode size of the
     * request.
     */
    private SimpleDraweeView mDView;

    private TextView mTvName;

    private TextView mTvCount;

    /**
     * Check mark; it is toggled between `VISIBLE` and `INVISIBLE`, so the space it takes up stays
     * the same in both states.
     */
    private View mIvCheck;

    public ImageGalleryFolderItemView(Context context) {
        super(context);
        init(context);
    }

    public ImageGalleryFolderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageGalleryFolderItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.item_view_image_gallery_folder, this);
        mDView = (SimpleDraweeView) findViewById(R.id.iv_preview);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvCount = (TextView) findViewById(R.id.tv_count);
        mIvCheck = findViewById(R.id.iv_check);
    }

    public void fillData(FolderInfo folderInfo) {

        OptionModel<PictureInfo> option = folderInfo.getFirst();
        // When there is no first option, or its picture is null, no request is built and the
        // drawee keeps whatever controller it already holds.
        if (null != option && null != option.getData().getPicture()) {

            // Decodes at the size given by the drawee's layout params rather than the full file
            // size. `autoRotate` applies the image's stored orientation, and local thumbnail
            // previews let a thumbnail show before the full decode.
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.fromFile(option.getData().getPicture()))
                    .setResizeOptions(new ResizeOptions(mDView.getLayoutParams().width, mDView.getLayoutParams().height))
                    .setRotationOptions(RotationOptions.autoRotate())
                    .setLocalThumbnailPreviewsEnabled(true)
                    .build();
            // Passing the old controller lets Fresco reuse it instead of allocating a new one on
            // every bind.
            PipelineDraweeControllerBuilder builder = (Fresco.newDraweeControllerBuilder())
                    .setOldController(mDView.getController());
            AbstractDraweeController controller = builder.setImageRequest(request).build();
            mDView.setController(controller);

        }

        mTvName.setText(folderInfo.getName());
        // The folder's count is filled into the `item_view_image_gallery_folder_pic_count` format.
        mTvCount.setText(String.format(getContext().getString(R.string.item_view_image_gallery_folder_pic_count), folderInfo.getCount()));
        // Set on every bind, so a recycled row never keeps an earlier folder's check mark.
        mIvCheck.setVisibility(folderInfo.isChecked() ? VISIBLE : INVISIBLE);

    }

}
