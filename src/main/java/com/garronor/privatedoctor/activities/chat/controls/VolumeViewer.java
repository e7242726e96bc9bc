/*
 * Draws a stack of white bars from the bottom of the view, with the bar count taken from the
 * volume's logarithm. setVolume stores the value and schedules a redraw.
 */
package com.garronor.privatedoctor.activities.chat.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 音量指示器
 */
public class VolumeViewer extends View {

    private int volume;
    private Paint paint;

    public VolumeViewer(Context context) {
        super(context);
        initPaint();
    }

    public VolumeViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int level = volume;
        if (level != 0) {
            // Bars are 10·log10(volume), divided by 7 with integer truncation. 1000 gives 30/7 = 4
            // bars, 100 gives 2, and 1 gives 0.
            level = (int) (10 * Math.log(level) / Math.log(10)) / 7;
        }
        for (int i = 1; i <= level; i++) {
            // Bar i is 12px tall, and its top sits 20i px above the bottom, leaving 8px gaps. Its
            // width is 5i+10, so higher bars are wider.
            int top = height - i * 20;
            canvas.drawRect(0, top, i * 5 + 10, top + 12, paint);
        }
    }

    /**
     * 设置音量
     */
    public void setVolume(int volume) {
        this.volume = volume;
        // postInvalidate lets setVolume be called from a thread other than the UI thread.
        postInvalidate();
    }

    public interface VolumeListener {
        /**
         * 音量更新事件
         *
         * @param vol  当前音量
         * @param path 语音文件路径
         */
        void onVolumeEvent(int vol, String path);
    }
}
