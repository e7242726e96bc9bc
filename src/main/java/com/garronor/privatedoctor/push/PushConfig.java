/*
 * Supplies the app-specific settings and hooks that the push layer pulls through XRPushConfig.
 * These are login id, environment prefix, vendor keys, platform choice, the Huawei binder and the
 * intent builder. It also receives push events: receive and click records go into a local
 * PushEventLog and are acknowledged right away through EventLogUtil. An open event re-sends every
 * stored record and then empties the log. A click also sends a stats message over the websocket
 * layer.
 */
package com.garronor.privatedoctor.push;

import android.content.Context;
import android.os.Bundle;

import com.coloros.mcssdk.PushManager;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.PushEventLog;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferencesKeys;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.global.XRGlobalInstance;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSRequest;

import java.util.Map;

public class PushConfig extends XRPushConfig {

    private Context mContext;

    /**
     * Created on first request in getHWBinder and reused after that.
     */
    private HWBinder mHwPushBinder;

    /**
     * Created on first request in getIntentBuilder and reused after that.
     */
    private XRIntentBuilder mIntentBuilder;

    private static final String TAG = "PushConfig";

    public PushConfig(Context context) {
        this.mContext = context;
    }

    @Override
    public void onMessageReceived(Context context) {

    }

    @Override
    public long getLoginId() {
        DoctorViewModel user = ApplicationManager.getLoginUser();
        // Returns -1 without a logged-in user. The Xiaomi registration path treats any id of 0 or
        // less as invalid.
        return user != null ? user.getLoginId() : -1;
    }

    @Override
    public String getExtra() {
        // Non-zero socket environment means the test environment.
        int environment = XRPreferences.getInt(XRPreferencesKeys.KEY_CONDITION, 0);
        // A stored value of 2 gives "test", while 0 or no value gives "". That string prefixes the
        // Xiaomi user account.
        return environment != 0 ? "test" : "";
    }

    @Override
    public String getMIAppId() {
        return "YOUR_MI_APP_ID";
    }

    @Override
    public String getMIAppKey() {
        return "YOUR_MI_APP_KEY";
    }

    @Override
    public String getOPPOAppKey() {
        return "YOUR_OPPO_APP_KEY";
    }

    @Override
    public String getOPPOAppSecret() {
        return "YOUR_OPPO_APP_SECRET";
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public HWBinder getHWBinder() {
        if (mHwPushBinder == null) {
            mHwPushBinder = new HwPushBinder(getContext());
        }
        return mHwPushBinder;
    }

    /**
     * A vendor saved through savePushPlatform wins. Otherwise the device decides: Huawei phones
     * use HUAWEI and all others use XIAOMI.
     */
    @Override
    public PushPlatform getPushPlatform() {
        Integer vendor = Preferences.PUSH_PLATFORM.getIntegerSync();
        log(XRAction.LOG.name(), "Record platform:"+vendor);
        // not recorded, choose platform automatically.
        if (vendor == null || PushPlatform.valueOf(vendor).vendor != vendor.intValue()) {
            if (PushUtils.isHuaweiPhone()) {
                vendor = PushPlatform.HUAWEI.vendor;
            } else {
                vendor = PushPlatform.XIAOMI.vendor;
            }

            // if oppo is choosen but oppo service is not support, then use xiaomi.
            if (vendor == PushPlatform.OPPO.vendor && !PushManager.isSupportPush(getContext().getApplicationContext())) {
                vendor = PushPlatform.XIAOMI.vendor;
            }
        }
        return PushPlatform.valueOf(vendor);
    }

    @Override
    public void savePushPlatform(PushPlatform platform) {
        // Stores the vendor number that getPushPlatform reads back on later calls.
        Preferences.PUSH_PLATFORM.set(platform.vendor);
    }

    @Override
    public XRIntentBuilder getIntentBuilder() {
        if (mIntentBuilder == null) {
            mIntentBuilder = new PushIntentBuilder();
        }
        return mIntentBuilder;
    }

    @Override
    public void log(String action, String msg, Throwable... throwables) {
        // Only the first throwable is logged. The tag is the action prefixed with "xr-push-".
        if (throwables != null && throwables.length > 0) {
            Logger.w2Sys("xr-push-" + action, msg, throwables[0]);
        } else {
            Logger.i2Sys("xr-push-" + action, msg);
        }
    }

    @Override
    public void event(int event, Bundle extras) {
        switch (event) {
            case XRPushEvent.EVENT_RECEIVE: {
                Logger.d2Sys(TAG, "EVENT_RECEIVE");
                if (extras != null) {
                    // A missing key gives -1, so events without a pushId, or with a pushId of 0 or
                    // less, are dropped.
                    long pushId = extras.getLong("pushId", -1);
                    if (pushId > 0) {
                        PushEventLog log = PushEventLog.obtain();
                        Logger.d2Sys(TAG, "Push event logs:" + log);
                        // The three flags are received, clicked and opened. A receive sets only
                        // the first.
                        log.update(pushId, true, false, false);
                        EventLogUtil.getInstance().ackEventLog(pushId, true, false, false);
                    }
                }
            }
            break;
            case XRPushEvent.EVENT_CLICK: {
                Logger.d2Sys(TAG, "EVENT_CLICK");
                if (extras != null) {
                    long pushId = extras.getLong("pushId", -1);
                    if (pushId > 0) {
                        PushEventLog log = PushEventLog.obtain();
                        Logger.d2Sys(TAG, "Push event logs:" + log);
                        // A click is stored as received and clicked, then confirmed separately
                        // through ackPush.
                        log.update(pushId, true, true, false);
                        EventLogUtil.getInstance().ackEventLog(pushId, true, true, false);

                        // 确认点击状态。
                        ackPush(pushId);
                    }
                }
            }
            break;
            case XRPushEvent.EVENT_OPEN: {
                Logger.d2Sys(TAG, "EVENT_OPEN");
                // Re-sends every stored record with its flags, then clears the log so the next
                // open does not send them again. A null map sends nothing.
                PushEventLog log = PushEventLog.obtain();
                Map<Long, PushEventLog.EventLog> logMap = log.getLogs();
                if (logMap != null) {
                    Logger.d2Sys(TAG, "Push event logs:" + logMap);
                    for (Map.Entry<Long, PushEventLog.EventLog> entry : logMap.entrySet()) {
                        PushEventLog.EventLog item = entry.getValue();
                        if (item != null) {
                            EventLogUtil.getInstance().ackEventLog(item.getPushId(),
                                    item.isReceive(), item.isClicked(), item.isOpened());
                        }
                    }
                    log.clear();
                } else {
                    Logger.d2Sys(TAG, "Push event logs is empty");
                }
            }
            break;
            default:break;
        }
    }

    /**
     * Posts a STATS stanza with the OPEN operation, carrying the push id, this device's id,
     * clicked=true and the current time from ApplicationManager.
     */
    private void ackPush(long pushId) {
        Context context = XRGlobalInstance.getApplicationContext();
        XRWSRequest.with(XRStanza.STATS)
                .operation(XRWSRequest.Operation.OPEN)
                .putParam("pushId", pushId)
                .putParam("deviceId", ApplicationManager.getDeviceId(context))
                .putParam("clicked", true)
                .putParam("time", ApplicationManager.getAccurateCurrentTime())
                .post();
    }
}
