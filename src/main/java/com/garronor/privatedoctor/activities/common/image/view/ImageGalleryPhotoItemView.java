/*
 * Renders one grid cell for a picture option: a Fresco thumbnail, a checkbox mirroring the
 * option's checked flag, and a duration label for videos. `fillData` builds a new image request
 * only when the bound model object changes. Check state, dimming and the duration label are
 * refreshed on every call. Clicks on the thumbnail and touches on the checkbox are handed to
 * listeners supplied from outside, and `formatDuration` turns milliseconds into a clock-style
 * string.
 */
package com.garronor.privatedoctor.activities.common.image.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.entities.PictureInfo;
import com.landelin.hippo.ui.controls.select.OptionModel;

import java.util.Locale;

public class ImageGalleryPhotoItemView extends RelativeLayout{

    private CheckBox mChkPhoto;

    private SimpleDraweeView mDraweeView;

    private TextView mTimeTextView;

    /**
     * The model bound last; it is compared by reference on the next bind to decide whether the
     * image must be reloaded.
     */
    private OptionModel<PictureInfo> mOptionModel;

    public ImageGalleryPhotoItemView(Context context) {
        super(context);
        init(context);
    }

    public ImageGalleryPhotoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageGalleryPhotoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        inflate(context, R.layout.item_view_image_gallery_photo, this);
        mChkPhoto = (CheckBox) findViewById(R.id.chk_photo);
        mDraweeView = (SimpleDraweeView) findViewById(R.id.sdv_picture);
        mTimeTextView = (TextView)findViewById(R.id.tv_time);
    }

    public void fillData(OptionModel<PictureInfo> model) {

        // Rebinding the same model object, as happens when only its checked flag changed, skips
        // the image reload. Only the checkbox, dimming and label are then updated.
        if (mOptionModel != model) {
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.fromFile(model.getData().getPicture()))
                    .setResizeOptions(new ResizeOptions(getLayoutParams().width, getLayoutParams().height))
                    .setRotationOptions(RotationOptions.autoRotate())
                    .setLocalThumbnailPreviewsEnabled(true)
                    .build();

            PipelineDraweeControllerBuilder builder = (Fresco.newDraweeControllerBuilder())
                    .setOldController(mDraweeView.getController());
            PipelineDraweeController controller = (PipelineDraweeController) builder.setImageRequest(request).build();
            mDraweeView.setController(controller);
        }
        mOptionModel=model;
        mChkPhoto.setChecked(model.isChecked());
        // Checked pictures are drawn at half opacity so selected cells stand out; unchecked ones
        // are fully opaque.
        mDraweeView.setAlpha(mOptionModel.isChecked() ? 0.5f : 1.0f);

        PictureInfo pictureInfo=mOptionModel.getData();
        // The label shows only for a video with a positive duration; otherwise it is hidden with
        // `GONE`, so a recycled cell does not keep an earlier video's time.
        if(pictureInfo!=null && pictureInfo.isVideo() && pictureInfo.getDuration()>0){
            mTimeTextView.setText(formatDuration(pictureInfo.getDuration()));
            mTimeTextView.setVisibility(View.VISIBLE);
        }else{
            mTimeTextView.setVisibility(View.GONE);
        }

    }

    /**
     * Only the thumbnail view receives this click listener, not the whole cell.
     */
    public void setOnPhotoClickListener(OnClickListener listener) {
        mDraweeView.setOnClickListener(listener);
    }

    /**
     * The checkbox gets a touch listener rather than a click listener. Whatever the listener's
     * `onTouch` returns decides whether the checkbox still handles the touch itself.
     */
    public void setOnCheckBoxClickListener(OnTouchListener listener) {
        mChkPhoto.setOnTouchListener(listener);
    }


    /**
     * 视频时长的format方法，毫秒向上取整到秒
     */
    public static String formatDuration(long duration){
        // Adding 999 before dividing rounds up to whole seconds: 1 ms gives 1 and 1001 ms gives 2.
        // Example: 3725000 ms gives 3725 s, that is 62 minutes, 1 hour and 5 seconds; after
        // `minute %= 60` the result is "01:02:05".
        duration = (duration + 999) / 1000;
        long minute = duration / 60;
        long hour = minute / 60;
        long second = duration % 60;
        minute %= 60;
        // The hour field appears only for one hour or more; shorter times use minutes and seconds,
        // e.g. 59999 ms rounds to 60 s and gives "01:00". The fixed locale keeps the digit
        // formatting the same on every device.
        if(hour>0){
            return String.format(Locale.CHINA,"%02d:%02d:%02d",hour,minute,second);
        }else{
            return String.format(Locale.CHINA,"%02d:%02d",minute,second);
        }
    }
}
