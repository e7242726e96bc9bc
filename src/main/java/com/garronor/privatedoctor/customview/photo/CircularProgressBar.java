/*
 * Draws a ring-shaped progress indicator: a full background circle and, on top of it, an arc whose
 * sweep matches the progress percentage. Sizes and colors come from styled attributes at
 * construction and from setters. Each setter copies the new value into one of two Paint objects
 * and redraws. Stroke-width changes also request a new layout, because measuring insets the
 * drawing rectangle by the wider stroke. Progress can change at once or be animated through the
 * same int setter.
 */
package com.garronor.privatedoctor.customview.photo;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.garronor.privatedoctor.R;

public class CircularProgressBar extends View {

    /**
     * Animation length in milliseconds used by setProgress(int, true).
     */
    private static final int PROGRESS_DURATION = 800;

    /**
     * 背景圆圈的画笔
     */
    private Paint mSecondaryPaint;

    /**
     * 进度圈的画笔
     */
    private Paint mPaint;

    /**
     * Bounds shared by the background oval and the progress arc; it is sized only in onMeasure, so
     * nothing sensible is drawn before the first measure pass.
     */
    private RectF mRect;

    /**
     * Kept within 0..100 when set through setProgress; the drawn sweep is derived from it on every
     * draw.
     */
    private int mProgress = 0;
    private int mStrokeWidth = 16;
    private int mSecondaryStrokeWidth = 16;
    private int mStrokeColor = Color.BLACK;
    private int mSecondaryStrokeColor = Color.GRAY;
    /**
     * Arc start angle in degrees; -90 puts the start at the top of the circle, because 0 degrees
     * is the three o'clock position on a Canvas.
     */
    private int mStartAngle = -90;


    public CircularProgressBar(Context context) {
        this(context, null, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        mRect = new RectF();

        //获取自定义属性：进度、线宽、颜色
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressBar);
        // Styleable entries are read by index: 0 is progress, 3 and 4 are the two stroke widths, 1
        // and 2 are the two colors; each falls back to the field's current default when the
        // attribute is absent.
        mProgress = attributeArray.getInt(0, mProgress);
        mStrokeWidth = attributeArray.getDimensionPixelSize(3, mStrokeWidth);
        mSecondaryStrokeWidth = attributeArray.getDimensionPixelSize(4, mSecondaryStrokeWidth);
        mStrokeColor = attributeArray.getColor(1, mStrokeColor);
        mSecondaryStrokeColor = attributeArray.getColor(2, mSecondaryStrokeColor);
        attributeArray.recycle();

        // initialize paint object
        mSecondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSecondaryPaint.setColor(mSecondaryStrokeColor);
        mSecondaryPaint.setStyle(Paint.Style.STROKE);
        mSecondaryPaint.setStrokeWidth(mSecondaryStrokeWidth);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(mStrokeColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画背景
        canvas.drawOval(mRect, mSecondaryPaint);
        //在背景圈上画弧
        float angle = 360f * mProgress / 100f;
        canvas.drawArc(mRect, mStartAngle, angle, false, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The view is forced square using the smaller resolved size, so the oval drawn in mRect is
        // a circle.
        int min = Math.min(width, height);
        setMeasuredDimension(min, min);
        float padding;
        // The rectangle is inset by half the wider stroke on each side so that neither stroke is
        // clipped; with a 200 px side and strokes of 16 and 10, padding is 16 and the rect spans 8
        // to 192.
        padding = mStrokeWidth > mSecondaryStrokeWidth ? mStrokeWidth : mSecondaryStrokeWidth;
        mRect.set(0 + padding / 2, 0 + padding / 2, min - padding / 2, min - padding / 2);
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int mProgress) {
        // Clamps to 0..100 before redrawing, so 150 becomes 100 and -5 becomes 0.
        this.mProgress = Math.max(Math.min(mProgress, 100), 0);
        invalidate();
    }

    public int getStrokeWidth() {
        return mStrokeWidth;
    }

    public void setStrokeWidth(int width) {
        mStrokeWidth = width;
        mPaint.setStrokeWidth(width);
        // A new layout is needed because onMeasure recomputes the inset of mRect from the stroke
        // widths.
        requestLayout();
        invalidate();
    }

    public int getBackgroundProgressBarWidth() {
        return mSecondaryStrokeWidth;
    }

    public void setBackgroundProgressBarWidth(int width) {
        mSecondaryStrokeWidth = width;
        mSecondaryPaint.setStrokeWidth(width);
        requestLayout();
        invalidate();
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
        mPaint.setColor(color);
        invalidate();
        requestLayout();
    }

    public int getBackgroundColor() {
        return mSecondaryStrokeColor;
    }

    /**
     * Overrides the View method to recolor the background ring; super is not called, so the View's
     * own background stays as it was.
     */
    @Override
    public void setBackgroundColor(int  color) {
        mSecondaryStrokeColor = color;
        mSecondaryPaint.setColor(color);
        invalidate();
        requestLayout();
    }

    public void setProgress(int progress, boolean animate) {
        if(!animate) {
            setProgress(progress);
        }else{
           // 通过 setProgress(int) 驱动动画
           ObjectAnimator animator = ObjectAnimator.ofInt(this, "progress", progress);
            // Because only an end value is given, the animator starts from the current value read
            // through getProgress, and each frame goes through the clamping setter.
            animator.setDuration(PROGRESS_DURATION);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }
    }
}
