/*
 * A single-line notice panel. init inflates the notification layout into this view and keeps its
 * title TextView, and fillData replaces that title's text with the given string.
 */
package com.garronor.privatedoctor.activities.home.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;

public class HomePageNotificationView extends LinearLayout {

	private TextView mTitle;
	
	public HomePageNotificationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HomePageNotificationView(Context context) {
		super(context);
		init();
	}

	public HomePageNotificationView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public HomePageNotificationView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private void init(){
		inflate(getContext(), R.layout.home_page_notification, this);
		this.mTitle = (TextView)findViewById(R.id.tv_notify_title);
	}
	
	/**
	 * Called by HomeNotificationHeadView for phone consults and plain notifications; each call
	 * overwrites the previous text.
	 */
	public void fillData(String str){
		this.mTitle.setText(str);
	}
}
