/*
 * Reads device and SIM identifiers, checks permissions, and encrypts JSON with keys cut to 16
 * characters. The IMSI and ICCID readers return null without READ_PHONE_STATE instead of querying
 * TelephonyManager. RequestBuilder calls them only when DeviceIdProvider yields an empty value,
 * and prepare asks that provider for the SIM serial before any request is made.
 */
package cn.ixmebex.moblielibrary.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

public class DeviceUtils {

	// ==================== IMSI / ICCID / Android ID ====================

	public static String getImsi(Context context) {
		// The TelephonyManager identifier calls throw SecurityException when this permission is
		// missing, so the method returns null first.
		if (ActivityCompat.checkSelfPermission(context, Constants2.permissionReadPhoneState()) != PackageManager.PERMISSION_GRANTED) {
			return null;
		}
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getSubscriberId();
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public static String getIccid(Context context) {
		if (ActivityCompat.checkSelfPermission(context, Constants2.permissionReadPhoneState()) != PackageManager.PERMISSION_GRANTED) {
			return null;
		}
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getSimSerialNumber();
	}

	// ==================== 网络相关 ====================

	public static String getOperatorFlag(Context context) {
		// An empty SIM operator string gives "0" and anything else gives "1", so the flag tells
		// only whether an operator is reported.
		String simOperator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		if (StringUtils2.isEmpty(simOperator)) {
			return "0";
		} else {
			return "1";
		}
	}

	/**
	 * Reads the SIM serial ahead, so the later requests find it ready.
	 */
	public static void prepare(Context context) {
		DeviceIdProvider.getInstance().getSimSerialNumber(context);
	}

	// ==================== 权限检查 ====================

	public static boolean hasPermission(Context context, String permission) {
		// Asks PackageManager about this app's own package, instead of using the ActivityCompat
		// check that the IMSI and ICCID readers use.
		return context.getPackageManager().checkPermission(permission, context.getPackageName())
				== PackageManager.PERMISSION_GRANTED;
	}

	// ==================== 加密工具 ====================

	/**
	 * Truncate key to 16 chars, then encrypt
	 */
	public static String encryptJson(JSONObject jsonObject, String isymKey) {
		// Only the first 16 characters of isymKey are used; a shorter key makes substring throw
		// StringIndexOutOfBoundsException.
		return CryptoUtil.encrypt(jsonObject.toString(),
				isymKey.substring(Constants2.indexStart(), Constants2.keyLength()));
	}

	/**
	 * Encrypt using token-based secret key
	 */
	public static String encryptWithToken(JSONObject jsonObject, JSONObject secretJsonObject) {
		// Encrypts only the "token" field of jsonObject, not the whole object. The key is
		// secretKey() followed by the other object's token, cut to 16 characters.
		String response = jsonObject.optString(Constants2.keyToken());
		String k = Constants2.secretKey() + secretJsonObject.optString(Constants2.keyToken());
		return CryptoUtil.encrypt(response, k.substring(Constants2.indexStart(), Constants2.keyLength()));
	}

}
