/*
 * Full-screen page opened from the disconnected banner on the home page. It shows the disconnect
 * layout under an action bar titled with the network-disconnect string, and its back button
 * finishes the activity.
 */
package com.garronor.privatedoctor.activities.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.main.base.BaseActivity;

public class NetworkDisconnectActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle bundle){
		super.onCreate(bundle);
		setContentView(R.layout.home_network_disconnect);
		((TextView)this.findViewById(R.id.tv_actionbar_title)).setText(R.string.network_disconnect);
		findViewById(R.id.tv_actionbar_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NetworkDisconnectActivity.this.finish();
			}
		});
	}
	
	/**
	 * Returns no presenter, since the page loads no data.
	 */
	@Override
	protected Presenter newPresenter() {
		return null;
	}
}
