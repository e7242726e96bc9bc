/*
 * Keeps an in-memory DoctorViewModel for the current login, and callers always receive a non-null
 * object. The constructor first loads a key into a static field, once per process, then fills the
 * cache. getDoctor re-syncs whenever the cache is missing or has a non-positive login id. sync
 * assembles the model from Values.doctor, the department row in the database, an XRPreferences
 * flag and the stored Preference. When no one is logged in, or when assembly fails, it falls back
 * to a placeholder with login id -1.
 */
package com.garronor.doctor.provider.work.doctor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.garronor.doctor.provider.KCFProvider;
import com.garronor.doctor.provider.R;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartmentInfoDao;
import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.garronor.doctor.provider.dal.pojo.Preference;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.landelin.doctor.value.Values;
import com.landelin.hippo.utils.FileUtils;
import com.landelin.hippo.utils.log.Logger;

import java.io.InputStream;
import java.sql.SQLException;

/**
 * 处理本地登录的缓存工具类
 */
public class KCFAuthKeeper {

    private static final String TAG = "KCFAuthKeeper";

    /**
     * Static, so it is shared by all instances; it is filled only while it is still empty.
     */
    private static String KEY;

    private DoctorViewModel mDoctorCache;

    public KCFAuthKeeper(Context context) {
        initSecretKey(context);
        getDoctor();
    }

    @NonNull
    public DoctorViewModel getDoctor() {
        // The placeholder carries login id -1, so while logged out every getDoctor call runs sync
        // again.
        if (mDoctorCache == null || mDoctorCache.getLoginId() <= 0) {
            sync();
        }
        return mDoctorCache;
    }

    @NonNull
    public synchronized DoctorViewModel sync() {

        try {
            // A null result is retried once. If it is still null, or an exception is thrown, the
            // check after the catch substitutes the placeholder.
            if (getLoginId() > 0) {
                mDoctorCache = getLoginDoctor();
                if (mDoctorCache == null) {
                    mDoctorCache = getLoginDoctor();
                }
            } else {
                mDoctorCache = getDefaultDoctor();
            }
        } catch (Exception e) {
            Logger.w(TAG, e);
        }

        // Guarantees the @NonNull contract even when the try block threw before assigning.
        if (mDoctorCache == null) {
            mDoctorCache = getDefaultDoctor();
        }

        return mDoctorCache;

    }

    @Nullable
    private DoctorViewModel getLoginDoctor() throws SQLException {
        // Returns null when Values.doctor holds nothing. Otherwise the fields below are set on the
        // object that get() returned.
        DoctorViewModel mDoctor = Values.doctor.get();
        if (mDoctor != null) {

            // You can get other infos from anywhere, if null returned, you can set default values when using the
            // doctor.
            DepartmentInfo departmentInfo = ((DepartmentInfoDao) DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_INFO)).getDepartmentInfo();
            if (departmentInfo != null) {
                // deptId always takes the department's id, but departmentId changes only when that
                // id is positive. With no department row, deptId becomes -1 and departmentId is
                // left unchanged.
                mDoctor.setDeptId(departmentInfo.getId());
                if (departmentInfo.getId() > 0) {
                    mDoctor.setDepartmentId(departmentInfo.getId());
                }
            } else {
                mDoctor.setDeptId(-1L);
            }

            // From new pref.
            mDoctor.setExperienceMode(XRPreferences.getBoolean(150, false));

            Preference preferenceObject = Preferences.PREFERENCE.getObjectSync();
            // Without a stored Preference, the patient remark type keeps whatever value the doctor
            // object already had.
            if (preferenceObject != null) {
                mDoctor.setPatientRemarkType(preferenceObject.getPatientInfoShow());
            }

            return mDoctor;
        }
        return null;
    }

    @NonNull
    private DoctorViewModel getDefaultDoctor() {
        DoctorViewModel mDoctor = new DoctorViewModel();
        mDoctor.setLoginId(-1L);
        return mDoctor;
    }

    /**
     * 从图片 ic_logo 的最后8位读取密钥.
     */
    private static void initSecretKey(Context context) {
        // Returns early once KEY is set. Otherwise it skips to the final 8 bytes of the raw
        // resource and assigns KEY only when all 8 are read. A short read leaves KEY empty and
        // logs a warning, and the stream is closed in finally.
        if (!TextUtils.isEmpty(KEY)) {
            return;
        }
        context = context.getApplicationContext();
        InputStream is = null;
        try {
            is = context.getResources().openRawResource(R.raw.ic_logo);
            byte[] bytes = new byte[8];
            is.skip(is.available() - 8);
            int length = is.read(bytes, 0, 8);
            if (length == 8) {
                KEY = new String(bytes);
            }
            if (TextUtils.isEmpty(KEY)) {
                Logger.w2Sys(TAG, "Key is Empty.");
            }
        } catch (Exception e) {
            Logger.w2Sys(TAG, e);
        } finally {
            FileUtils.close(is);
        }
    }

    /**
     * Boxed id from KCFProvider; sync treats any value of 0 or less as logged out.
     */
    private Long getLoginId() {
        return KCFProvider.loginId();
    }

}
