/*
 * Static entry point that keeps the context, the config and the current patient id in fields
 * shared by all callers. initialize must run first: it stores the context, starts YFInitService
 * and installs the config. Most helpers pass work to a config hook and do nothing when the config
 * or that hook is null, but getApplicationContext needs initialize and createService needs a
 * handler. entry and exit open and close the database around a session, and onProtocol reads the
 * patient id from a uri and then starts a sync.
 */
package com.landelin.yifeng.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.landelin.yifeng.R;
import com.landelin.yifeng.work.YFDrugChestManager;
import com.landelin.yifeng.work.pojo.YFZhugeData;
import com.landelin.yifeng.work.provider.db.YFDatabaseHelper;

/**
 * 入口类
 */

public class YFPharmacy {

    private static Context mContext;
    private static YFConfig mConfig;
    /**
     * Holds "YF" until the first setPatientId and changes only when the patient id is set.
     */
    private static String UID = "YF";
    private static String patientId;

    public static void initialize(Context context, YFConfig config) {
        // Must be stored before the next line, because getApplicationContext reads it.
        mContext = context;
        //初始化Library
        YFInitService.init(getApplicationContext());
        //初始化配置
        updateConfig(config);
    }

    /**
     * Replacing the config does not recompute UID; that happens on the next setPatientId.
     */
    public static void updateConfig(YFConfig config) {
        mConfig = config;
    }

    /**
     * @return Application Context
     */
    public static Context getApplicationContext() {
        return mContext.getApplicationContext();
    }

    /**
     * @return 当前用户标识
     */
    public static String uid() {
        // Falls back to "YF" if UID is empty.
        return TextUtils.isEmpty(UID) ? "YF" : UID;
    }

    public static String getPatientId() {
        return patientId;
    }

    public static void setPatientId(String pa) {
        patientId = pa;
        updateUID();
    }

    /**
     * With login id 42 and patient "p1" this gives "42:p1"; with no handler and patient "" it
     * gives "YF:".
     */
    private static void updateUID() {
        // Format is "loginId:patientId", or "YF:patientId" without config or without a
        // handler.
        UID = (mConfig != null && mConfig.handler != null ? String.valueOf(mConfig.handler.getLoginId()) + ":" : "YF:") + patientId;
    }

    /**
     * 根据 T 生成对应的服务对象
     *
     * @param tClass 想要的接口类
     * @return 服务对象
     */
    public static <T> T createService(Class<T> tClass) {
        // Throws if there is no config or the config has no handler.
        return mConfig.handler.createService(tClass);
    }

    public static void logW(final String tag, final String msg) {
        logW(tag, msg, null);
    }

    public static void logW(final String tag, final Throwable throwable) {
        logW(tag, null, throwable);
    }

    public static void logW(final String tag, final String msg, final Throwable throwable) {
        if (mConfig != null && mConfig.log != null) {
            mConfig.log.logW(tag, msg, throwable);
        }
    }

    public static void openWeb(Context context, String url) {
        if (mConfig != null && mConfig.web != null) {
            // Passes the current patient id along with the url.
            mConfig.web.open(context, url, patientId);
        } else {
            // Without a web hook the user sees a toast instead.
            Toast.makeText(context, R.string.yf_no_implement, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Starts a sync and then initializes the database with the application context, so initialize
     * must have run first.
     */
    public static void entry() {
        logD("YFPharmacy", "entry");

        //酌情开启同步
        YFDrugChestManager.sync();

        //初始化数据库
        YFDatabaseHelper.init(getApplicationContext());
    }

    /**
     * Closes the database that entry opened.
     */
    public static void exit() {
        logD("YFPharmacy", "exit");

        //关闭数据库
        YFDatabaseHelper.closeSafely();
    }

    /**
     * @param uri 协议uri
     */
    public static void onProtocol(Uri uri) {
        if (uri == null) {
            return;
        }

        //患者ID
        String pid = uri.getQueryParameter("patientId");
        // A missing or empty parameter becomes "", which also recomputes UID.
        YFPharmacy.setPatientId(TextUtils.isEmpty(pid) ? "" : pid);

        //酌情开启同步
        YFDrugChestManager.sync();
    }


    public static void logD(String tag, String msg) {
        if (mConfig != null && mConfig.log != null) {
            mConfig.log.logD(tag, msg);
        }
    }

    /**
     * 埋点
     *
     * @param event 事件名
     */
    public static void writeEventLog(String event) {
        if (mConfig != null && mConfig.eventLog != null) {
            mConfig.eventLog.activityEventLog(event);
        }
    }

    /**
     * 处理诸葛埋点
     */
    public static void zhugeTrack(Context context, YFZhugeData zhugeData) {
        if (mConfig != null && mConfig.track != null) {
            // The data object must not be null when a track hook is set; without a hook it is
            // never read.
            mConfig.track.track(context, zhugeData.getEventName(), zhugeData.getProMap());
        }
    }

    public static void imageOpera(Context context, String imageUrl) {
        if (mConfig != null && mConfig.imageOpera != null) {
            mConfig.imageOpera.onImage(context, imageUrl);
        }
    }
}
