package com.garronor.privatedoctor.customview.largetoast;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;

/**
 * Keeps one LargeToast per context, so repeated calls reuse and re-show the same toast.
 */
public class ToastSingle {

	/**
	 * Entries are never removed, so every context passed stays referenced by this static map.
	 */
	private static HashMap<Context, LargeToast> toasts = new HashMap<Context, LargeToast>();
	public  synchronized static void  showToast(Context context, String text) {
		LargeToast largeToast = toasts.get(context);
		if (null == largeToast) {
			largeToast = LargeToast.makeText(context, text, Toast.LENGTH_SHORT);
			toasts.put(context, largeToast);
		}
		largeToast.setText(text);
		largeToast.show();
	}
	public  synchronized static void  showToast(Context context, String text,int resId) {
		LargeToast largeToast = toasts.get(context);
		if (null == largeToast) {
			largeToast = LargeToast.makeText(context, text, Toast.LENGTH_SHORT,resId);
			toasts.put(context, largeToast);
		}
		largeToast.setText(text);
		// The icon is set again on each call, because a reused toast may still show the previous
		// image.
		largeToast.setContentIvImage(resId);
		largeToast.show();
	}
	public  synchronized static void  showToast(Context context, int resId) {
		
		// Fails if resId is not a valid string resource.
		String text = context.getString(resId);
		LargeToast largeToast = toasts.get(context);
		if (null == largeToast) {
			largeToast = LargeToast.makeText(context, text, Toast.LENGTH_SHORT);
			toasts.put(context, largeToast);
		}
		largeToast.setText(text);
		largeToast.show();
	}
}
