/*
 * Holds app-wide static state for this module: the host config, the application context, the
 * selected patient and store ids, and cached config data, store and source. init must run first,
 * because getConfig returns null otherwise and every method that calls through it would then throw
 * a NullPointerException. Config data is loaded lazily from preferences and cached until
 * resetConfigData. The Realm default configuration is built on first use, per doctor id. Store and
 * patient ids feed the service query, the web URL placeholders and the uid strings.
 */
package com.landelin.zy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.landelin.zy.http.data.ZYConfigData;
import com.landelin.zy.model.vo.ZYMedicineStoreVO;
import com.landelin.zy.model.vo.ZYMedicineTypeVO;
import com.landelin.zy.utils.ZYPreferences;
import com.landelin.zy.utils.ZYUtils;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.List;
import java.util.Locale;

public class ZYStore {

  private static final String TAG = "ZYMedicineStoreVO";
  private static final String TAG_PREFIX = "XRStore-";

  private static ZYConfig mConfig;
  private static ZYConfigData mConfigData;
  @SuppressLint("StaticFieldLeak") private static Context mContext;

  private static long mPatientId = -1;
  private static long mStoreId = -1;
  private static ZYMedicineStoreVO mStore;
  private static ZYSource mSource;

  /**
   * Only the application context is kept, so the static reference does not hold an activity. The
   * default Realm configuration is removed so that the next getRealmInstance builds a fresh one
   * for the current doctor.
   */
  public static void init(Context context, ZYConfig config) {
    mConfig = config;
    mContext = context.getApplicationContext();
    Realm.init(mContext);
    Realm.removeDefaultConfiguration();
  }

  /**
   * Builds the default configuration only when none is set. For doctor id 42 the file is named
   * zy42.realm, at schema version 7, and the file is deleted if a migration would be needed.
   * Calling invalidate forces a rebuild on the next call, for example after the doctor changes.
   */
  public static Realm getRealmInstance() {
    if (Realm.getDefaultConfiguration() == null) {
      RealmConfiguration realmConfiguration
          = new RealmConfiguration.Builder()
          .name("zy" + getDoctorId() + ".realm")
          .deleteRealmIfMigrationNeeded()
          .schemaVersion(7)
          .build();
      Realm.setDefaultConfiguration(realmConfiguration);
    }
    return Realm.getDefaultInstance();
  }

  public static void invalidate() {
    Realm.removeDefaultConfiguration();
  }

  /**
   * Created once from the config data available at first call; resetConfigData does not rebuild
   * it.
   */
  public static ZYSource getSource() {
    if (mSource == null) {
      mSource = new ZYSource(getConfigData());
    }
    return mSource;
  }

  public static long getPatientId() {
    return mPatientId;
  }

  public static long getStoreId() {
    return mStoreId;
  }

  /**
   * Cached after the first lookup. A null result is not cached as found, so the lookup runs again
   * on the next call.
   */
  @Nullable
  public static ZYMedicineStoreVO getStore() {
    if (mStore == null) {
      mStore = getStore(mStoreId);
    }
    return mStore;
  }

  public static long getDoctorId() {
    return mConfig.getDoctorId();
  }

  public static void setPatientId(long patientId) {
    ZYStore.mPatientId = patientId;
  }

  /**
   * Clearing mStore makes the next getStore look up the new id instead of returning the old store.
   */
  public static void setStoreId(long storeId) {
    ZYStore.mStoreId = storeId;
    mStore = null;
  }

  public static Context getApplicationContext() {
    return mContext;
  }

  public static <T> T createService(Class<T> clz) {
    return getConfig().createService(clz);
  }

  public static void logD(String tag, String msg) {
    getConfig().logD(TAG_PREFIX + tag, msg);
  }

  public static void logI(String tag, String msg) {
    getConfig().logI(TAG_PREFIX + tag, msg);
  }

  public static void logW(String tag, String msg) {
    getConfig().logW(TAG_PREFIX + tag, msg, null);
  }

  public static void logW(String tag, Throwable t) {
    getConfig().logW(TAG_PREFIX + tag, null, t);
  }

  public static void logW(String tag, String msg, Throwable t) {
    getConfig().logW(TAG_PREFIX + tag, msg, t);
  }

  public static void eventLog(String event) {
    getConfig().eventLog(event);
  }

  /**
   * A null or empty url does nothing. Otherwise the placeholders are filled in: with store 3 and
   * patient 9, "s={storeId}&p={patientId}" becomes "s=3&p=9".
   */
  public static void openWeb(Context context, String url) {
    if (!TextUtils.isEmpty(url)) {
      getConfig().onWeb(context, url
          .replace("{storeId}", String.valueOf(getStoreId()))
          .replace("{patientId}", String.valueOf(getPatientId())));
    }
  }

  public static void resetConfigData() {
    mConfigData = null;
  }

  /**
   * Loaded from preferences once and then cached; a null load is retried on each call.
   */
  public static ZYConfigData getConfigData() {
    if(mConfigData == null){
      mConfigData = ZYPreferences.CONFIG.get();
    }
    return mConfigData;
  }

  @Nullable
  public static List<ZYMedicineTypeVO> getMedicineTypes() {
    ZYConfigData data = getConfigData();
    if (data != null) {
      return data.getMedicineTypes();
    }
    logW(TAG, "getMedicineTypes(long):ConfigData not exists.");
    return null;
  }
  public static List<String> getMakingMethod() {
    ZYConfigData data = getConfigData();
    if (data != null) {
      return data.getCommonMakingMethod();
    }
    return null;
  }

  @Nullable
  public static ZYMedicineTypeVO getMedicineTypes(long medicineTypeId) {
    List<ZYMedicineTypeVO> medicineTypes = getMedicineTypes();
    if (!ZYUtils.isEmpty(medicineTypes)) {
      for (ZYMedicineTypeVO medicineType : medicineTypes) {
        if (medicineType.getId() == medicineTypeId) {
          return medicineType;
        }
      }
    }
    return null;
  }

  @Nullable
  public static List<ZYMedicineStoreVO> getStores() {
    ZYConfigData data = getConfigData();
    if (data != null) {
      return data.getDrugStores();
    }
    return null;
  }

  /**
   * The warning is logged only when the store list is null or empty, not when the list exists but
   * has no match.
   */
  @Nullable
  public static ZYMedicineStoreVO getStore(long storeId) {
    List<ZYMedicineStoreVO> stores = getStores();
    if (!ZYUtils.isEmpty(stores)) {
      for (ZYMedicineStoreVO store : stores) {
        if (store.getId() == storeId) {
          return store;
        }
      }
    } else {
      logW(TAG, "StoreId=" + storeId + " not exists");
    }
    return null;
  }

  private static ZYConfig getConfig() {
    if (mConfig == null) {
      Log.w(TAG, "ZYMedicineStoreVO is not initialized.");
    }
    return mConfig;
  }

  /**
   * Locale.ROOT keeps plain ASCII digits. Store 3 and patient 9 give "3:9", and with recordTime
   * 100 the result is "3:9:100".
   */
  public static String uid() {
    return String.format(Locale.ROOT, "%d:%d", getStoreId(), getPatientId());
  }

  public static String uid(long recordTime) {
    return String.format(Locale.ROOT, "%d:%d:%d",
        getStoreId(), getPatientId(), recordTime);
  }
}
