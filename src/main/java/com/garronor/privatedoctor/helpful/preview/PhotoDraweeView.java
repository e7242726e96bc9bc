/*
 * The constructor installs one tap callback on the base view and keeps it for good; the public
 * setter only swaps the stored listener that callback forwards to. The scale values are kept here
 * too, and only the maximum is passed on to the base view.
 */
package com.garronor.privatedoctor.helpful.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The preview's zoomable photo: a tap is told to the view tap listener and, as a point on the
 * photo (fractions of the view's size), to the photo tap listener.
 */
public class PhotoDraweeView extends me.relex.photodraweeview.PhotoDraweeView {

    private OnPhotoTapListener mPhotoTapListener;
    private me.relex.photodraweeview.OnViewTapListener mViewTapListener;
    private float mMediumScale = 1.75f;
    private float mMaximumScale = 3f;

    public PhotoDraweeView(Context context) {
        this(context, null);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnViewTapListener(new me.relex.photodraweeview.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (mViewTapListener != null) {
                    mViewTapListener.onViewTap(view, x, y);
                }
                // The size check keeps a view that is not yet laid out from dividing by zero.
                // Example: a tap at x 270 on a 1080-wide view reports 0.25.
                if (mPhotoTapListener != null && view.getWidth() > 0 && view.getHeight() > 0) {
                    mPhotoTapListener.onPhotoTap(view, x / view.getWidth(), y / view.getHeight());
                }
            }
        });
    }

    @Override
    public void setOnViewTapListener(me.relex.photodraweeview.OnViewTapListener listener) {
        // Storing instead of calling super keeps the forwarding callback in place, so the photo
        // tap listener goes on working.
        mViewTapListener = listener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    /**
     * Only recorded: getMediumScale returns it, but the base view is not told.
     */
    public void setMediumScale(float scale) {
        mMediumScale = scale;
    }

    public void setMaximumScale(float scale) {
        super.setMaximumScale(scale);
        mMaximumScale = scale;
    }

    public float getMediumScale() {
        return mMediumScale;
    }

    public float getMaximumScale() {
        return mMaximumScale;
    }
}
