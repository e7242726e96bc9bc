/*
 * Data-binding adapters for chat message views: text size and link handling, a red-packet icon
 * chosen by status, and image thumbnails sized between a minimum and a maximum. When a message
 * carries valid image dimensions, chatAdjustImage sizes the view before loading. Otherwise
 * adjustImage loads first and resizes in the load callback. Both paths share adjustImageSize for
 * the bounds and getDPSize for turning the 40, 80 and 160 dp limits into pixels. Both replace the
 * view's Fresco controller while passing the old one in.
 */
package com.garronor.privatedoctor.binding;

import android.content.res.Resources;
import android.databinding.BindingAdapter;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.doctor.provider.model.ImageInfo;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageConfig;
import com.garronor.privatedoctor.activities.chats.ui.view.LabelView;
import com.landelin.hippo.utils.log.Logger;

/**
 * Class used to bind data to chat ui.
 */
public class ChatBindingAdapter {

    /** Logger tag used to log. */
    private final static String TAG = "ChatBindingAdapter";

    /** Max image and video icon size. */
    private final static int MAX_SIZE = 160;

    /** Min image and video icon size. */
    private final static int MIN_SIZE = 40;

    /** Common image and video icon size. */
    private final static int COM_SIZE = 80;


    /**
     * Set chat text size.
     */
    @BindingAdapter("chatTextSize")
    public static void setChatTextSize(TextView textView, float textSize) {
        // SP units make the size follow the user's font scale as well as screen density.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * Set movement method to link.
     */
    @BindingAdapter("chatMovementMethod")
    public static void setMovementMethod(TextView textView, MovementMethod movementMethod) {
        textView.setMovementMethod(movementMethod);
    }

    @BindingAdapter("chatMessageConfig")
    public static void setChatMessageConfig(LabelView textView, ChatMessageConfig config) {
        // Hands the whole config to LabelView.
        textView.setTextSize(config);
    }

    @BindingAdapter("chatVideoThumb")
    public static void chatVideoThumb(SimpleDraweeView imageView, ChatMessage<?> chatMessage) {
        // The message content is passed to Fresco as the image URI.
        imageView.setImageURI(chatMessage.getContent());
    }


    /**
     * Set chat hongbao icon.
     */
    @BindingAdapter("chatHongbaoIcon")
    public static void chatHongbaoIcon(ImageView imageView, int status) {
        // Status 0 is unclaimed and 1 is received; every other value, including negatives, shows
        // the overdue icon.
        switch (status) {
            case 0:
                imageView.setImageResource(R.drawable.ic_hongbao_unclaimed);
                break;
            case 1:
                imageView.setImageResource(R.drawable.ic_hongbao_received);
                break;
            default:
                imageView.setImageResource(R.drawable.ic_hongbao_overdue);
                break;
        }
    }

    /**
     * Auto adjust image view size, max is 160dp, min is 40dp.
     */
    @BindingAdapter("chatAdjustImage")
    public static void chatAdjustImage(final SimpleDraweeView imageView, final ChatMessage<?> chatMessage) {
        final String imageUri = chatMessage.getImageUri();
        ImageInfo imageInfo;
        // Display adjust the size of icon
        if (!isSafeInfo(imageInfo = chatMessage.getImageInfo())) {
            adjustImage(imageView, imageUri);
        } else {
            // reset every time
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // A view not yet attached to a parent can have no layout params; new ones are made
            // here and their size is overwritten just below.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(Math.round(getDPSize(COM_SIZE)), Math.round(getDPSize(COM_SIZE)));
            }
            float[] wh = new float[]{imageInfo.getWidth(), imageInfo.getHeight()};
            // Example at density 1: a 400 by 200 image becomes 160 by 80 pixels.
            adjustImageSize(wh, new float[]{getDPSize(MIN_SIZE), getDPSize(COM_SIZE), getDPSize(MAX_SIZE)});
            layoutParams.width = Math.round(wh[0]);
            layoutParams.height = Math.round(wh[1]);
            imageView.setLayoutParams(layoutParams);
            BaseControllerListener controllerListener = new BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {
                    Logger.w2Sys(TAG, "Uri=" + imageUri, throwable);
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    Logger.w2Sys(TAG, "Uri=" + imageUri, throwable);
                }
            };
            // Local absolute paths become file URIs, and the decode is auto-rotated from its
            // metadata. ResizeOptions downsamples to the view's pixel size, so a large photo is
            // not decoded at full resolution.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(toFileUri(imageUri)))
                    .setRotationOptions(RotationOptions.autoRotate())
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setResizeOptions(new ResizeOptions(layoutParams.width, layoutParams.height))
                    .build();

            // Passing the old controller lets Fresco reuse it instead of building a new one per
            // bind; the listener only logs failures with the image URI.
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                    .setOldController(imageView.getController());
            controllerBuilder.setControllerListener(controllerListener);

            DraweeController controller = controllerBuilder.setImageRequest(request).build();
            imageView.setController(controller);
        }
    }

    /**
     * Check the image info safe.
     */
    private static boolean isSafeInfo(final ImageInfo imageInfo) {
        // Width and height must both be positive and size must be non-negative; otherwise the
        // caller falls back to sizing after the load.
        if (imageInfo == null) {
            return false;
        } else if (imageInfo.getWidth() <= 0 || imageInfo.getHeight() <= 0) {
            return false;
        }
        return imageInfo.getSize() >= 0;
    }

    private static String toFileUri(String filePath) {
        if (!TextUtils.isEmpty(filePath) && filePath.startsWith("/")) {
            return "file://" + filePath;
        }
        return filePath;
    }

    /**
     * Adjust image size.
     */
    public static void adjustImage(final SimpleDraweeView imageView, String uri) {
        uri = toFileUri(uri);

        BaseControllerListener controllerListener = new BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {

            @Override
            public void onFinalImageSet(
                    String id,
                    @Nullable com.facebook.imagepipeline.image.ImageInfo imageInfo,
                    @Nullable Animatable animatable) {
                // Sizing waits for the final decoded image; missing or non-positive dimensions
                // leave the view as it was.
                if (imageInfo == null) {
                    return;
                }
                float[] wh = new float[]{imageInfo.getWidth(), imageInfo.getHeight()};
                if (wh[0] <= 0 || wh[1] <= 0) {
                    return;
                }
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                // Unattached views get params sized to the raw image, which adjustImageSize then
                // replaces.
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(Math.round(wh[0]), Math.round(wh[1]));
                }
                adjustImageSize(wh, new float[]{getDPSize(MIN_SIZE), getDPSize(COM_SIZE), getDPSize(MAX_SIZE)});
                layoutParams.width = Math.round(wh[0]);
                layoutParams.height = Math.round(wh[1]);
                imageView.setLayoutParams(layoutParams);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                Logger.w2Sys(TAG, throwable);
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
                super.onIntermediateImageFailed(id, throwable);
                Logger.w2Sys(TAG, throwable);
            }
        };
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setOldController(imageView.getController());
        controllerBuilder.setControllerListener(controllerListener);

        DraweeController controller = controllerBuilder.setUri(uri).build();
        imageView.setController(controller);
    }


    /**
     * Calculate the real image size according to limit size.
     * @param wh Origin size, absolute length, not dp!,
     * @param limit limit size, absolute length, not dp!,
     */
    private static void adjustImageSize(float[] wh, float[] limit) {
        // Arrays that are null or too short are ignored, and wh is left unchanged.
        if (wh == null || wh.length < 2 || limit == null || limit.length < 3) {
            return;
        }
        float width = wh[0];
        float height = wh[1];
        float minLimit = limit[0];
        float comLimit = limit[1];
        float maxLimit = limit[2];
        // found is the longer side and other the shorter; when both are equal, both hold the
        // height.
        float found = width > height ? width : height;
        float other = found == width ? height : width;
        // A longer side above the maximum, or below the common size, is scaled to that limit. Each
        // side is then raised to the minimum on its own. At density 1, 50 by 30 scales by 1.6 to
        // 80 by 48. A 1000 by 10 image scales by 0.16 to 160 by 1.6, and the short side is then
        // raised to 40.
        if (found > maxLimit || found < comLimit) {
            float limited = found > maxLimit ? maxLimit : comLimit;
            float rate = 1.0f * limited / found;
            width = Math.max(width * rate, minLimit);
            height = Math.max(height * rate, minLimit);
        } else if (other < minLimit) {
            float rate = 1.0f * minLimit / other;
            width = Math.min(width * rate, maxLimit);
            height = Math.min(height * rate, maxLimit);
        }
        wh[0] = width;
        wh[1] = height;
    }

    /**
     * Convert dp to px, used to adjust view size.
     * @param dpValue dp value.
     * @return px value.
     */
    public static float getDPSize(float dpValue) {
        // Uses the system display metrics rather than a Context, so it needs no view; at density
        // 3.0, 160 dp gives 480 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, Resources.getSystem().getDisplayMetrics());
    }

}
