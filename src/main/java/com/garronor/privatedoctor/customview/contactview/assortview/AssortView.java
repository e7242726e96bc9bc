/*
 * Draws a vertical index bar of the letters A to Z plus "#", stacked top to bottom. It maps each
 * touch's vertical position to one of those 27 keys and reports the key to a listener while
 * showing it in a small centered popup. dispatchTouchEvent updates selectIndex, and onDraw
 * enlarges that key. On release, cancel, or a touch outside the bar, the selection resets to -1
 * and the popup is dismissed. The popup is created on the first selection and shown over the
 * anchor view passed with the listener, so that setter needs to run before the first touch.
 */
package com.garronor.privatedoctor.customview.contactview.assortview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.landelin.hippo.utils.Utils;

/**
 * 上下滑动条,他是通过将canvas来画上26个字母+#号，来实现反馈
 * 
 */
public class AssortView extends Button {

	public AssortView(Context context) {
		super(context);
		init(context);
	}

	public AssortView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AssortView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// Side length of the square popup in pixels, computed once.
		dip80 = Utils.dip2px(context, 80.0F);  //转换为像素单位
	}

	private Paint paint = new Paint();
	/**
	 * -1 means no key selected; otherwise it is always a valid index into assort.
	 */
	private int selectIndex = -1;

	private PopupWindow mPopupWindow;
	private TextView mTvText;
	private Context context;

	/* 进行键的触屏事件 */
	private OnTouchAssortListener onTouch; 
	private View mAnchor;
	private int dip80;

	/**
	 * 设置监听器
	 * 
	 * @param onTouch
	 */
	public void setOnTouchAssortListener(View mAnchor, OnTouchAssortListener onTouch) {
		this.onTouch = onTouch;
		this.mAnchor = mAnchor;
	}
	/**
	 * 导航按钮上字符
	 */
	private String[] assort = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z", "#" };

	/**
	 * 将检索按钮数组中26个字母+符号，挨个的画上去，画之前判断，是否选择了，选择则放大并加粗该字符。
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Reserves 5dp at the bottom and splits the rest into 27 rows with integer division: 545px
		// high with 5dp = 10px gives 535 / 27 = 19px per row.
		int singleHeight = (height - Utils.dip2px(context, 5.0F)) / assort.length;
		for (int i = 0, len = assort.length; i < len; i++) {
			paint.setAntiAlias(true);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setColor(Color.parseColor("#0288ce"));
			paint.setTextSize(Utils.sp2px(context, 11.0F));

			if (i == selectIndex) {
				paint.setColor(Color.parseColor("#0288ce"));
				paint.setFakeBoldText(true);
				paint.setTextSize(Utils.sp2px(context, 17.0F));
			}
			// x坐标等于中间-字符串宽度的一半.
			float xPos = width / 2 - paint.measureText(assort[i]) / 2;
			// Baseline at the bottom of row i: with 19px rows, "A" sits at y=19 and "#" at y=513.
			float yPos = singleHeight * i + singleHeight ;
			canvas.drawText(assort[i], xPos, yPos, paint);
			// Clears the enlarged, fake-bold style of a selected key so it does not carry over to
			// the next one.
			paint.reset();
		}
	}
	/**
	 * 触屏事件，event.getY()/getHeight()得出的范围在0-1之间，
	 * 乘以导航个数即得到所选字符的index。
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final float y = event.getY();
		// Uses the full height, not singleHeight, so touch rows are slightly taller than drawn
		// rows: y=300 on 545px gives 300/545*27 = 14.86, truncated to 14 ("O"). The cast truncates
		// toward zero, so a touch just above the top still gives 0 ("A").
		final int index = (int) (y / getHeight() * assort.length);
		if (index >= 0 && index < assort.length) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				selectIndex = index;
				dispatchOnTouch();
				break;
			case MotionEvent.ACTION_MOVE:
				// Reports only when the finger enters a new row, so the same key is not sent
				// repeatedly while moving within it.
				if(selectIndex != index){
					selectIndex = index;
					dispatchOnTouch();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				hidePopupWindow();
				break;
			default:
				break;
			}
		} else {
			// Leaving the bar mid-gesture clears the selection; moving back in reselects on the
			// next ACTION_MOVE.
			hidePopupWindow();
		}
		invalidate();
		// Returns true without calling super, so this dispatch never hands events to onTouchEvent
		// or a click listener.
		return true;
	}

	private void hidePopupWindow() {
		selectIndex = -1;
		if(mPopupWindow != null){
			mPopupWindow.dismiss();
		}
	}

	private void dispatchOnTouch() {
		// Callers set selectIndex to an in-range index just before calling this.
		String key = assort[selectIndex];
		if(mPopupWindow == null){
			View view = LayoutInflater.from(getContext()).inflate(R.layout.contact_alert_dialog_menu, null);
			mTvText = (TextView) view.findViewById(R.id.contact_alert_dialog_menu_content_tv);
			// Created with focusable false, so the popup does not take focus from the bar during
			// the drag.
			mPopupWindow = new PopupWindow(view, dip80, dip80, false);
		}
		mPopupWindow.showAtLocation(mAnchor, Gravity.CENTER, 0, 0);
		mTvText.setText(key);
		if (onTouch != null)
			onTouch.onTouchAssortListener(assort[selectIndex]);
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	/**
	 * 回调，让使用者知道，点哪了
	 * 
	 */
	public interface OnTouchAssortListener {
		public void onTouchAssortListener(String key);
	}

}
