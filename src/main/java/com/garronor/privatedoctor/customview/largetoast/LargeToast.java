/*
 * A centred toast with a custom layout holding a text and an optional image. Both makeText methods
 * create one LargeToast on the first call and then return that same instance, resetting its text,
 * duration and image visibility each time. setText is overridden to write into the custom
 * TextView, because the custom view replaces the standard toast view.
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

public class LargeToast extends Toast {
	/**
	 * This shared instance is built with the context of the first makeText call; contexts passed
	 * later are not used for it.
	 */
	private static LargeToast largeToast;
	private Context context;
	
	private TextView content;
	private ImageView contentIv; 
	public static LargeToast makeText(Context context, CharSequence text, int duration) {
		if (null == largeToast)
			largeToast = new LargeToast(context);
		largeToast.setText(text);
		largeToast.setDuration(duration);
		// The text-only variant hides the image, so an icon set through the other overload does
		// not carry over.
		largeToast.getContentIv().setVisibility(View.GONE);
		return largeToast;
	}
	public static LargeToast makeText(Context context, CharSequence text, int duration,int resId) {
		if (null == largeToast)
			largeToast = new LargeToast(context);
		largeToast.setText(text);
		largeToast.setDuration(duration);
		ImageView iv = largeToast.getContentIv();
		// A resource id of zero or below hides the image instead of loading it.
		if(resId > 0){
			iv.setVisibility(View.VISIBLE);
			iv.setImageResource(resId);
		}else{
			iv.setVisibility(View.GONE);
		}
		return largeToast;
	}
	
	public LargeToast(Context context) {
		super(context);
		this.context = context;
		initView();
		this.setGravity(Gravity.CENTER, 0, 0);
	}
	private void initView() {
		LayoutInflater in = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = in.inflate(R.layout.large_toast, null);
		content = (TextView) view.findViewById(R.id.large_toast_tv);
		contentIv = (ImageView) view.findViewById(R.id.large_toast_iv);
		setView(view);
	}
	@Override
	public void setText(CharSequence s) {
		// A null value is shown as an empty string.
		content.setText(s==null?"":s.toString());
	}

	public ImageView getContentIv() {
		return contentIv;
	}
	public void setContentIvImage(int resId){
		if(resId > 0){
			contentIv.setVisibility(View.VISIBLE);
			contentIv.setImageResource(resId);
		}else{
			contentIv.setVisibility(View.GONE);
		}
	}
	
}
