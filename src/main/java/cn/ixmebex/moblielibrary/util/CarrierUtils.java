package cn.ixmebex.moblielibrary.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * 网络状态: 0 no data network, 1 mobile data only, 2 wifi only, 3 wifi with mobile data on.
 */
public class CarrierUtils {

	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
		if (active == null || !active.isConnected()) {
			return 0;
		}
		if (active.getType() == ConnectivityManager.TYPE_MOBILE) {
			return 1;
		}
		return isMobileDataOn(context) ? 3 : 2;
	}

	/**
	 * The network type when the carrier's data network can be reached (1 or 3), else 0 or 2.
	 */
	public static int getCarrierType(Context context) {
		return getNetworkType(context);
	}

	private static boolean isMobileDataOn(Context context) {
		return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) == 1;
	}
}
