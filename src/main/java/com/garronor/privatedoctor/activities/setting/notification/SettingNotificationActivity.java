/*
 * A notification settings screen that shows push switches and saves changes to them. Once the
 * window is initialized, initPreference fills the checkboxes from the presenter's Preference, plus
 * a locally stored lock-screen flag. It enables the sound, vibrate and lock-screen switches only
 * while push is on. Clicking a server-backed checkbox sends the presenter a one-entry map keyed by
 * a field name, with an ExecuteCallBackBoolean built around that box. The presenter's answer
 * arrives in onSetResponse, which passes the success flag to that callback. onCheckedChanged on
 * the master switch keeps the dependent switches' enabled state in sync.
 */
package com.garronor.privatedoctor.activities.setting.notification;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.Preference;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferencesKeys;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.activities.patient.fragment.SubscribeXRActivity;
import com.garronor.privatedoctor.activities.setting.common.ExecuteCallBackBoolean;
import com.garronor.privatedoctor.activities.setting.common.SettingCommonPresenter;
import com.garronor.privatedoctor.activities.setting.common.SettingCommonViewer;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.hippo.controls.ABExecuteCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 通知设置界面
 */
public class SettingNotificationActivity extends BaseActivity<SettingCommonPresenter>
        implements CompoundButton.OnCheckedChangeListener, SettingCommonViewer {

	/** 新消息通知开关 */
	private CheckBox pushEnableCb;
	/** 声音开关 */
	private CheckBox soundCb;
	/** 振动开关 */
	private CheckBox vibriteCb;
	/** 通知是否显示内容 */
	private CheckBox pushPreviewCb;

    private TextView mNotifyByWeixinTip;
    private CheckBox mScreenNofify;
    private CheckBox mNotifyByWeixin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected SettingCommonPresenter newPresenter() {
		return new SettingCommonPresenter(this);
	}

	/**
	 * 初始化视图组件
	 */
	private void initView() {
		setContentView(R.layout.setting_notification);
		pushEnableCb = (CheckBox) findViewById(R.id.setting_notification_new_message_notify_cb);
		soundCb = (CheckBox) findViewById(R.id.setting_notification_sound_notify_cb);
		vibriteCb = (CheckBox) findViewById(R.id.setting_notification_vibrate_notify_cb);
		pushPreviewCb = (CheckBox) findViewById(R.id.setting_notification_preview_notify_cb);
        mScreenNofify = (CheckBox) findViewById(R.id.cb_show_on_screen);
        mNotifyByWeixin = (CheckBox) findViewById(R.id.cb_notify_by_weixin);
        mNotifyByWeixinTip = (TextView) findViewById(R.id.tv_notify_by_weixin_tip);
        mNotifyByWeixinTip.setText(Html.fromHtml(getString(R.string.notify_by_weixin_tip)));


        // Only the master push switch gets a checked-change listener, because the other switches
        // depend on it.
        pushEnableCb.setOnCheckedChangeListener(this);

        // A CheckBox toggles before its click listener runs, so onClick reads the new checked
        // state.
        addOnClickListener(R.id.setting_notification_new_message_notify_cb,
                R.id.setting_notification_sound_notify_cb,
                R.id.setting_notification_vibrate_notify_cb,
                R.id.setting_notification_preview_notify_cb,
                R.id.ll_open_start_course,
                R.id.cb_show_on_screen,
                R.id.cb_notify_by_weixin,
                R.id.tv_notify_by_weixin_tip);
	}

	@Override
	public void onWindowInitialized() {
		super.onWindowInitialized();
		// Preferences are applied here, after window initialization, rather than in onCreate.
		initPreference();
	}

	private void initPreference() {
		Preference preference = getPresenter().getPreference();
		pushEnableCb.setChecked(preference.getPushEnabled());
		soundCb.setChecked(preference.getPushRing());
		vibriteCb.setChecked(preference.getPushVibration());
		pushPreviewCb.setChecked(preference.isPushPreview());
        // Read from local storage rather than the Preference, and defaults to checked when the key
        // was never written.
        mScreenNofify.setChecked(XRPreferences.getBoolean(XRPreferencesKeys.KEY_SCREEN_MESSAGE_NOTIFY, true));
        // Sound, vibrate and lock-screen follow the push switch; preview and WeChat stay enabled
        // regardless.
        mScreenNofify.setEnabled(preference.getPushEnabled());
        soundCb.setEnabled(preference.getPushEnabled());
        vibriteCb.setEnabled(preference.getPushEnabled());
        mNotifyByWeixin.setChecked(preference.getPushXrWeixin());
	}

@Override
public void onClick(View v) {
	final int id = v.getId();
	switch (id) {
		case R.id.setting_notification_new_message_notify_cb:
			Map<String, Object> map = new HashMap<String, Object>();
			// The key names the preference field to change; the value is the box's state after the
			// toggle.
			map.put("pushEnabled", pushEnableCb.isChecked());
			getPresenter().setPreference(map, new ExecuteCallBackBoolean(pushEnableCb));
			break;
		case R.id.setting_notification_sound_notify_cb://声音
			Map<String, Object> pushRingMap = new HashMap<String, Object>();
			pushRingMap.put("pushRing", soundCb.isChecked());
			getPresenter().setPreference(pushRingMap, new ExecuteCallBackBoolean(soundCb));

			break;
		case R.id.setting_notification_vibrate_notify_cb://震动
			Map<String, Object> vibrationMap = new HashMap<String, Object>();
			vibrationMap.put("pushVibration", vibriteCb.isChecked());
			getPresenter().setPreference(vibrationMap, new ExecuteCallBackBoolean(vibriteCb));

			break;
		case R.id.cb_show_on_screen: // 锁屏上显示
			// Saved locally only, with no presenter call and no callback.
			XRPreferences.put(XRPreferencesKeys.KEY_SCREEN_MESSAGE_NOTIFY, mScreenNofify.isChecked());
			break;
		case R.id.setting_notification_preview_notify_cb://通知消息内容
			Map<String, Object> previewMap = new HashMap<String, Object>();
			previewMap.put("pushPreview", pushPreviewCb.isChecked());
			getPresenter().setPreference(previewMap, new ExecuteCallBackBoolean(pushPreviewCb));
			break;
		case R.id.cb_notify_by_weixin:// 微信通知
			Map<String, Object> weixinMap = new HashMap<String, Object>();
			weixinMap.put("pushXrWeixin", mNotifyByWeixin.isChecked());
			getPresenter().setPreference(weixinMap, new ExecuteCallBackBoolean(mNotifyByWeixin));
			break;
		case R.id.tv_notify_by_weixin_tip:
			// The tip text opens the subscription screen.
			startActivity(new Intent(getContext(), SubscribeXRActivity.class));
			break;
		case R.id.ll_open_start_course:
           // Opens the startup help page through the app's route mechanism.
           Route.to(this, "/help/startup");
		}
}

	@Override
	public void onSetResponse(boolean isSuccess, ABExecuteCallBack<Boolean> back) {
		// Gives false to the callback on failure and true on success; a null callback is skipped.
		if(!isSuccess){
			if(back!=null){
				back.execute(false);
			}
			return;
		}
		if(back != null){
			back.execute(true);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		final int id = buttonView.getId();
		switch (id){
			case R.id.setting_notification_new_message_notify_cb:
				// Same enable rule as initPreference, applied live whenever the master switch
				// changes, including through setChecked.
				mScreenNofify.setEnabled(isChecked);
				soundCb.setEnabled(isChecked);
				vibriteCb.setEnabled(isChecked);
				break;
		}
	}
}
