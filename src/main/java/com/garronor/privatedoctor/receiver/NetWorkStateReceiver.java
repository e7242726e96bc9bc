/*
 * Keeps the websocket in step with connectivity and starts case-book syncing when a network comes
 * up. Each broadcast reads the current wifi and mobile states from ConnectivityManager instead of
 * the intent's extras, then takes at most one of three branches. A regained connection reconnects
 * the websocket only while the user is logged in.
 */
package com.garronor.privatedoctor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.privatedoctor.activities.chats.core.CaseBookSyncIntentService;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;

/**
 * 网络变化的广播接收器.
 *
 */
public class NetWorkStateReceiver extends BroadcastReceiver {
	public static final String TAG = "NetWorkStateReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing NetworkInfo on devices without wifi or mobile radios gives a null state;
		// any other failure is logged and the broadcast ignored.
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo.State wifiState = null != wifiInfo ? wifiInfo.getState() : null;
			NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo.State mobileState = null != mobileInfo ? mobileInfo.getState() : null;

			// Wifi down and mobile up, for example wifi DISCONNECTED and mobile CONNECTED, lands
			// here. A null state for either network skips both of the first two branches.
			if (null != wifiState && null != mobileState && NetworkInfo.State.CONNECTED != wifiState
					&& NetworkInfo.State.CONNECTED == mobileState) {
				//手机网络连接成功
				Logger.d(TAG,"手机网络连接成功");
                networkConnected();
				// The sync starts after either connect branch, even when the user is not logged
				// in.
				CaseBookSyncIntentService.sync(context);
			} else if (null != wifiState && null != mobileState && NetworkInfo.State.CONNECTED != wifiState
					&& NetworkInfo.State.CONNECTED != mobileState) {
				//手机没有任何的网络
				Logger.d(TAG,"手机没有任何的网络");
                // Reached when neither network is connected, for example both DISCONNECTED. With
                // wifi down and no mobile radio, no branch matches and the socket is left as it
                // is.
                networkDisconnected(context);
			} else if (null != wifiState && NetworkInfo.State.CONNECTED == wifiState) {
				//无线网络连接成功
				Logger.d(TAG,"无线网络连接成功");
                // Wifi CONNECTED reaches this branch whatever the mobile state is, because the
                // first two branches both require wifi not to be connected.
                networkConnected();
				CaseBookSyncIntentService.sync(context);
			}
		} catch (Exception e) {
			Logger.e(TAG, e);
		}
	}

    /**
     * Only a logged-in user gets a reconnect, so a network change on the login screen opens no
     * socket.
     */
    private void networkConnected(){
        if(ApplicationManager.isLogin())
            XRWrapper.wsConnect();
    }

    /**
     * Closes the socket whether or not a user is logged in.
     */
    private void networkDisconnected(Context context){
        Logger.d(TAG, "Close websocket");
        XRWrapper.wsDisconnect();
    }
}
