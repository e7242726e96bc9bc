/*
 * Loads an image URI into a SimpleDraweeView through a Fresco controller and, once the final image
 * is set, resizes the view from the image's pixel size. Both adjustImage variants first pass the
 * URI through toFileUri. They then build a controller that reuses the view's current one and
 * carries a listener. All sizing happens in that listener's onFinalImageSet, so until the image
 * arrives the view keeps whatever size its layout gives it. The one-argument form sets an aspect
 * ratio, while the bounded form writes width and height into the layout params within the given
 * minimum and maximum.
 */
package com.garronor.privatedoctor.binding;

import android.databinding.BindingAdapter;
import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Binding Adapter for {@link SimpleDraweeView}.
 */
public class FrescoBindingAdapter {


    /**
     * 加载图片. ImageView 自动调整自己大小
     *
     * @param view
     * @param uri
     */
    @BindingAdapter("fresco_adjust_image")
    public static void adjustImage(final SimpleDraweeView view, String uri) {
        uri = toFileUri(uri);

        BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {

            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                // Without image info there is nothing to measure, so the view keeps its current
                // ratio.
                if (imageInfo == null) {
                    return;
                }

                // A zero height would make the ratio below infinite and a zero width would make it
                // zero, so such images leave the ratio as it was.
                if (imageInfo.getWidth() <= 0 || imageInfo.getHeight() <= 0) {
                    return;
                }

                // Width over height as a float: a 300x200 image gives 1.5, and the view sizes its
                // second side from this ratio.
                view.setAspectRatio(1.0f * imageInfo.getWidth() / imageInfo.getHeight());
            }
        };

        // Passing the view's current controller as the old one lets Fresco reuse it when the view
        // is rebound, as in a recycled list row.
        view.setController(((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController()))
                .setControllerListener(controllerListener)
                .setUri(uri)
                .build());
    }

    private static String toFileUri(String s) {
        if (!TextUtils.isEmpty(s) && s.startsWith("/")) {
            return "file://" + s;
        }
        return s;
    }


    /**
     * 加载图片.
     * 图片将按照比例放大、缩小，限制在 [minWidth, maxWidth]、 [minHeight, maxHeight] 范围内。
     * ImageView 自适应大小
     *
     * @param view       view
     * @param uri        uri
     * @param maxWidth   最大宽度
     * @param maxHeight  最大高度
     * @param minWidth   最小宽度
     * @param minHeight  最小高度
     */
    public static void adjustImage(
            final SimpleDraweeView view, String uri, final int maxWidth, final int maxHeight,
            final int minWidth, final int minHeight) {

        uri = toFileUri(uri);

        BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {

            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                if (imageInfo == null) {
                    return;
                }

                int imageWidth = imageInfo.getWidth();
                int imageHeight = imageInfo.getHeight();

                // A zero side would make the scale divisions below infinite, so such images leave
                // the layout untouched.
                if (imageInfo.getWidth() <= 0 || imageInfo.getHeight() <= 0) {
                    return;
                }

                // A view not yet given layout params gets new ones starting at the image's own
                // size; either way the params are resized only by the branches below.
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params == null) {
                    params = new ViewGroup.LayoutParams(imageWidth, imageHeight);
                }

                // The smaller of the two ratios of the maxima to the image decides the branch:
                // below 1 means at least one side is over its maximum, e.g. 400x1200 against
                // 800x800 gives min(2.0, 0.667) = 0.667.
                float scale = Math.min(1.0f * maxWidth / imageWidth, 1.0f * maxHeight / imageHeight);

                // Shrinking multiplies both sides by the same scale and then raises each to its
                // minimum, so the ratio holds unless a minimum wins. With minima of 0, 400x1200 at
                // scale 0.667 becomes 266x800, since the int cast truncates 266.7.
                if (scale < 1.0f) {
                    // scale to fit
                    params.width = (int) Math.max(minWidth, imageWidth * scale);
                    params.height = (int) Math.max(minHeight, imageHeight * scale);
                } else {
                    // if image size is too small, scale up.
                    scale = Math.max(
                            1.0f * minWidth / imageWidth,
                            1.0f * minHeight / imageHeight);

                    // The larger ratio of minimum to image drives growth so both sides reach their
                    // minima, then each side is capped at its maximum. For example, 100x50 with
                    // minima 200x200 gives max(2.0, 4.0) = 4.0, so 400x200 before the caps. At 1.0
                    // or below the image already fits both ranges and the params keep their size.
                    if (scale > 1.0f) {
                        params.width = (int) Math.min(maxWidth, imageWidth * scale);
                        params.height = (int) Math.min(maxHeight, imageHeight * scale);
                    }
                }

                // Setting the params back makes the new size take effect with a fresh layout pass,
                // and attaches the params created above when the view had none.
                view.setLayoutParams(params);
            }
        };

        view.setController(((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController()))
                .setControllerListener(controllerListener)
                .setUri(uri)
                .build());
    }
}
