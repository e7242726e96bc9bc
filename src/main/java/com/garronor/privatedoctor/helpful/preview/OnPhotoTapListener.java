package com.garronor.privatedoctor.helpful.preview;

import android.view.View;

/** A tap on the photo of a preview photo view, at a point given as fractions of the photo's size. */
public interface OnPhotoTapListener {
    void onPhotoTap(View view, float x, float y);
}
