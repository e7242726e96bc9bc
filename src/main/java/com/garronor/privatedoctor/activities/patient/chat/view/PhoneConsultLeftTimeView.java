/*
 * Draws a circular countdown for a paid phone consultation that runs three hours from its paid
 * time. When the view first gets a nonzero height it computes the ring geometry and starts a loop
 * on one background thread that requests a redraw every second. Each draw asks the listener for
 * the consultation, sweeps a green arc by the share of time used, puts a dot at the arc's end and
 * writes the amount, a title and the time left. At three hours onExpired is called and the loop
 * stops; a registered activity stops it on pause and shuts the thread down on destroy.
 */
package com.garronor.privatedoctor.activities.patient.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.garronor.doctor.provider.dal.pojo.PhoneConsult;
import com.garronor.privatedoctor.util.PdUtil;
import com.landelin.hippo.controls.ABActivityCommon;
import com.landelin.hippo.controls.OnActivityLifeCycleListener;
import com.landelin.hippo.utils.TimeUtils;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.log.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 倒计时view（付费通话）
 */
public class PhoneConsultLeftTimeView extends View implements OnActivityLifeCycleListener,Runnable {

    private final static String TAG = "PhoneConsultLeftTimeView";
    /**
     * Written on the UI thread and read by the background loop, hence volatile; it both keeps the
     * loop going and gates drawView.
     */
    private volatile boolean isRunning = false;
    private Context context;

    private int width;
    private int height;
    private int radius;

    private int outerBorder;
    private int innerBorder;
    private int reservedSpace;//保留空间，防止圆环被截

    private float indicatorCircleBorder;
    private int indicatorCircleRadius;

    private Paint paint;
    private TextPaint textPaint;

    private boolean isFirst = true;

    private RectF processRect = new RectF();

    ExecutorService executorService = Executors.newSingleThreadExecutor();

    private OnCircleCountListener onCircleCountListener;


    public void setOnCircleCountListener(OnCircleCountListener onCircleCountListener) {
        this.onCircleCountListener = onCircleCountListener;
    }

    public PhoneConsultLeftTimeView(Context context) {
        super(context);
        init(context);
    }

    public PhoneConsultLeftTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhoneConsultLeftTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Registration works only when the context is an ABActivityCommon; for any other context
        // the cast fails, the exception is swallowed and no lifecycle callback will stop the loop.
        try {
            ((ABActivityCommon)context).getBaseActivityManager().registerOnActivityLifeCycleListeners(this);
        } catch (Exception e) {
            //非context种类导致的异常不处理
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first call with a positive height gets past here; later size changes keep the
        // first geometry, and zero-height calls are skipped while waiting for that first one.
        if (isFirst && h > 0) {
            isFirst = false;
        } else {
            return;
        }
        this.width = w;
        this.height = h;
        // Diameter is three quarters of the shorter side in integer arithmetic: 400 by 600 pixels
        // gives 400*3/4/2 = 150.
        radius = Math.min(width, height) * 3 / 4 / 2;
        outerBorder = Utils.dip2px(context, 2);
        innerBorder = Utils.dip2px(context, 1);

        reservedSpace = Utils.dip2px(context,10);

        // Bounding square of the ring, offset by reservedSpace from the top-left; drawView centers
        // every circle at reservedSpace + radius to match it.
        processRect.left = reservedSpace;
        processRect.top = reservedSpace;
        processRect.right = reservedSpace + radius*2;
        processRect.bottom = reservedSpace + radius*2;
        Logger.d(TAG,"processRect: "+processRect);

        indicatorCircleBorder = Utils.dip2px(context, 0.5f);
        indicatorCircleRadius = Utils.dip2px(context, 6);

        Logger.d(TAG,String.format("width: %s, height: %s, radius: %s", width, height, radius));
        startDraw();
        // The listener receives the processRect field itself, the same object getProcessRect
        // returns, so changing it moves the drawn arc.
        if(onCircleCountListener!=null) {
            onCircleCountListener.onSizeInitialized(w,h,processRect,reservedSpace);
        }
    }



    public void startDraw() {
        // The flag keeps a second loop from being submitted while one is active. After
        // onActivityDestroyCallback has shut the executor down, a new submit is rejected with
        // RejectedExecutionException.
        if(isRunning) {
            return;
        }
        isRunning = true;
        executorService.submit(this);
    }

    public void stopDraw(){
        isRunning = false;
    }

    @Override
    public void run() {
        // postInvalidate may be called off the UI thread; the flag is rechecked only after each
        // one-second sleep, so the loop can take up to a second to exit after stopDraw.
        while (isRunning){
            postInvalidate();
            SystemClock.sleep(1000);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawView(canvas);

    }

    public void drawView(Canvas canvas) {
        // Once stopped, nothing is painted at all, not even the grey rings; without a consultation
        // only the grey rings are drawn.
        if(!isRunning) {
            return;
        }
        if (canvas == null) {
            return;
        }
        canvas.drawColor(Color.WHITE);
        paint.setColor(Color.parseColor("#DBDBDB"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outerBorder);
        canvas.drawCircle(reservedSpace + radius, reservedSpace + radius, radius, paint);

        paint.setColor(Color.parseColor("#DBDBDB"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(innerBorder);

        canvas.drawCircle(reservedSpace + radius, reservedSpace + radius, radius - Utils.dip2px(context, 15), paint);

        if(onCircleCountListener!=null) {
            PhoneConsult phoneConsult = onCircleCountListener.getPhoneConsult();
            if (phoneConsult==null) {
                return;
            }
            long paidTime = phoneConsult.getPaidTime();
            long currentTime = System.currentTimeMillis();
            long elapsed = currentTime - paidTime;
            // Three hours is 10,800,000 ms; reaching it fires onExpired and stops, so later draws
            // return early and onExpired is not repeated unless startDraw runs again.
            if(elapsed>=3*60*60*1000) { //如果超过3小时
                onCircleCountListener.onExpired(phoneConsult);
                this.stopDraw();
                return;
            }

            // Share of time used times 360 degrees, truncated: 45 minutes is 2,700,000 ms, a
            // quarter, so 90. drawArc starts at 3 o'clock and sweeps clockwise on screen.
            int arc = (int)(1.0f*elapsed/(3*60*60*1000)*360);
            //=============================================== 画进度条圆环
            paint.setStrokeWidth(outerBorder);
            paint.setColor(Color.parseColor("#35A438"));
            canvas.drawArc(processRect,0,arc,false,paint);

            //=============================================== 进度指示圆
            double delta = arc*Math.PI/180*-1;
            // Negating the angle and flipping y turn math coordinates into screen ones so the dot
            // sits on the arc's end: at 90 degrees cos is 0 and sin is -1, giving x at the center
            // and y at center + radius, the ring's bottom.
            double cos = Math.cos(delta);
            double sin = Math.sin(delta);

            //坐标系定位
            double x = radius*cos + reservedSpace +radius;
            double y = (-1)*radius*sin + reservedSpace +radius;

            // Paint is still in STROKE style here; the FILL set just below carries into the next
            // draw, which is why drawView sets STROKE again at its start.
            paint.setStrokeWidth(indicatorCircleBorder);//边框
            paint.setColor(Color.parseColor("#999999"));
            canvas.drawCircle((float)x,(float)y,indicatorCircleRadius,paint);//边框
            paint.setStyle(Paint.Style.FILL);//填充色
            paint.setColor(Color.WHITE);
            canvas.drawCircle((float)x,(float)y,indicatorCircleRadius,paint);

            textPaint.setTextSize(Utils.sp2px(context,18));
            textPaint.setColor(Color.parseColor("#35A438"));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float fHeight = (fm.bottom - fm.top);
            // Half the font's line height: the amount line's baseline sits this far below the
            // center, the title one line plus 5dp above it, and the time-left line its own line
            // height plus 5dp below it.
            float offset = fHeight/2;
            canvas.drawText("已付费"+PdUtil.priceFenConvertYuan(phoneConsult.getPaidInCent().intValue())+"元"
                    , reservedSpace + radius, reservedSpace + radius + offset, textPaint);

            textPaint.setTextSize(Utils.sp2px(context,24));
            textPaint.setColor(Color.BLACK);
            canvas.drawText("付费通话请求", reservedSpace + radius, reservedSpace + radius + offset -fHeight - Utils.dip2px(context,5), textPaint);

            textPaint.setTextSize(Utils.sp2px(context,12));
            textPaint.setColor(Color.parseColor("#808080"));
            Paint.FontMetrics fm2 = textPaint.getFontMetrics();
            float fHeight2 = (fm2.bottom - fm2.top);
            // Time left is three hours minus elapsed, e.g. 45 minutes used leaves 2 h 15 min,
            // formatted by TimeUtils.
            canvas.drawText(TimeUtils.millisToStringMiddle(3*60*60*1000-elapsed,true,true,":",":","")
                    +"内通话可获得收入", reservedSpace + radius, reservedSpace + radius + offset + fHeight2 + Utils.dip2px(context,5), textPaint);

        }

    }

    @Override
    public void onActivityCreateCallback(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResumeCallback() {
    }

    @Override
    public void onActivityPauseCallback() {
        // onActivityResumeCallback does nothing, so after a pause the loop stays stopped until
        // startDraw is called again.
        stopDraw();
    }

    @Override
    public void onActivityDestroyCallback() {
        ((ABActivityCommon)context).getBaseActivityManager().unregisterOnActivityStopListener(this);
        stopDraw();
        // shutdown does not interrupt the sleeping loop; the worker ends once the loop sees the
        // cleared flag.
        executorService.shutdown();
    }

    public RectF getProcessRect() {
        return processRect;
    }

    public interface OnCircleCountListener<T extends PhoneConsult>{

        T getPhoneConsult();

        /**
         * 圆环大小初始化之后回调
         * @param width # <- 显示view宽度 ->#
         * @param processRect # <- 进度圆环 ->#
         */
        void onSizeInitialized(int width, int height, RectF processRect, int reservedSpace);

        void onExpired(T phoneConsult);
    }
}
