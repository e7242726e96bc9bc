package com.landelin.yifeng.core;

import android.content.Context;

/**
 * Lets the host app handle showing an image by URL.
 */
public interface YFImageOpera {
    /**
     * @param context 上下文
     * @param imageUrl 图片url
     */
    void onImage(Context context, String imageUrl);
}
