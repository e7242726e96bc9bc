/*
 * Binds one checkbox to the shake-support preference: onCreate reads the stored value through an
 * asynchronous callback, shows it, and only then registers the activity as change listener, after
 * which every toggle is written straight back with set.
 */
package com.garronor.privatedoctor.activities.setting.main;

import android.os.Bundle;
import android.text.Html;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.AbstractPresenter;
import com.garronor.privatedoctor.main.base.BaseActivity;

import rx.functions.Action1;

/**
 * 个性化设置: whether shaking the phone calls the support assistant (Preferences.SHAKE_SUPPORT).
 */
public class PersonalizedSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private CheckBox mCbShake;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalized_setting);
        setTitle(R.string.setting_personal);
        ((TextView) findViewById(R.id.tv_shake_support)).setText(Html.fromHtml(getString(R.string.setting_shake_support)));
        mCbShake = (CheckBox) findViewById(R.id.cb_shake_support);
        // The value arrives in a callback, not as a return value, so until it fires the checkbox
        // shows its layout default and any tap on it is not saved.
        Preferences.SHAKE_SUPPORT.getBoolean(new Action1<Boolean>() {
            @Override
            public void call(Boolean enabled) {
                // The listener is attached after the stored value is shown, so showing it saves nothing.
                mCbShake.setChecked(enabled != null && enabled);
                mCbShake.setOnCheckedChangeListener(PersonalizedSettingActivity.this);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each change is stored immediately; this class has no separate confirm step, and repeated
        // taps simply write again.
        Preferences.SHAKE_SUPPORT.set(isChecked);
    }

    @Override
    protected AbstractPresenter newPresenter() {
        return null;
    }
}
