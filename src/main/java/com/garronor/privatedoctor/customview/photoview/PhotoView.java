/*
 * Adds no behavior to ImageView; both constructors only pass their arguments to the superclass.
 */
package com.garronor.privatedoctor.customview.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 查看大图用的图片控件
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
