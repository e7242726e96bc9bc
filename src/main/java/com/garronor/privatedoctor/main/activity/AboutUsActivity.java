/*
 * Shows the app version; a tap on the version detail either opens the update detail screen or
 * shows a no-newer-version toast.
 */
package com.garronor.privatedoctor.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.service.UpgradePreference;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.customview.largetoast.ToastSingle;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.utils.AppUtils;

/**
 * 关于: the app's version, and the detail of a newer version when one is held.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        setTitle(R.string.about_title);
        ((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.about_version, AppUtils.getAppVersion()));
        addOnClickListener(R.id.tv_about_version_detail);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_about_version_detail) {
            // As the settings' update check: the update detail only for a newer version held.
            String latest = ApplicationManager.getLatestVersionCode();
            // A missing latest version counts as no update. Otherwise compare must be above 0: a
            // held latest version equal to the running one gives 0 and the toast.
            if (latest != null && UpgradePreference.compare(latest, AppUtils.getAppVersion()) > 0) {
                startActivity(new Intent(this, AboutUsVersionUpdateDetailActivity.class));
            } else {
                ToastSingle.showToast(this, getString(R.string.text_hint_version_no_newer), R.drawable.dialog_toast_tick);
            }
        } else {
            // Other clicks fall through to the base activity.
            super.onClick(v);
        }
    }

    @Override
    protected AbstractPresenter newPresenter() {
        return null;
    }
}
