// Stand-in for IntensifyImageView (me.kareluo.intensify:image, not served): shows a large image
// file scaled down to fit the view, and reports single taps and long presses.
package me.kareluo.intensify.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.File;

public class IntensifyImageView extends ImageView {

    private IntensifyImage.OnLongPressListener mOnLongPressListener;

    private IntensifyImage.OnSingleTapListener mOnSingleTapListener;

    private final GestureDetector mGestureDetector;

    public IntensifyImageView(Context context) {
        this(context, null);
    }

    public IntensifyImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntensifyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_CENTER);
        // Only taps and long presses are detected here, so this stub never zooms the image, unlike
        // the library's view, which scales it by pinch and double tap.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mOnSingleTapListener != null) {
                    mOnSingleTapListener.onSingleTap(getDrawable() != null);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mOnLongPressListener != null) {
                    mOnLongPressListener.onLongPress(getDrawable() != null);
                }
            }
        });
    }

    /** Decodes the file at the largest power-of-two reduction that still covers the screen. */
    public void setImage(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int limit = Math.max(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= limit) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        setImageBitmap(bitmap);
    }

    public void setOnLongPressListener(IntensifyImage.OnLongPressListener listener) {
        mOnLongPressListener = listener;
    }

    public void setOnSingleTapListener(IntensifyImage.OnSingleTapListener listener) {
        mOnSingleTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
