/*
 * Performs a full sign-out on the service's worker thread. It clears auth, drops the websocket,
 * wipes one preferences group and the timeline table, and closes the provider actions, then
 * broadcasts a LOGOUT intent limited to this package. The broadcast goes out last, after every
 * cleanup step has run, and a timeline database error is logged without stopping the rest.
 */
package com.garronor.privatedoctor.service.intent;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.landelin.doctor.provider.action.ProviderActions;
import com.landelin.doctor.util.AuthUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;

import java.sql.SQLException;

public class LogoutService extends IntentService {

    private static final String TAG = "LogoutService";

    public LogoutService() {
        super("logout-service");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The incoming extras, including err_message, are copied onto the broadcast only when
        // err_message is non-empty; otherwise the broadcast carries no extras.
        Intent logoutIntent = new Intent("com.garronor.privatedoctor.LOGOUT").setPackage(getPackageName());
        if ( intent != null ) {
            Bundle bundle = intent.getExtras();
            String message = intent.getStringExtra( "err_message" );
            if ( !TextUtils.isEmpty( message ) ) {
                if ( bundle == null ) {
                    bundle = new Bundle();
                }
                bundle.putString( "err_message", message );
                logoutIntent.putExtras( bundle );
            }
        }
        AuthUtils.logout();
        XRWrapper.wsDisconnect();
        Preferences.clearByGroup(1);
        try {
            DatabaseHelper.getXDao(DaoAlias.TIMELINE).clearAll();
        } catch (SQLException e) {
            Logger.w2Sys(TAG, e);
        }
        ProviderActions.close();
        sendBroadcast(logoutIntent);
    }

    /**
     * Starts the service through the application context. A null message is passed through as an
     * extra and filtered out by the emptiness check in onHandleIntent.
     */
    public static void logout(Context context, String message) {
        context = context.getApplicationContext();
        Bundle bundle = new Bundle();
        bundle.putString( "err_message", message );
        try {
            context.startService(new Intent(context, LogoutService.class).putExtras( bundle ));
        } catch (Exception e) {
            Logger.w2Sys(TAG, e);
        }
    }

    public static void logout(Context context) {
        logout(context, null);
    }
}
