/*
 * Shows a dimmed, dialog-style screen that offers an app update and keeps a count of how the user
 * answers in preferences. Callers build the launch intent with newIntent, and onCreate reads the
 * description and install path back from its extras. Confirm resets the count to 0 and opens the
 * install path as a package, cancel adds one to it, and delete writes 10; each button then closes
 * the screen.
 */
package com.garronor.doctor.provider.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garronor.doctor.provider.R;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferencesKeys;

public class AutoUpdateDialogActivity extends Activity{

	private static final String UPDATE_DESC = "udpate_info";
	private static final String INSTALL_FILE_PATH = "install_url";
	
	private String mDesc;
	String mInstallFilePath;

	/**
	 * Stores both strings under the private extra keys that onCreate reads back, so launching
	 * through this method keeps the keys in step.
	 */
	public static Intent newIntent(Context context, String desc, String installFilePath) {
		Intent intent = new Intent(context, AutoUpdateDialogActivity.class);
		intent.putExtra(UPDATE_DESC, desc);
		intent.putExtra(INSTALL_FILE_PATH, installFilePath);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		// Without a launch intent there is nothing to show, so the activity closes before any
		// layout is set.
		if (intent == null) {
			finish();
		}else{
			mDesc = intent.getStringExtra(UPDATE_DESC);
			mInstallFilePath = intent.getStringExtra(INSTALL_FILE_PATH);
			// The layout must be set before initialView runs, or its findViewById calls would find
			// no views.
			setContentView(R.layout.auto_update_dialog);
			initialView();
		}
	}
	
	private void initialView(){
		initialWindow();
		
		TextView msgTextView = (TextView) findViewById(R.id.auto_update_dialog_msg);
		TextView titleTextView = (TextView) findViewById(R.id.auto_update_title);
		TextView confirmTextView = (TextView) findViewById(R.id.auto_update_dialog_confirm);
		TextView deleteTextView = (TextView) findViewById(R.id.auto_update_dialog_delete);
		TextView cancelTextView = (TextView) findViewById(R.id.auto_update_dialog_cancel);
		
		// This lets a long description scroll inside the message view.
		msgTextView.setMovementMethod(new ScrollingMovementMethod());
		msgTextView.setText(mDesc);
		titleTextView.setText(getString(R.string.xr_new_version_ready));
		// preference key 7 holds the count of dismissed update prompts
		confirmTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The count is cleared before the installer starts. The path is parsed as a Uri
				// and typed as an APK so that an app handling packages opens it. NEW_TASK is set
				// because finish follows at once.
				XRPreferences.put(XRPreferencesKeys.AUTO_UPDATE_INFO.KEY_AUTO_UPDATE_DENY_COUNT, 0);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(mInstallFilePath), "application/vnd.android.package-archive");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			}
		});
		
		cancelTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the stored count, defaulting to 0 when unset, and writes it plus one, so
				// the first cancel stores 1.
				int updateCount = XRPreferences.getInt(XRPreferencesKeys.AUTO_UPDATE_INFO.KEY_AUTO_UPDATE_DENY_COUNT, 0);
				XRPreferences.put(XRPreferencesKeys.AUTO_UPDATE_INFO.KEY_AUTO_UPDATE_DENY_COUNT, updateCount + 1);
				finish();
			}
		});
		deleteTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writes a fixed 10 in place of the stored count rather than adding to it.
				XRPreferences.put(XRPreferencesKeys.AUTO_UPDATE_INFO.KEY_AUTO_UPDATE_DENY_COUNT, 10);
				finish();
			}
		});
	}
	
	private void initialWindow(){
		// Sets a dim amount of 0.4 on the window; FLAG_DIM_BEHIND is what makes the content behind
		// the window darken by that amount.
		WindowManager.LayoutParams lp= getWindow().getAttributes();
		lp.dimAmount=0.4f;
		getWindow().setAttributes(lp);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
}
