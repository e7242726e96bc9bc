/*
 * Builds event log records for WebSocket events, WebSocket errors, activity events, HTTP errors,
 * message acks and a document event. Each record is stamped with ApplicationManager's accurate
 * time, and most records carry an EventLogExt with the network class from getNw plus fields for
 * that kind of event. Until init installs an IEventLogDelegate, records are kept in an in-memory
 * list; init replays that list to the delegate and empties it. Every entry point is synchronized
 * on the single instance, so no event can slip between the replay and the delegate being set.
 */
package com.garronor.doctor.provider.service.ws.toolbox;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.garronor.doctor.provider.KCFProvider;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.EventLog;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferencesKeys;
import com.garronor.doctor.provider.service.aidl.EventLogExt;
import com.landelin.hippo.utils.AppUtils;
import com.landelin.hippo.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

public final class EventLogUtil {

    private static final String TAG = "EventLog";

    /**
     * When true, activityEventLog also shows each activity event as a short toast.
     */
    public static boolean isShowToast;
    private IEventLogDelegate eventLogDelegate;
    /**
     * This list grows without limit until init runs. It is a plain ArrayList, guarded only because
     * every method that touches it is synchronized.
     */
    private List<EventLog> eventLogList = new ArrayList<>();

    private static class EventLogUtilHolder {
        private static EventLogUtil INSTANCE = new EventLogUtil();
    }

    public static EventLogUtil getInstance() {
        return EventLogUtilHolder.INSTANCE;
    }

    /**
     * Replays buffered events in order before installing the delegate, then empties the buffer.
     * Events logged from another thread wait until the replay is done.
     */
    public synchronized void init(IEventLogDelegate logDelegate) {
        for (EventLog eventLog : eventLogList) {
            logDelegate.addEventLog(eventLog.getTyp(), eventLog.getActivity(), eventLog.getTs(), eventLog.getExt());
        }
        this.eventLogDelegate = logDelegate;
        eventLogList.clear();
    }

    /**
     * The ext records whether WSS is forced on, whether DNS is enabled and the network class; the
     * log text becomes the activity field.
     */
    public synchronized void wsEventLog(String log) {
        EventLogExt eventLogExt = new EventLogExt();
        eventLogExt.setIsWss(ApplicationManager.isForceEnableWSS());
        eventLogExt.setIsDns(ApplicationManager.enableDNS());
        eventLogExt.setNw(getNw());

        if (eventLogDelegate != null) {
            eventLogDelegate.addEventLog(EventLog.EVENT_LOG_TYP_WS, log, ApplicationManager.getAccurateCurrentTime(), eventLogExt);
        } else {
            eventLogList.add(new EventLog(EventLog.EVENT_LOG_TYP_WS, log, ApplicationManager.getAccurateCurrentTime(), eventLogExt));
        }

    }

    /**
     * A WebSocket failure: the response text (cut to 200 chars), the error message and its code.
     */
    public synchronized void wsErrorEventLog(String response, String message, int code) {
        EventLogExt eventLogExt = new EventLogExt();
        eventLogExt.setIsWss(ApplicationManager.isForceEnableWSS());
        eventLogExt.setIsDns(ApplicationManager.enableDNS());
        eventLogExt.setNw(getNw());
        eventLogExt.setState(code);
        eventLogExt.setResponse(getStringMessage(response));

        if (eventLogDelegate != null) {
            eventLogDelegate.addEventLog(EventLog.EVENT_LOG_WS_ERROR, message, ApplicationManager.getAccurateCurrentTime(), eventLogExt);
        } else {
            eventLogList.add(new EventLog(EventLog.EVENT_LOG_WS_ERROR, message, ApplicationManager.getAccurateCurrentTime(), eventLogExt));
        }
    }

    /**
     * Activity events carry no ext, so the delegate receives null for it.
     */
    public synchronized void activityEventLog(String eventLog) {
        if (isShowToast) {
            Toast.makeText(KCFProvider.getContext(), eventLog, Toast.LENGTH_SHORT).show();
        }

        if (eventLogDelegate != null) {
            eventLogDelegate.addEventLog(EventLog.EVENT_LOG_TYP_ACTIVITY, eventLog, ApplicationManager.getAccurateCurrentTime(), null);
        } else {
            eventLogList.add(new EventLog(EventLog.EVENT_LOG_TYP_ACTIVITY, eventLog, ApplicationManager.getAccurateCurrentTime(), null));
        }
    }

    public synchronized void httpErrorEventLog(String activity, String url, int method, int httpStatus, String message) {
        EventLogExt eventLogExt = new EventLogExt();
        eventLogExt.setNw(getNw());
        eventLogExt.setUrl(url);
        eventLogExt.setMethod(method);
        eventLogExt.setState(httpStatus);
        eventLogExt.setIp(XRPreferences.getString(XRPreferencesKeys.KEY_EXTERNAL_IP, "0.0.0.0"));
        eventLogExt.setResponse(getStringMessage(message));
        Logger.d(TAG, eventLogExt.toString());

        if (eventLogDelegate != null) {
            eventLogDelegate.addEventLog(EventLog.EVENT_LOG_TYP_HTTP_ERROR, activity, ApplicationManager.getAccurateCurrentTime(), eventLogExt);
        } else {
            eventLogList.add(new EventLog(EventLog.EVENT_LOG_TYP_HTTP_ERROR, activity, ApplicationManager.getAccurateCurrentTime(), eventLogExt));
        }
    }

    /**
     * The message id is passed as a decimal string in the activity field; the received, opened and
     * clicked flags and the device id go in the ext.
     */
    public synchronized void ackEventLog(long msgId, boolean received, boolean opened, boolean clicked) {
        EventLogExt eventLogExt = new EventLogExt();
        eventLogExt.setReceived(received);
        eventLogExt.setOpened(opened);
        eventLogExt.setClicked(clicked);
        eventLogExt.setDeviceId(ApplicationManager.getDeviceId(KCFProvider.getContext()));
        Logger.d(TAG, eventLogExt.toString());


        if (eventLogDelegate != null) {
            eventLogDelegate.addEventLog(EventLog.EVENT_LOG_TYP_ACK, String.valueOf(msgId), ApplicationManager.getAccurateCurrentTime(), eventLogExt);
        } else {
            eventLogList.add(new EventLog(EventLog.EVENT_LOG_TYP_ACK, String.valueOf(msgId), ApplicationManager.getAccurateCurrentTime(), eventLogExt));
        }
    }

    /**
     * The caller's ext is passed unchanged, with the fixed activity "document".
     */
    public synchronized void weixinDocumentEventLog(EventLogExt eventLogExt) {
        if (eventLogDelegate != null) {
            eventLogDelegate.addEventLog(EventLog.EVENT_LOG_DOCUMENT_WEIXIN, "document", ApplicationManager.getAccurateCurrentTime(), eventLogExt);
        } else {
            eventLogList.add(new EventLog(EventLog.EVENT_LOG_DOCUMENT_WEIXIN, "document", ApplicationManager.getAccurateCurrentTime(), eventLogExt));
        }
    }

    /**
     * Null and empty strings are returned as they are. A longer string keeps its first 200
     * characters, so a 350-character response becomes 200 characters and a 150-character one stays
     * whole.
     */
    private String getStringMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            if (message.length() > 200) {
                return message.substring(0, 200);
            }
        }
        return message;
    }

    private int getNw() {
        WifiManager wifiManager = (WifiManager) KCFProvider.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Returns 1 whenever the Wi-Fi radio is enabled, whether or not a Wi-Fi network is
        // connected. Otherwise it returns the class reported by AppUtils.
        if (wifiManager.isWifiEnabled()) {
            // network class reported for wifi
            return 1;
        } else {
            return AppUtils.getNetWorkClass(KCFProvider.getContext());
        }
    }
}
