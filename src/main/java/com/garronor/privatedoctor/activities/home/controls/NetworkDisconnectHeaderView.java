/*
 * A tappable banner. init inflates the disconnect layout and registers the view as its own click
 * listener, and a click starts NetworkDisconnectActivity from the view's context. Both touch
 * overrides only return the LinearLayout result, so touch handling stays the default.
 */
package com.garronor.privatedoctor.activities.home.controls;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.home.NetworkDisconnectActivity;

public class NetworkDisconnectHeaderView extends LinearLayout implements View.OnClickListener{
	
	public NetworkDisconnectHeaderView(Context context) {
		super(context);
		init();
	}

	public NetworkDisconnectHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NetworkDisconnectHeaderView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public NetworkDisconnectHeaderView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}
	
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }
	
	private void init(){
		inflate(getContext(), R.layout.home_page_network_disconnect, this);
		// The whole banner is the click target, so a tap anywhere on it opens the disconnect page.
		this.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		getContext().startActivity(new Intent(getContext(), NetworkDisconnectActivity.class));
	}
}
