package com.garronor.privatedoctor.customview.largetoast;

import android.content.Context;
import android.widget.Toast;

import java.util.Collections;
import java.util.HashMap;

/**
 * Keeps one LargeToast (and one with an icon) for the current context, so repeated calls reuse and re-show the same toast.
 */
public class ToastSingle {

	/**
	 * Only entries for the most recent context are kept, so earlier contexts are not held by these static maps.
	 */
	private static HashMap<Context, LargeToast> toasts = new HashMap<Context, LargeToast>();
	private static HashMap<Context, LargeToast> iconToasts = new HashMap<Context, LargeToast>();

	private static void releaseOtherContexts(Context context) {
		toasts.keySet().retainAll(Collections.singleton(context));
		iconToasts.keySet().retainAll(Collections.singleton(context));
	}

	public  synchronized static void  showToast(Context context, String text) {
		releaseOtherContexts(context);
		LargeToast largeToast = toasts.get(context);
		if (null == largeToast) {
			largeToast = LargeToast.makeText(context, text, Toast.LENGTH_SHORT);
			toasts.put(context, largeToast);
		}
		largeToast.setText(text);
		largeToast.show();
	}
	public  synchronized static void  showToast(Context context, String text,int resId) {
		releaseOtherContexts(context);
		LargeToast largeToast = iconToasts.get(context);
		if (null == largeToast) {
			largeToast = LargeToast.makeText(context, text, Toast.LENGTH_SHORT,resId);
			iconToasts.put(context, largeToast);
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
		releaseOtherContexts(context);
		LargeToast largeToast = toasts.get(context);
		if (null == largeToast) {
			largeToast = LargeToast.makeText(context, text, Toast.LENGTH_SHORT);
			toasts.put(context, largeToast);
		}
		largeToast.setText(text);
		largeToast.show();
	}
}
