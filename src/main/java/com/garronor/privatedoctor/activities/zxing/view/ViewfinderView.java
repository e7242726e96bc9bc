/*
 * Draws the scan overlay on top of the camera preview. Each onDraw() reads the framing rect from
 * CameraManager, darkens the four areas around it and paints an L-shaped pair of bars at each
 * corner. It then draws a laser line and asks for a redraw of the frame area 50 ms later, which
 * moves the line down one step per frame. drawViewfinder() puts the line back at the top of the
 * frame.
 */
package com.garronor.privatedoctor.activities.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.zxing.camera.CameraManager;

/**
 * 取景框：盖在相机预览上，取景框外加遮罩，框内画扫描线
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 50L;
    private static final int CORNER_LENGTH = 40;
    private static final int CORNER_WIDTH = 8;
    private static final int LASER_STEP = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int maskColor;
    private final int frameColor;
    private final int laserColor;
    /** 扫描线位置，相对取景框顶部 */
    private int laserOffset;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskColor = getResources().getColor(R.color.viewfinder_mask);
        frameColor = getResources().getColor(R.color.viewfinder_frame);
        laserColor = getResources().getColor(R.color.viewfinder_laser);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // With no camera manager or no framing rect, nothing is drawn and no redraw is posted, so
        // the animation stops until something invalidates the view.
        Rect frame = CameraManager.get() == null ? null : CameraManager.get().getFramingRect();
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setColor(maskColor);
        // These are the four mask bands: full width above and below the frame, plus the left and
        // right strips level with it.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(frameColor);
        // Each corner is two bars, 40 px long and 8 px thick, one horizontal and one vertical,
        // that share the corner point.
        canvas.drawRect(frame.left, frame.top, frame.left + CORNER_LENGTH, frame.top + CORNER_WIDTH, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + CORNER_WIDTH, frame.top + CORNER_LENGTH, paint);
        canvas.drawRect(frame.right - CORNER_LENGTH, frame.top, frame.right, frame.top + CORNER_WIDTH, paint);
        canvas.drawRect(frame.right - CORNER_WIDTH, frame.top, frame.right, frame.top + CORNER_LENGTH, paint);
        canvas.drawRect(frame.left, frame.bottom - CORNER_WIDTH, frame.left + CORNER_LENGTH, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - CORNER_LENGTH, frame.left + CORNER_WIDTH, frame.bottom, paint);
        canvas.drawRect(frame.right - CORNER_LENGTH, frame.bottom - CORNER_WIDTH, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - CORNER_WIDTH, frame.bottom - CORNER_LENGTH, frame.right, frame.bottom, paint);

        paint.setColor(laserColor);
        // The line moves 6 px per frame and wraps at the frame height: with a 300 px frame the
        // offsets run 6, 12, ... 294, then 0.
        laserOffset = (laserOffset + LASER_STEP) % frame.height();
        canvas.drawRect(frame.left + CORNER_WIDTH, frame.top + laserOffset - 2,
                frame.right - CORNER_WIDTH, frame.top + laserOffset + 2, paint);
        // Only the frame rectangle, where the line moves, is redrawn.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    /** 重新开始扫描时重画取景框 */
    public void drawViewfinder() {
        laserOffset = 0;
        invalidate();
    }
}
