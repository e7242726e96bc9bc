/*
 * Shows a dialog in the loading-dialog style that is built completely in its constructor, so it
 * can be shown as soon as it exists. It lightly dims the screen behind it, ignores taps outside
 * and displays the clear-cache layout.
 */
package com.garronor.privatedoctor.controls.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.garronor.privatedoctor.R;

/**
 * 清理缓存中提示框
 * 
 */
public class ClearCacheDialog extends Dialog {
	public ClearCacheDialog(Context context) {
		super(context, R.style.LoadingDialogStyle);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// 0.15 gives only a light dim, and it takes effect only together with FLAG_DIM_BEHIND,
		// which is added two lines below.
		lp.dimAmount = 0.15f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		setCanceledOnTouchOutside(false);
		View view = ((LayoutInflater) context.getSystemService(
			Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.clear_cache_dialog, null);
		setContentView(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
