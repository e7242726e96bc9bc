/*
 * Runs the settings screen: it shows the logged-in user's phone and serial, the data-saving
 * switch, the auto-update mode and whether a newer app version exists, and opens a sub-screen or
 * dialog for each tapped row. On creation it asks SettingPresenter for a silent version check
 * (checkVersion(false)), which comes back through refreshView to show or hide the new-version tag.
 * Tapping the check-update row asks again with checkVersion(true), which comes back through
 * onVersionResponse to open the update details or show a toast. The auto-update label is read off
 * the main thread and set on it, on create, on resume and after a choice in the dialog.
 */
package com.garronor.privatedoctor.activities.setting.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.response.VersionResponse;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferencesKeys;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.doctor.provider.service.UpgradePreference;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.setting.clearcache.ClearCacheActivity;
import com.garronor.privatedoctor.activities.setting.notification.SettingNotificationActivity;
import com.garronor.privatedoctor.activities.setting.phonenumber.ChangePhoneNumberActivity;
import com.garronor.privatedoctor.activities.setting.privacy.SettingPrivacyActivity;
import com.garronor.privatedoctor.activities.setting.syncmessage.SyncMessageActivity;
import com.garronor.privatedoctor.customview.largetoast.ToastSingle;
import com.garronor.privatedoctor.main.ModifyPasswordActivity;
import com.garronor.privatedoctor.main.activity.AboutUsVersionUpdateDetailActivity;
import com.garronor.privatedoctor.main.activity.AboutUsActivity;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.garronor.privatedoctor.service.intent.LogoutService;
import com.landelin.doctor.data.Config;
import com.landelin.doctor.value.Values;
import com.landelin.hippo.utils.log.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 应用设置界面
 */

public class SettingActivity extends BaseActivity<SettingPresenter> implements CompoundButton.OnCheckedChangeListener, SettingViewer {

    /**
     * Log tag passed to Logger when reading the auto-update status fails.
     */
    public static final String TAG = "SettingActivity";

    private TextView mPhoneTextView;
    private TextView mVersionTagView;
    private TextView mVersionTextView;
    private TextView mXinrenTextView;
    private CheckBox mFlowModeView;
    private TextView mAutoTextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mPhoneTextView = (TextView) findViewById(R.id.tv_login_phone);
        mVersionTagView = (TextView) findViewById(R.id.tv_new_version_tag);
        mVersionTextView = (TextView) findViewById(R.id.tv_version_code);
        mXinrenTextView = (TextView) findViewById(R.id.setting_login_xr_tv);
        // The serial is set once here, while the phone number is set in onResume so it is
        // refreshed each time the screen returns.
        mXinrenTextView.setText(ApplicationManager.getLoginUser().getSerial());

        mFlowModeView = (CheckBox) findViewById(R.id.cb_save_flow_mode);
        Config config = Values.config.get();
        // The stored value is applied before the listener is attached, so this first setChecked
        // does not run onCheckedChanged and write the config back.
        mFlowModeView.setChecked(config.economizeMode);
        mFlowModeView.setOnCheckedChangeListener(this);

        mAutoTextView = (TextView) findViewById(R.id.tv_update_way);
        getAutoUpdateStatus();

        // false selects the silent path: the result only updates the version tag and text in
        // refreshView, with no navigation or toast.
        getPresenter().checkVersion(false);
        // A long press on the About row opens DebugActivity; returning true consumes the long
        // press.
        findViewById(R.id.tv_about).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startActivity(DebugActivity.newIntent(SettingActivity.this));
                return true;
            }
        });

        setTitle(R.string.activity_setting_title);
        // Only the check-update row gets a click listener here; every click still ends up in
        // onClick, which dispatches by view id.
        findViewById(R.id.layout_check_update).setOnClickListener(this);
    }

    /**
     * Reads the auto-update flag on an io thread and maps it to one of two label strings (Wi-Fi
     * only when open, never otherwise), then sets the label on the main thread; a failure is only
     * logged. On first start it runs twice, once from onCreate and once from onResume.
     */
    private void getAutoUpdateStatus() {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext(UpgradePreference.getInstance().isAutoUpdateOpen() ?
                        getResString(R.string.auto_update_wifi_only) : getResString(R.string.auto_update_never));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                mAutoTextView.setText(s);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.w2Sys(TAG, throwable);
            }
        });
    }


    @Override
    protected SettingPresenter newPresenter() {
        return new SettingPresenter(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        DoctorViewModel view = ApplicationManager.getLoginUser();
        // A missing login user shows an empty phone number instead of failing. Reading it on every
        // resume means a number changed in ChangePhoneNumberActivity shows when the user comes
        // back.
        String currentPhoneNumber = view != null ? view.getPhone() : "";
        mPhoneTextView.setText(currentPhoneNumber);
        getAutoUpdateStatus();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_login_phone:
                // The number currently shown is handed to the change-phone screen.
                startActivity(ChangePhoneNumberActivity.newIntent(this, mPhoneTextView.getText().toString()));
                break;
            case R.id.tv_modify_password:
                startActivity(new Intent(this, ModifyPasswordActivity.class));
                break;
            case R.id.tv_notification_view:
                startActivity(new Intent(this, SettingNotificationActivity.class));
                break;
            case R.id.tv_privacy_view:
                startActivity(new Intent(this, SettingPrivacyActivity.class));
                break;
            case R.id.tv_sync_message_view:
                startActivity(new Intent(this, SyncMessageActivity.class));
                break;
            case R.id.tv_personal:
                startActivity(new Intent(this, PersonalizedSettingActivity.class));
                break;
            case R.id.tv_clear_cache:
                startActivity(new Intent(this, ClearCacheActivity.class));
                break;
            case R.id.layout_flow_mode:
                // A tap on the row toggles the checkbox through performClick, which fires
                // onCheckedChanged and so saves the new mode.
                mFlowModeView.performClick();
                break;
            case R.id.layout_auto_download_apk:
                showAutoUpdateSettingDialog();
                break;
            case R.id.layout_check_update:
                // true selects the user-requested path, which ends in onVersionResponse.
                getPresenter().checkVersion(true);
                break;
            case R.id.tv_about:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.btn_logout:
                // The listener passed here shows a loading dialog and then asks LogoutService to
                // log the user out.
                showConfirmDialog(null, getString(R.string.text_hint_exit),
                        getString(R.string.text_login_out), getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showLoadingDialog();
                                LogoutService.logout(getContext());
                            }
                        });
                break;
        }
    }

    /**
     * Offers the two auto-update modes as a list: index 0 (Wi-Fi only) stores true and index 1
     * (never) stores false. The label is then re-read from the preference, so it shows what was
     * stored.
     */
    private void showAutoUpdateSettingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(new String[] {"仅WIFI", "永不"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UpgradePreference.getInstance().setAutoUpdateOpen(which == 0);
                dialog.dismiss();
                getAutoUpdateStatus();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    /**
     * Opens the version update details screen.
     */
    private void onNewVersion() {
        startActivity(new Intent(this, AboutUsVersionUpdateDetailActivity.class));
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Read-modify-write: the whole config is read, only economizeMode is changed, and the
        // config is stored again so the other fields are kept.
        Config config = Values.config.get();
        config.economizeMode = isChecked;
        Values.config.set(config);
    }


    /**
     * Handles a check the user asked for. If the list has versions, the first one's version string
     * is stored under KEY_APP_LAST_VERSION before the details screen opens. A null or empty list
     * shows the "no newer version" toast with a tick icon.
     */
    @Override
    public void onVersionResponse(VersionResponse rsp) {
        if (rsp.getVersions() != null && rsp.getVersions().size() > 0) {
            XRPreferences.put(XRPreferencesKeys.KEY_APP_LAST_VERSION, rsp.getVersions().get(0).getVersion());
            onNewVersion();
        } else {
            ToastSingle.showToast(SettingActivity.this, getString(R.string.text_hint_version_no_newer), R.drawable.dialog_toast_tick);
        }
    }


    /**
     * Handles the silent check. A non-empty list shows the tag and the first entry's version text;
     * a null or empty list hides both views.
     */
    @Override
    public void refreshView(VersionResponse rsp) {
        if (rsp.getVersions() != null && rsp.getVersions().size() > 0) {
            mVersionTagView.setVisibility(View.VISIBLE);
            mVersionTextView.setVisibility(View.VISIBLE);
            mVersionTextView.setText(rsp.getVersions().get(0).getVersion());
        } else {
            mVersionTagView.setVisibility(View.GONE);
            mVersionTextView.setVisibility(View.GONE);
        }
    }
}
