/*
 * Holds process-wide static state for the provider layer: the application context, a value client,
 * and a cached doctor model whose presence means a user is logged in. init must run before the
 * other methods. It builds the client, registers a content observer that reloads the doctor on
 * each change, reads the doctor once, registers the action receiver and sets up preferences.
 * Callers then read the cached doctor through doctor(), loginId() and isLogin(). terminate
 * unregisters the observer, closes the client and unregisters the receiver.
 */
package com.garronor.doctor.provider;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.garronor.doctor.provider.dal.preferences.AppPreferences;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.landelin.doctor.provider.action.ProviderActionReceiver;
import com.landelin.doctor.value.ValueProviderClient;
import com.landelin.doctor.value.Values;

public class KCFProvider {

    private static final String TAG = KCFProvider.class.getSimpleName();

    // application context
    private static Context sApplicationContext;

    private static ValueProviderClient sClient;

    private static DoctorViewModel sDoctor;

    private static ContentObserver sObserver;

    private static BroadcastReceiver sReceiver;

    public static Context getContext() {
        return sApplicationContext;
    }

    public static void init(Application application) {
        sApplicationContext = application.getApplicationContext();
        sClient = new ValueProviderClient(sApplicationContext);
        // The observer's handler is built on the calling thread's looper, so change callbacks are
        // delivered on the thread that called init.
        sObserver = new ContentObserver(new Handler(Looper.myLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                sDoctor = Values.doctor.get();
            }
        };
        sClient.register(sObserver);
        // The doctor is read once here because the observer only fires on later changes, not on
        // registration.
        sDoctor = Values.doctor.get();
        sReceiver = ProviderActionReceiver.register();
        AppPreferences.init(getContext());
    }

    public static void terminate(Application application) {
        if (sClient != null) {
            if (sObserver != null) {
                sClient.unregister(sObserver);
                sObserver = null;
            }
            sClient.close();
        }
        if (sReceiver != null) {
            ProviderActionReceiver.unregister(sReceiver);
        }
    }

    /**
     * 直接返回{@link ValueProviderClient}
     */
    public static ValueProviderClient value() {
        if (sClient == null) {
            throw new IllegalStateException("Please init KCFProvider.");
        }
        return sClient;
    }

    @Nullable
    public static DoctorViewModel doctor() {
        return sDoctor;
    }

    public static long loginId() {
        if (sDoctor != null) {
            return sDoctor.getLoginId();
        }
        // A return of -1 means no doctor is cached, which is the same case in which isLogin
        // returns false.
        return -1L;
    }

    public static boolean isLogin() {
        return sDoctor != null;
    }

    /**
     * This package-private setter lets code in this package replace the cached doctor directly,
     * without waiting for a content change notification.
     */
    static void doctor(DoctorViewModel doctor) {
        sDoctor = doctor;
    }
}
