/*
 * Assembles request parameters for the auth server and unpacks parts of its replies.
 * buildBaseParams collects app data, phone and device identifiers into JSON, and removeAppFields
 * returns a copy without appkey and appSecret. buildSignedParams encrypts an object into a sorted
 * map. parseLocalInfo and encryptAccessCode work on a server data object with a key made from
 * secretKey() plus its token. The last two methods build identifier strings from a prefix and
 * random UUID text.
 */
package cn.ixmebex.moblielibrary.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import lombok.SneakyThrows;

import org.json.JSONObject;

public class RequestBuilder {

	@SneakyThrows
	public static JSONObject buildBaseParams(Context mContext, String appPackage, String appKey, String appSecret,
			String phone, String permissionState, String isCu) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put(Constants2.keyAppPackage(), appPackage);
		jsonObject.put(Constants2.keyPhone(), phone);
		jsonObject.put(Constants2.keyOs(), Constants2.typeOne());
		// Prefers the value from DeviceIdProvider and falls back to TelephonyManager. That
		// fallback is null without permission, and putting null removes the key, so "imsi" and
		// likewise "iccid" may be absent.
		String imsi = readImsi(mContext);
		if (StringUtils2.isNotEmpty(imsi)) {
			jsonObject.put(Constants2.keyImsi(), imsi);
		} else {
			jsonObject.put(Constants2.keyImsi(), DeviceUtils.getImsi(mContext));
		}
		String iccid = readIccid(mContext);
		if (StringUtils2.isNotEmpty(iccid)) {
			jsonObject.put(Constants2.keyIccid(), iccid);
		} else {
			jsonObject.put(Constants2.keyIccid(), DeviceUtils.getIccid(mContext));
		}
		jsonObject.put(Constants2.keyDeviceId(), DeviceUtils.getAndroidId(mContext));
		// Epoch milliseconds, stored as text.
		jsonObject.put(Constants2.keyTimestamp(), String.valueOf(System.currentTimeMillis()));
		jsonObject.put(Constants2.keyPermissionState(), permissionState);
		jsonObject.put(Constants2.keyIsCu(), isCu);
		jsonObject.put(Constants2.keyAppKey(), appKey);
		// Both app credentials go into the base object; removeAppFields gives a copy without them.
		jsonObject.put(Constants2.keyAppSecret(), appSecret);
		return jsonObject;
	}

	@SneakyThrows
	public static JSONObject removeAppFields(JSONObject jsonObject) {
		JSONObject newJsonObject = null;
		if (StringUtils2.isNotEmpty(jsonObject.toString())) {
			// Copies through a string round trip, so removing fields leaves the caller's object
			// unchanged.
			newJsonObject = new JSONObject(jsonObject.toString());
			newJsonObject.remove(Constants2.keyAppKey());
			newJsonObject.remove(Constants2.keyAppSecret());
		}
		return newJsonObject;
	}

	public static TreeMap<String, Object> buildSignedParams(String appKey, String token, JSONObject jsonObject) {
		// TreeMap keeps the keys sorted: appkey, data, and sdkversion when it is added.
		TreeMap<String, Object> paramsMap = new TreeMap<String, Object>();
		// With a token, the token's first 16 characters are the key. Without one, the appKey's
		// first 16 characters are used and the SDK version is added. Either key must have at least
		// 16 characters or substring throws.
		if (StringUtils2.isNotEmpty(token)) {
			String encryptData = DeviceUtils.encryptJson(jsonObject,
					token.substring(Constants2.indexStart(), Constants2.keyLength()));
			paramsMap.put(Constants2.keyAppKey(), appKey);
			paramsMap.put(Constants2.keyData(), encryptData);
		} else {
			String encryptData = DeviceUtils.encryptJson(jsonObject,
					appKey.substring(Constants2.indexStart(), Constants2.keyLength()));
			paramsMap.put(Constants2.keyAppKey(), appKey);
			paramsMap.put(Constants2.keyData(), encryptData);
			paramsMap.put(Constants2.keySdkVersion(), Constants2.sdkVersion());
		}
		return paramsMap;
	}

	public static Map<String, Object> parseLocalInfo(JSONObject dataRetObj) {
		Map<String, Object> result = new HashMap<String, Object>();
		// The decryption key is secretKey() followed by this object's token, cut to 16 characters,
		// the same recipe encryptAccessCode uses.
		String uriData = CryptoUtil.decrypt(dataRetObj.optString(Constants2.keyUri()),
				(Constants2.secretKey() + dataRetObj.optString(Constants2.keyToken()))
						.substring(Constants2.indexStart(), Constants2.keyLength()));
		if (StringUtils2.isNotEmpty(uriData)) {
			// The decrypted text must contain "#". localId is the text before its first
			// occurrence, and localKey starts separatorLength() characters after it.
			String localId = uriData.substring(Constants2.indexStart(), uriData.indexOf(Constants2.separator()));
			String localKey = uriData.substring(uriData.indexOf(Constants2.separator()) + Constants2.separatorLength(),
					uriData.length());
			result.put(Constants2.keyLocalId(), localId);
			result.put(Constants2.keyLocalKey(), localKey);
		}
		return result;
	}

	// ==================== 设备辅助方法 ====================

	private static String readImsi(Context context) {
		return DeviceIdProvider.getInstance().getImsi(context);
	}

	private static String readIccid(Context context) {
		return DeviceIdProvider.getInstance().getSimSerialNumber(context);
	}

	/**
	 * Encrypts the "accessCode" value with the key recipe parseLocalInfo uses to decrypt "uri".
	 */
	public static String encryptAccessCode(JSONObject dataRetObj) {
		String response = dataRetObj.optString(Constants2.keyAccessCode());
		String k = Constants2.secretKey() + dataRetObj.optString(Constants2.keyToken());
		return CryptoUtil.encrypt(response, k.substring(Constants2.indexStart(), Constants2.keyLength()));
	}

	/**
	 * 构建手机标识："010005" + 输入从第7个字符起的部分
	 */
	public static String buildMobileCode(String simOperator) {
		String mobileCode = "";
		try {
			if (!TextUtils.isEmpty(simOperator)) {
				// For "ABCDEFGHIJ" this gives "010005GHIJ". Input shorter than 6 characters makes
				// substring throw, which is caught, so the result stays "".
				mobileCode = Constants2.prefixMobileCode() + simOperator.substring(6);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mobileCode;
	}

	/**
	 * 在输入后追加由随机UUID构建的手机标识
	 */
	public static String appendRandomSuffix(String simOperator) {
		String mobileCode = "";
		try {
			if (!TextUtils.isEmpty(simOperator)) {
				// The dashless UUID has 32 hex characters, and buildMobileCode keeps the last 26
				// after its prefix. For input "X" the result is "X", then "010005", then those 26
				// characters: 33 characters in all.
				mobileCode = simOperator + buildMobileCode(UUID.randomUUID().toString().replaceAll("-", ""));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mobileCode;
	}
}
