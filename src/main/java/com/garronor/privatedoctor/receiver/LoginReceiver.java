/*
 * Restarts the UI after a login broadcast. It closes open activities through ProviderActions,
 * reads the current doctor from KCFProvider and starts a fresh task on the matching screen. With
 * no doctor it opens the login screen; a doctor with a complete profile gets the main screen, and
 * otherwise the profile completion screen.
 */
package com.garronor.privatedoctor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garronor.doctor.provider.KCFProvider;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.privatedoctor.activities.doctor.login.LoginActivity;
import com.garronor.privatedoctor.activities.main.MainActivity;
import com.garronor.privatedoctor.main.activity.register.CompleteProfileActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.landelin.doctor.provider.action.ProviderActions;

/**
 * Description: 登录
 * <br/>
 */
public class LoginReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent silentIntent) {
        // 关闭所有activity
        ProviderActions.close();
        // 启动登录注册的activity

        DoctorViewModel userEntity = KCFProvider.doctor();
        Intent intent = new Intent();
        if (userEntity == null) {
            intent.setClass(context, LoginActivity.class);
        } else {
            // Tags later crash reports with the doctor's login id.
            CrashReport.setUserId(String.valueOf(userEntity.getLoginId()));
            if (userEntity.isProfileComplete()) {
                intent.setClass(context, MainActivity.class);
            } else {
                intent.setClass(context, CompleteProfileActivity.class);
            }
        }
        // CLEAR_TASK together with NEW_TASK wipes any existing task, and NEW_TASK is needed to
        // start an activity from a receiver's context. TASK_ON_HOME makes Back from the new task
        // return to the home screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        context.startActivity(intent);
    }
}
