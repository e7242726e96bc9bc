// Stand-in for IntensifyImage (me.kareluo.intensify:image, not served): the gesture listeners of
// IntensifyImageView.
package me.kareluo.intensify.image;

public interface IntensifyImage {

    interface OnLongPressListener {
        void onLongPress(boolean result);
    }

    interface OnSingleTapListener {
        /** result: whether the tap fell on the image. */
        void onSingleTap(boolean result);
    }
}
