/*
 * A centred toast built from the tick layout, with one text view and one image view. makeText
 * creates one shared instance on first use and reuses it afterwards, updating only text and
 * duration. Unlike LargeToast, it leaves the image as the layout or the last setContentIvImage
 * call left it.
 */
package com.garronor.privatedoctor.customview.largetoast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garronor.privatedoctor.R;

public class TickToast extends Toast {
	/**
	 * Every makeText call returns this one instance, created with the first caller's context.
	 */
	private static TickToast largeToast;
	private Context context;
	
	private TextView content;
	private ImageView contentIv; 
	public static TickToast makeText(Context context, CharSequence text, int duration) {
		if (null == largeToast)
			largeToast = new TickToast(context);
		largeToast.setText(text);
		largeToast.setDuration(duration);
		return largeToast;
	}
	
	public TickToast(Context context) {
		super(context);
		this.context = context;
		initView();
		this.setGravity(Gravity.CENTER, 0, 0);
	}
	private void initView() {
		LayoutInflater in = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = in.inflate(R.layout.layout_tick_toast, null);
		content = (TextView) view.findViewById(R.id.toast_tv);
		contentIv = (ImageView) view.findViewById(R.id.toast_iv);
		setView(view);
	}
	@Override
	public void setText(CharSequence s) {
		content.setText(s==null?"":s.toString());
	}

	public ImageView getContentIv() {
		return contentIv;
	}
	/**
	 * A positive resource id shows and loads the image, while zero or a negative id hides it.
	 */
	public void setContentIvImage(int resId){
		if(resId > 0){
			contentIv.setVisibility(View.VISIBLE);
			contentIv.setImageResource(resId);
		}else{
			contentIv.setVisibility(View.GONE);
		}
	}
	
}
