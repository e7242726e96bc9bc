/*
 * A custom view that draws a bottom-up stack of white bars, whose count follows the last volume
 * set. It also declares the listener interface used by the recording popup.
 */
package com.garronor.privatedoctor.activities.chats.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class VolumeViewer extends View {

	private Paint mPaint;
	private int volume;
	
	public VolumeViewer(Context context) {
		super(context);
		init();
	}
	
	public VolumeViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Color.WHITE);
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		int height = this.getHeight();
		int bars = volume;
		if(volume != 0){
			// Converts amplitude to 10*log10(volume), then divides by 7 and truncates, e.g. 32767
			// gives 45/7 = 6 bars and 100 gives 2.
			bars = ((int)(10 * Math.log(volume) / Math.log(10))/7);
		}
		for(int i =1; i <= bars; i++){
			// Bar i sits i*20 px above the bottom, 12 px tall and 10+5i px wide.
			int endY = height - i * 20;
			canvas.drawRect(0, endY, 10+ i*5, endY + 12, mPaint);
		}
	}

	public void setVolume(int volume){
		this.volume= volume;
		postInvalidate();
	}
	
	public interface OnRecordEventListener {
		public void onRequestPermissions();
		public void onRecordFinish(int duration, String path);
	}

}
