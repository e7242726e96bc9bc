/*
 * Shows the secret-circle introduction and lets the user enter the feed from it. A local
 * preference flag records that the intro has been passed. Once the flag is set, later launches go
 * straight to SecretFeedActivity, unless the caller sets the settings page's SHOW_SECRETINTRO
 * extra to keep the intro open as help.
 */
package com.garronor.privatedoctor.activities.secret.secretintro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferencesKeys;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.secret.feed.SecretFeedActivity;
import com.garronor.privatedoctor.activities.secret.setting.SecretSettingActivity;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.main.base.BaseActivity;

/**
 * 密友圈介绍
 *
 */
public class SecretIntroActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secret_intro);
        // The listener is registered before the early-return check, so the enter button still
        // works when the intro is reopened as help.
        addOnClickListener(R.id.secret_intro_secret_enter_btn_id); //进入Secret页按钮
        // 138: 是否已进入过密友圈
        if(XRPreferences.getBoolean(XRPreferencesKeys.KEY_SHOWN_SECRET_INTRODUCE,false)){
            // Only SecretSettingActivity's help entry sets this extra to true; any other launch
            // defaults to false and forwards.
            boolean showSecretIntro = getIntent().getBooleanExtra(SecretSettingActivity.SHOW_SECRETINTRO, false);
            if (showSecretIntro)
                return;
            //进入密友会页
            Intent intent = new Intent(SecretIntroActivity.this, SecretFeedActivity.class);
            startActivity(intent);
            // The activity finishes after forwarding, so pressing back in the feed does not land
            // on the intro.
            finish();
        }

    }

    @Override
    protected Presenter newPresenter() {
        // This screen makes no requests, so no presenter is created.
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.secret_intro_secret_enter_btn_id:{ //进入Secret页按钮
                //进入密友会页
                Intent intent = new Intent(SecretIntroActivity.this, SecretFeedActivity.class);
                startActivity(intent);
                //记录本地first enter密友
                XRPreferences.put(XRPreferencesKeys.KEY_SHOWN_SECRET_INTRODUCE,true);
                finish();
            }break;
        }
    }
}
