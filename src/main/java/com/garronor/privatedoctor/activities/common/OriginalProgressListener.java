package com.garronor.privatedoctor.activities.common;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.garronor.privatedoctor.helpful.preview.PhotoDraweeView;

/**
 * Sizes the zoomable view of a preview page to the thumbnail shown while the original loads once it is set.
 */
class OriginalProgressListener extends BaseControllerListener<ImageInfo> {

    private final PhotoDraweeView imageView;

    OriginalProgressListener(PicturePreviewActivity.PicturePreviewAdapter adapter, PhotoDraweeView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        if (imageInfo != null) {
            imageView.update(imageInfo.getWidth(), imageInfo.getHeight());
        }
    }
}
