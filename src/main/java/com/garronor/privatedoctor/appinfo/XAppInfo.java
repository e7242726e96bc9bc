/*
 * Builds a snapshot of device and app details (device id, app version, OS, model, network state
 * and distribution channel) as an AppInfo for callers. One instance is created lazily through a
 * holder class. It keeps the global application context, which getAppInfo reads on every call.
 */
package com.garronor.privatedoctor.appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.model.view.appinfo.AppInfo;
import com.garronor.privatedoctor.global.XRGlobalInstance;
import com.landelin.hippo.utils.AppUtils;
import com.landelin.hippo.utils.log.Logger;

public class XAppInfo {

    private static final String TAG = XAppInfo.class.getSimpleName();

    public static XAppInfo getInstance() {
        return XAppInfoHolder.instance;
    }

    /**
     * The JVM initializes this holder only on the first getInstance call, so construction is lazy
     * and happens once without locking.
     */
    private static class XAppInfoHolder {
        private static XAppInfo instance = new XAppInfo();
    }

    private static Context mContext;

    private XAppInfo(){
        mContext = XRGlobalInstance.getApplicationContext();
    }

    public AppInfo getAppInfo(){
        AppInfo appInfo = new AppInfo();
        appInfo.setDeviceId(ApplicationManager.getDeviceId(mContext));

        appInfo.setAppver(AppUtils.getAppVersion());
        appInfo.setOs("android");
        appInfo.setOsver(Build.VERSION.RELEASE);
        appInfo.setModel(Build.MODEL);
        appInfo.setNw(AppUtils.getNetWorkStatus(mContext));

        // The channel comes from the manifest meta-data key CHANNEL. If the package lookup fails,
        // the stack trace is printed and the channel stays unset, while the other fields are still
        // returned.
        try {
            ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            appInfo.setChannel(info.metaData.getString("CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Logger.i(TAG,appInfo.toString());
        return appInfo;
    }
}
