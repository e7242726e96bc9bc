/*
 * Loads remote images into ImageViews with Picasso, using the application Context from
 * ResourceUtil, each with center cropping.
 */
package com.garronor.privatedoctor.util;

import android.widget.ImageView;

import com.garronor.privatedoctor.R;
import com.squareup.picasso.Picasso;
import com.landelin.hippo.utils.ValueUtils;

public class PicassoUtil {

    public static void setImageResource(ImageView imageView, String imageUrl) {
        // An empty URL cancels any pending load for the view and returns, so any image it already shows stays.
        if (ValueUtils.isEmpty(imageUrl)) {
            Picasso.with(ResourceUtil.getContext()).cancelRequest(imageView);
            return;
        }
        Picasso.with(ResourceUtil.getContext())
                .load(imageUrl)
                .placeholder(R.drawable.ic_default_pic)
                .error(R.drawable.ic_default_pic)
                .centerCrop()
                .fit()
                .into(imageView);
    }

    public static void setIcon(ImageView imageView, String imageUrl) {
        // Unlike setImageResource, an empty URL just returns without cancelling a pending load.
        if (ValueUtils.isEmpty(imageUrl)) {
            return;
        }
        // No placeholder is set while loading, and a failed load shows dialog_toast_error.
        Picasso.with(ResourceUtil.getContext())
                .load(imageUrl)
                .noPlaceholder()
                .error(R.drawable.dialog_toast_error)
                .centerCrop()
                .fit()
                .into(imageView);
    }

    public static void setImageResource(ImageView imageView, String imageUrl, int resetSize) {
        if (ValueUtils.isEmpty(imageUrl)) {
            return;
        }
        // fit() cannot be combined with resize()
        Picasso.with(ResourceUtil.getContext())
                .load(imageUrl)
                .placeholder(R.drawable.ic_default_pic)
                .error(R.drawable.ic_default_pic)
                .resize(resetSize, resetSize)
                .centerCrop()
                .into(imageView);
    }
}
