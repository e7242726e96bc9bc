/*
 * Applies a login response on a worker thread. On success it records the server time gap and login
 * method in config, and builds a DoctorViewModel carrying the token, session key and experience
 * flag. It then logs in through AuthUtils, syncs ApplicationManager, initializes that doctor's
 * database and broadcasts a LOGIN intent to its own package. It returns true only when the
 * response succeeded and its doctor has a positive login id. In every other case it logs the
 * response or doctor and returns false without touching config or login state.
 */
package com.garronor.doctor.provider.work.doctor;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.WorkerThread;

import com.garronor.doctor.provider.KCFProvider;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.doctor.Doctor;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.landelin.doctor.data.Config;
import com.landelin.doctor.util.AuthUtils;
import com.landelin.doctor.value.Values;
import com.landelin.hippo.utils.log.Logger;

public class KCFLoginManager {

    private static final String TAG = "KCFLoginManager";

    @WorkerThread
    public boolean onLogin(Context context, LoginResponse response, boolean experienceMode, String loginMethod) {

        boolean success = false;
        if (response != null && response.isSuccess()) {
            Doctor doctor = response.getDoctor();
            if (doctor != null && doctor.getLoginId() > 0) {

                // Update config
                Config config = Values.config.get();
                final Long serverTime = response.getServerTime();
                if (serverTime != null && serverTime > 0) {
                    // The gap is server time minus the local clock, e.g. server 1,000,500 and
                    // local 1,000,000 give 500 ms. It is stored both in config and in
                    // ApplicationManager.
                    config.timeGap = serverTime - System.currentTimeMillis();
                    ApplicationManager.setTimeGap(serverTime - System.currentTimeMillis());
                }
                // The login method and config are saved even when no server time came back; in
                // that case the previous timeGap is kept.
                config.loginMethod = loginMethod;
                Values.config.set(config);
                // Login
                DoctorViewModel loginDoctor = new DoctorViewModel(doctor);
                loginDoctor.setToken(response.getToken());
                loginDoctor.setSessionKey(response.getSessionKey());
                loginDoctor.setExperienceMode(experienceMode);

                AuthUtils.login(loginDoctor);
                // The provider's cached doctor follows the store only when its observer runs later on
                // the main looper: taken now, so init opens this doctor's database, not one named for no login.
                ApplicationManager.syncLoginUser();
                // Init
                new KCFInitManager().init(context, doctor.getLoginId());
                // On logined.
                KCFProvider.getContext().sendBroadcast(new Intent("com.garronor.privatedoctor.LOGIN").setPackage(context.getPackageName()));

                success = true;
            } else {
                Logger.w2Sys(TAG, "onLogin Doctor=" + doctor);
            }
        } else {
            Logger.w2Sys(TAG, "onLogin Response=" + response);
        }

        return success;
    }

    @WorkerThread
    public boolean onLogin(Context context, LoginResponse response, String loginMethod) {
        // Convenience overload with experience mode turned off.
        return onLogin(context, response, false, loginMethod);
    }
}
