package com.garronor.doctor.provider.bll.doctor;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.garronor.doctor.provider.bll.BaseManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.UserPreferenceDao;
import com.garronor.doctor.provider.dal.pojo.UserPreference;
import com.landelin.hippo.controls.ABInteractor;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;

/**
 * 用户配置项管理，存储于数据库
 *
 */
public class UserPreferenceManager extends BaseManager implements ABInteractor {

    public static final String TAG = "UserPreferenceManager";

    /** 单例实例 */
    private static UserPreferenceManager mInstance;

    /**
     * get single instance
     * @return instance
     */
    public static UserPreferenceManager getInstance(){
        // Double-checked lazy creation. The field is not volatile, so another thread may observe
        // it before construction is complete.
        if (mInstance == null) {
            synchronized (UserPreferenceManager.class) {
                if (mInstance == null) {
	                mInstance = new UserPreferenceManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Replaces the shared instance, for example with a substitute; passing null makes the next
     * getInstance build a fresh one.
     */
    public static void setInstance(UserPreferenceManager instance) {
        mInstance = instance;
    }

    /**
     * Delete data by specified key.
     * @param key key
     * @return the number of the deleted object(s).
     */
    public int deleteByKey(long key) {
        // Returns 0 both when nothing matched and when the delete failed; failures are logged only
        // as warnings.
        int number = 0;
        try {
            Dao<UserPreference, Long> dao = (UserPreferenceDao) DatabaseHelper.getXDao(DaoAlias
                    .USER_PREFERENCE);
            DeleteBuilder<UserPreference, Long> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("key", key);
            number = deleteBuilder.delete();
        } catch (SQLException e) {
            Logger.w(TAG, e);
        }
        return number;
    }

    /**
     * Insert new data, or replace old data which has the same key if exists.
     * @param key key
     * @param value value
     * @return the number of affected rows of the DB.
     */
    public int createOrUpdate(long key, Object value) {
        int number = 0;
        // Null values are never stored; the call returns 0 and leaves any existing row alone. To
        // remove a key use deleteByKey.
        if (value == null) {
            return number;
        }

        try {
            UserPreferenceDao dao = (UserPreferenceDao) DatabaseHelper.getXDao
                    (DaoAlias.USER_PREFERENCE);
            // Every value is stored as its toString() text; the typed getValue overloads parse it
            // back.
            UserPreference userPreference = new UserPreference(key, value.toString());
            Dao.CreateOrUpdateStatus status = dao.createOrUpdate(userPreference);
            if (status != null) {
                number = status.getNumLinesChanged();
            }
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return number;
    }


    /**
     * 返回配置值
     * @param key  key
     * @return result or null if the key is not exist
     */
    public String getValue(long key) {
        try {
            UserPreferenceDao dao = (UserPreferenceDao) DatabaseHelper.getXDao
                    (DaoAlias.USER_PREFERENCE);
            UserPreference userPreference = dao.queryForId(key);
            // Null means the key is absent or the read failed.
            return userPreference == null ? null : userPreference.getValue();
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return null;
    }

    /**
     * 返回配置值
     * @param key key
     * @param defaultValue defaultValue
     * @return result if the key is not exist, return defaultValue.
     */
    public boolean getValue(long key, boolean defaultValue) {
        try {
            String value = getValue(key);
            if (value == null) {
                return defaultValue;
            }
            // Any text other than "true" (case ignored) reads as false, so a corrupt value yields
            // false instead of the default.
            return Boolean.valueOf(value);
        } catch (Exception e) {
            Logger.e(TAG, e);
            return defaultValue;
        }
    }

    /**
     * 返回配置值
     * @param key key
     * @param defaultValue defaultValue
     * @return result if the key is not exist, return defaultValue.
     */
    public int getValue(long key, int defaultValue) {
        try {
            String value = getValue(key);
            if (value == null) {
                return defaultValue;
            }
            // Non-numeric or out-of-range text throws NumberFormatException, caught below, so the
            // default is returned; e.g. a stored "3.5" gives defaultValue.
            return Integer.valueOf(value);
        } catch (Exception e) {
            Logger.e(TAG, e);
            return defaultValue;
        }
    }

    /**
     * 返回配置值
     * @param key key
     * @param defaultValue defaultValue
     * @return result if the key is not exist, return defaultValue.
     */
    public long getValue(long key, long defaultValue) {
        try {
            String value = getValue(key);
            if (value == null) {
                return defaultValue;
            }
            // Same parsing rule as the int overload: unparsable text yields defaultValue.
            return Long.valueOf(value);
        } catch (Exception e) {
            Logger.e(TAG, e);
            return defaultValue;
        }
    }


    /**
     * 添加或修改配置值
     * @param key key
     * @param value value
     * @return affected row
     */
    @Deprecated
    public static int putValue(long key, Object value) {
        // Goes through the shared instance, so any instance set by setInstance receives the call.
        return getInstance().createOrUpdate(key, value);
    }

    /**
     * 清除配置值
     * @param key key
     * @return affected row
     */
    @Deprecated
    public static int clearValue(long key) {
        return getInstance().deleteByKey(key);
    }
}
