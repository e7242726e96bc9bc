package com.landelin.zy;

import android.content.Context;

/**
 * What the host app hands to {@link ZYStore#init}: the signed-in doctor, the HTTP services, logs,
 * event logs and its web page.
 */
public interface ZYConfig {

    long getDoctorId();

    <T> T createService(Class<T> clz);

    void logD(String tag, String msg);

    void logI(String tag, String msg);

    void logW(String tag, String msg, Throwable t);

    void eventLog(String event);

    void onWeb(Context context, String url);
}
