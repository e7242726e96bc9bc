/*
 * Reads the IMSI and SIM serial number of the active SIM through TelephonyManager. It tries
 * per-subscription or per-slot methods by reflection first and falls back to the no-argument ones.
 * The public getters fetch the active subscription list and hand it to a builder that picks a path
 * by SIM count: one card is read directly, several cards on API 22 and up go through the default
 * data subscription, and several cards on older releases start a background thread. That thread
 * queries the telephony siminfo provider for slots 0 and 1, picks the data-connected one and posts
 * the result to the handler, which stores it in the shared imsi and simSerial fields that later
 * calls read.
 */
package cn.ixmebex.moblielibrary.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.List;

public class DeviceIdProvider {
	/**
	 * SIM卡数量1 一般是大于0直接赋值
	 */
	private static final int SIM_NUMBER_ONE = 1;
	
	private static DeviceIdProvider instance;
	
	public static DeviceIdProvider getInstance() {
	    // Checks once outside the lock to skip synchronization after creation, and again inside it
	    // so two threads racing here create only one object.
	    if (instance == null) {
	        synchronized(DeviceIdProvider.class) {
	            if(instance == null) {
	                instance = new DeviceIdProvider();
	            }
	        }
	    }
	    return instance;
	}
	
	/**
	 * Shared by the builders and the handler: the synchronous paths write these directly, and
	 * handleMessage writes them when a background thread reports, so a later call can see a value
	 * fetched by an earlier one.
	 */
	String imsi = null;
	String simSerial = null;
	/**
	 * 兼容低版本，涉及到需要通过api调试系统方法的接口时无法直接获取，加入异步调取机制
	 */
	@SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The no-argument Handler is bound to the Looper of the thread that first builds this
            // singleton, so these updates run there; code 10001 carries an IMSI and 10002 a SIM
            // serial.
            if (msg.what == 10001) {
                String value = (String) msg.obj;
                // Blank values, including the literal text "null", are ignored so an earlier good
                // value is kept.
                if (StringUtils2.isNotBlank(value)) {
                    imsi = value;
                }
            } else if (msg.what == 10002) {
                String value = (String) msg.obj;
                if (StringUtils2.isNotBlank(value)) {
                    simSerial = value;
                }
            }
        }
    };

	/**
	 * 获取设备的IMSI
	 *
	 * @param context 上下文
	 * @return IMSI
	 */
	@SuppressLint({"NewApi", "MissingPermission"})
	private String getSubscriberIds(Context context, List<SubscriptionInfo> subInfoList, TelephonyManager telephonyManager) {
		// Each branch appends at most one value plus a comma, which the final deleteCharAt strips;
		// for a single card with IMSI "X" the builder holds "X," and the method returns "X".
		StringBuilder stringBuilder = new StringBuilder();
		// 多卡时获取当前数据卡的IMSI

		int subSize = subInfoList != null ? subInfoList.size() : 0;
		if (subSize == SIM_NUMBER_ONE) {
			imsi = getImsiForSubscription(telephonyManager, subInfoList.get(0));
			stringBuilder.append(imsi).append(",");
		} else if (subSize < SIM_NUMBER_ONE) { // SIM卡不存在
			imsi = null;
		} else { // 双卡设备
			// API 22 and later can ask SubscriptionManager for the default data subscription;
			// older releases use the siminfo provider on a background thread instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
				imsi = getDefaultDataImsi(context, subInfoList, telephonyManager);
			} else {
				// Returns at once, so the value appended below is whatever imsi already held; the
				// thread's result reaches the field only when the handler processes its message.
				fetchImsiAsync(context, telephonyManager);
			}
			stringBuilder.append(imsi).append(",");


		}

		stringBuilder.deleteCharAt(stringBuilder.length() - 1);
		return stringBuilder.toString();

	}

	/**
	 * 获取设备的SIM卡序列号
	 *
	 * @param context 上下文
	 * @return simId
	 */
	@SuppressLint({"NewApi", "MissingPermission"})
	private String getSimSerialNumbers(Context context, List<SubscriptionInfo> subInfoList, TelephonyManager telephonyManager) {
		StringBuilder stringBuilder = new StringBuilder();
		// 多卡时获取当前数据卡的序列号
		int subSize = subInfoList != null ? subInfoList.size() : 0;
		if (subSize == SIM_NUMBER_ONE) {
			simSerial = getSimSerialForSubscription(telephonyManager, subInfoList.get(0));
			stringBuilder.append(simSerial).append(",");
		} else if (subSize < SIM_NUMBER_ONE) { // SIM卡不存在
			simSerial = null;
		} else { // 双卡设备
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
				simSerial = getDefaultDataSimSerial(context, subInfoList, telephonyManager);
			} else {
				// Same asynchronous path as the IMSI branch: the appended simSerial is the value
				// held before the thread reports.
				fetchSimSerialAsync(context, telephonyManager);
			}
			stringBuilder.append(simSerial).append(",");
		}

		stringBuilder.deleteCharAt(stringBuilder.length() - 1);
		return stringBuilder.toString();

	}

	private void fetchSimSerialAsync(final Context context, final TelephonyManager telephonyManager) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Slot 0 is tried first and slot 1 only when slot 0 has no siminfo row or is
					// not data-connected, so at most one message is posted; the siminfo _id is
					// passed on as the number for the reflective calls.
					int subId = querySubId(context, 0);
					if (subId != -1 && getDataState(telephonyManager, subId) == TelephonyManager.DATA_CONNECTED) {
						Message msg = handler.obtainMessage();
						msg.what = 10002;
						msg.obj = getSimSerialForSlot(telephonyManager, subId);
						handler.sendMessage(msg);
					} else {
						subId = querySubId(context, 1);
						if (subId != -1 && getDataState(telephonyManager, subId) == TelephonyManager.DATA_CONNECTED) {
							Message msg = handler.obtainMessage();
							msg.what = 10002;
							msg.obj = getSimSerialForSlot(telephonyManager, subId);
							handler.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(10001);
				}
			}
		}).start();

	}

	private void fetchImsiAsync(final Context context, final TelephonyManager telephonyManager) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Same slot 0 then slot 1 search as the serial fetch, posting the IMSI of the
					// first data-connected entry under code 10001.
					int subId = querySubId(context, 0);
					if (subId != -1 && getDataState(telephonyManager, subId) == TelephonyManager.DATA_CONNECTED) {
						Message msg = handler.obtainMessage();
						msg.what = 10001;
						msg.obj = getImsiForSlot(telephonyManager, subId);
						handler.sendMessage(msg);
					} else {
						subId = querySubId(context, 1);
						if (subId != -1 && getDataState(telephonyManager, subId) == TelephonyManager.DATA_CONNECTED) {
							Message msg = handler.obtainMessage();
							msg.what = 10001;
							msg.obj = getImsiForSlot(telephonyManager, subId);
							handler.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// An empty message has a null obj, which handleMessage treats as blank and
					// ignores.
					handler.sendEmptyMessage(10001);
				}
			}
		}).start();

	}

	/**
	 * Returns the _id of the first siminfo row whose sim_id equals the given slot number, or -1
	 * when the provider gives no cursor or no rows; the finally block closes the cursor on every
	 * path, including the early return.
	 */
	private int querySubId(Context context, int phoneNum) {
		Uri SIMINFO_URI = Uri.parse("content://telephony/siminfo");
		Cursor cursor = null;
		ContentResolver resolver = context.getApplicationContext().getContentResolver();
		try {
			cursor = resolver.query(SIMINFO_URI, new String[] { "_id,sim_id" }, "sim_id = ?",
					new String[] { String.valueOf(phoneNum) }, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getInt(cursor.getColumnIndex("_id"));
			}

		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return -1;
	}

	@SuppressLint("NewApi")
	private String getDefaultDataImsi(Context context, List<SubscriptionInfo> subInfos, TelephonyManager telephonyManager) {
		String defaultDataImsi = "";

		SubscriptionManager mSubscriptionManager = SubscriptionManager.from(context.getApplicationContext());
		if (mSubscriptionManager != null) {
			// The method is reached by reflection, so a release without it throws out of this
			// method unchecked; a null result leaves the empty string.
			SubscriptionInfo activeDataSubInfo = invokeSubscriptionInfoMethod(mSubscriptionManager,
					"getDefaultDataSubscriptionInfo", null);
			if (activeDataSubInfo != null) {
				// The default data slot is mapped back to an entry of the active list, so the IMSI
				// is read with that entry's subscription ID.
				defaultDataImsi = getImsiForSubscription(telephonyManager,findSubInfoBySlot(subInfos, activeDataSubInfo.getSimSlotIndex()));
			}

		}

		return defaultDataImsi;
	}

	@SuppressLint("NewApi")
	private String getDefaultDataSimSerial(Context context, List<SubscriptionInfo> subInfoList, TelephonyManager telephonyManager) {
		String defaultDataimel = "";

		SubscriptionManager mSubscriptionManager = SubscriptionManager.from(context.getApplicationContext());
		if (mSubscriptionManager != null) {
			SubscriptionInfo activeDataSubInfo = invokeSubscriptionInfoMethod(mSubscriptionManager,
					"getDefaultDataSubscriptionInfo", null);
			if (activeDataSubInfo != null) {
				defaultDataimel = getSimSerialForSubscription(telephonyManager, findSubInfoBySlot(subInfoList, activeDataSubInfo.getSimSlotIndex()));
			}

		}

		return defaultDataimel;
	}

	/**
	 * Returns the last entry whose slot index matches, or the first entry when none does; the list
	 * must be non-empty, which holds here because callers reach it only with two or more
	 * subscriptions.
	 */
	@SuppressLint({"NewApi"})
	private static SubscriptionInfo findSubInfoBySlot(List<SubscriptionInfo> infos, int slot) {
		SubscriptionInfo si = infos.get(0);
		for (SubscriptionInfo info : infos) {
			if (info.getSimSlotIndex() == slot)  {
				si = info;
			}
		}

		return si;
	}

	@SuppressLint({"NewApi", "MissingPermission"})
	private String getImsiForSubscription(TelephonyManager mTelephonyManager, SubscriptionInfo subInfo) {
		String imsiStr;
		// Tries getSubscriberId(int), then getSubscriberIdGemini, then the no-argument default; a
		// blank or "null" result from a reflective call also falls back to the default.
		try {
			imsiStr = callStringMethod(mTelephonyManager, "getSubscriberId", subInfo.getSubscriptionId());
		} catch (Exception ex) {
			try {
				imsiStr = callStringMethod(mTelephonyManager, "getSubscriberIdGemini",
						subInfo.getSubscriptionId());
			} catch (Exception exx) {
				imsiStr = mTelephonyManager.getSubscriberId();
			}

		}
		return StringUtils2.isBlank(imsiStr) ? mTelephonyManager.getSubscriberId() : imsiStr;
	}

	/**
	 * Same fallback chain as getImsiForSubscription, but passes the given number unchanged, which
	 * the background threads take from the siminfo _id column.
	 */
	@SuppressLint({"NewApi", "MissingPermission"})
	private String getImsiForSlot(TelephonyManager mTelephonyManager, int slotId) {
		String imsiStr;
		try {
			imsiStr = callStringMethod(mTelephonyManager, "getSubscriberId", slotId);
		} catch (Exception ex) {
			try {
				imsiStr = callStringMethod(mTelephonyManager, "getSubscriberIdGemini", slotId);
			} catch (Exception exx) {
				imsiStr = mTelephonyManager.getSubscriberId();
			}

		}
		return StringUtils2.isBlank(imsiStr) ? mTelephonyManager.getSubscriberId() : imsiStr;
	}

	/**
	 * Falls back from getDataState(int) to getDataStateGemini to the no-argument state; the
	 * background threads compare the result with DATA_CONNECTED.
	 */
	@SuppressLint({"NewApi", "MissingPermission"})
	private int getDataState(TelephonyManager mTelephonyManager, int slotId) {
		int dataState;

		try {
			dataState = callIntMethod(mTelephonyManager, "getDataState", slotId);
		} catch (Exception ex) {
			try {
				dataState = callIntMethod(mTelephonyManager, "getDataStateGemini", slotId);
			} catch (Exception exx) {
				dataState = mTelephonyManager.getDataState();
			}
		}
		return dataState;
	}

	@SuppressLint({"NewApi", "MissingPermission"})
	private String getSimSerialForSubscription(TelephonyManager mTelephonyManager,SubscriptionInfo subInfo) {
		String simSerial;

		try {
			// Unlike the IMSI lookup, the serial is requested with the card's slot index rather
			// than its subscription ID.
			simSerial = callStringMethod(mTelephonyManager, "getSimSerialNumber", subInfo.getSimSlotIndex());
		} catch (Exception ex) {
			try {
				simSerial = callStringMethod(mTelephonyManager, "getSimSerialNumberGemini",
						subInfo.getSimSlotIndex());
			} catch (Exception exx) {
				simSerial = mTelephonyManager.getSimSerialNumber();
			}

		}
		return StringUtils2.isBlank(simSerial) ? mTelephonyManager.getSimSerialNumber() : simSerial;
	}

	@SuppressLint({"NewApi", "MissingPermission"})
	private String getSimSerialForSlot(TelephonyManager mTelephonyManager,int slotId) {
		String simSerial;

		try {
			simSerial = callStringMethod(mTelephonyManager, "getSimSerialNumber", slotId);
		} catch (Exception ex) {
			try {
				simSerial = callStringMethod(mTelephonyManager, "getSimSerialNumberGemini", slotId);
			} catch (Exception exx) {
				simSerial = mTelephonyManager.getSimSerialNumber();
			}

		}
		return StringUtils2.isBlank(simSerial) ? mTelephonyManager.getSimSerialNumber() : simSerial;
	}

	private static String callStringMethod(TelephonyManager mTelephonyManager,
			String methodName, int slotId) {

		Object result;
		// API 21 gets a long parameter and every other level an int; for slot 1 on API 21 the
		// lookup is getMethod(name, long.class) with Long 1, so a method declared with the other
		// width raises NoSuchMethodException and the caller moves to its next fallback.
		if (Build.VERSION.SDK_INT >= 22) {
			result = invokeMethod(mTelephonyManager, methodName, new Object[]{new Integer(slotId)}, new Class[]{Integer.TYPE});
		} else if (Build.VERSION.SDK_INT == 21) {
			result = invokeMethod(mTelephonyManager, methodName, new Object[]{new Long(slotId)}, new Class[]{Long.TYPE});
		} else {
			result = invokeMethod(mTelephonyManager, methodName, new Object[]{new Integer(slotId)}, new Class[]{Integer.TYPE});
		}
		// A null return maps to null, which the callers treat as blank.
		return result != null ? result.toString() : null;

	}

	private static Object invokeMethod(Object reflectObj, String methodName,
			Object[] objParams, Class[] classParams) {
		Class reflectClass;
		try {
			reflectClass = Class.forName(reflectObj.getClass().getName());
			Method method;
			// getMethod finds only public methods, inherited ones included; null arguments or
			// types select the no-argument overload.
			if (null == objParams || null == classParams) {
				method = reflectClass.getMethod(methodName);
				return method.invoke(reflectObj);
			}
			method = reflectClass.getMethod(methodName, classParams);
			return method.invoke(reflectObj, objParams);
		} catch (Throwable throwable) {
			// Rethrows the original failure unchanged, such as NoSuchMethodException or
			// InvocationTargetException, without declaring it, so the callers' catch of Exception
			// can try the next method name.
			throw sneakyThrow(throwable);
		}
	}

	private static int callIntMethod(TelephonyManager mTelephonyManager,
			String methodName, int slotId) {

		Object result;
		if (Build.VERSION.SDK_INT >= 22) {
			result = invokeMethod(mTelephonyManager, methodName, new Object[]{new Integer(slotId)}, new Class[]{Integer.TYPE});
		} else if (Build.VERSION.SDK_INT == 21) {
			result = invokeMethod(mTelephonyManager, methodName, new Object[]{new Long(slotId)}, new Class[]{Long.TYPE});
		} else {
			result = invokeMethod(mTelephonyManager, methodName, new Object[]{new Integer(slotId)}, new Class[]{Integer.TYPE});
		}

		// A non-null result is parsed from its string form; null gives -2, which never equals
		// DATA_CONNECTED.
		return result != null ? Integer.parseInt(result.toString()) : -2;

	}

	/**
	 * 获取设备的IMSI
	 * @param context 上下文
	 * @return IMSI
	 */
	@SuppressLint("MissingPermission")
	public String getImsi(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Null is returned only when the telephony service is unavailable; otherwise the SIM-count
		// branches of getSubscriberIds decide the result.
		if (telephonyManager != null) {
			return getSubscriberIds(context,getActiveSubscriptions(context),telephonyManager);
		}

		return null;
	}

	/**
	 * 获取设备的SIM卡序列号
	 * @param context 上下文
	 * @return simId
	 */
	@SuppressLint("MissingPermission")
	public String getSimSerialNumber(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			return getSimSerialNumbers(context,getActiveSubscriptions(context),telephonyManager);
		}

		return null;
	}

	private SubscriptionInfo invokeSubscriptionInfoMethod(Object reflectObj,
			String methodName, Object[] objParams) {
		// Null parameter types make invokeMethod look up the no-argument overload; the cast throws
		// ClassCastException if the method returns another type.
		return (SubscriptionInfo) invokeMethod(reflectObj, methodName,
				objParams, null);
	}

	@SuppressLint("NewApi")
	private List<SubscriptionInfo> getActiveSubscriptions(Context context) {
		SubscriptionManager mSubscriptionManager = SubscriptionManager
				.from(context.getApplicationContext());
		// A null from either step is counted as zero cards by the builders.
		return mSubscriptionManager != null ? mSubscriptionManager
				.getActiveSubscriptionInfoList() : null;
	}

	/**
	 * The generic cast lets a checked Throwable leave a method with no throws clause; the
	 * RuntimeException return type only lets callers write throw sneakyThrow(...), since a value
	 * is never actually returned.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
		throw (T) throwable;
	}
}
