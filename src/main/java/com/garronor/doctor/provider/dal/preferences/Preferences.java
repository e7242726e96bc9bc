/*
 * Each constant names one setting stored as a DoctorPreference row keyed by the constant's name,
 * with a type code and a group. The type picks the encoding: 0x06 values are written as Gson JSON
 * and read back with the constant's TypeToken. Other values are written with String.valueOf and
 * parsed by the getter matching the code: 0x01 Boolean, 0x02 Integer, 0x03 Long, 0x04 Float, 0x05
 * Double. The Sync methods hit the DAO on the calling thread. set and the callback getters run
 * them on one shared single-thread scheduler and deliver results on the Android main thread.
 */
package com.garronor.doctor.provider.dal.preferences;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorPreferenceDao;
import com.garronor.doctor.provider.dal.pojo.AppCommonConfig;
import com.garronor.doctor.provider.dal.pojo.CasebookTemplate;
import com.garronor.doctor.provider.dal.pojo.DoctorPreference;
import com.garronor.doctor.provider.dal.pojo.Features;
import com.garronor.doctor.provider.dal.pojo.Illness;
import com.garronor.doctor.provider.dal.pojo.Letter;
import com.garronor.doctor.provider.dal.pojo.LoginError;
import com.garronor.doctor.provider.dal.pojo.Preference;
import com.garronor.doctor.provider.dal.pojo.PushEventLog;
import com.garronor.doctor.provider.dal.pojo.VerifyStatus;
import com.garronor.doctor.provider.dal.pojo.clinic.BookingManagerData;
import com.garronor.doctor.provider.dal.pojo.followup.FollowUpCenterData;
import com.garronor.doctor.provider.dal.pojo.followup.PatientFollowUp;
import com.garronor.doctor.provider.model.network.http.response.document.DocumentCenterData;
import com.garronor.doctor.provider.model.network.http.response.independ.medical.MedicalCenterResponse;
import com.garronor.doctor.provider.model.view.worksite.OffLines;
import com.garronor.doctor.provider.model.view.worksite.Practice;
import com.garronor.doctor.provider.model.view.worksite.WorkSite;
import com.garronor.doctor.provider.ws.field.XRPopupField;
import com.garronor.doctor.provider.ws.result.XRDoctorInfoResult;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 偏好设置类，另有一部分preference见{@link AppPreferences}
 *
 */
public enum Preferences {

    VIDEO_MESSAGE_UPDATE(0x01, 0x00),

    /**
     * This, WEB_SOCKET_SINCE, TIMELINE_UPDATED and TIMELINE_MAX_SCORE are the only constants with
     * group 0x01, the value clearByGroup takes to drop rows together.
     */
    WEB_SOCKET_INIT_OVER_VERSION(0x00, 0x01),

    PATIENT_CHAT_SESSION_TOP(0x02, 0x00),
    /**
     * Every 0x06 constant passes a TypeToken because getObjectSync calls token.getType();
     * constants built with two arguments get a null token.
     */
    PREFERENCE(0x06, 0x00, TypeToken.get(Preference.class)),

    // web socket 实时模式
    WEB_SOCKET_SINCE(0x03, 0x01),

    // http 长连接
    HTTP_SYNC_SINCE(0x03, 0x00),

    DOCTOR_INFO(0x06, 0x00, TypeToken.get(XRDoctorInfoResult.class)),

    /**
     * An anonymous TypeToken subclass keeps the generic List<Practice> type, which
     * TypeToken.get(Class) cannot express.
     */
    PRACTICES(0x06, 0x00, new TypeToken<List<Practice>>(){}),

    DEPARTMENT_PRACTICES(0x06, 0x00, new TypeToken<List<Practice>>(){}),

    VERIFY_FLAGS(0x06, 0x00, TypeToken.get(VerifyStatus.class)),

    SCORE_REMIND(0x01, 0x00),

    SCHEDULE_EVENT_LAST_TIME(0x03, 0x00),

    WS_SINCE(0x03, 0x00),

    WS_FIRST_CONNECTION(0x01, 0x00),

    POPUP(0x06, 0x00, TypeToken.get(XRPopupField.class)),

    DASHBOARD_REPORT(0x00, 0x00),

    FAMOUS(0x00, 0x00),

    CHAT_TIMELINE(0x01, 0x00),

    WORKSITE(0x06, 0x00, TypeToken.get(WorkSite.class)),

    OFFLINES(0x06, 0x00, TypeToken.get(OffLines.class)),

    DOCTOR_INFO_UPDATED(0x03, 0x00),

    TIMELINE_UPDATED(0x03, 0x01),

    TIMELINE_MAX_SCORE(0x03, 0x01),

    // 登录获得的 token 的有效期，单位 毫秒
    TOKEN_MILLIS(0x03, 0x00),

    FEATURES(0x06, 0x00, TypeToken.get(Features.class)),

    // 是否开启扬声器模式
    SPEAKER_MODE(0x01, 0x00),

    PUSH_EVENT_LOG(0x06, 0x00, TypeToken.get(PushEventLog.class)),

    PUSH_PLATFORM(0x02, 0x00),

    /**
     * Decimal 6 and 0 are the same codes as 0x06 and 0x00.
     */
    MEDICAL_CENTER(6, 0, TypeToken.get(MedicalCenterResponse.class)),

    /** 文档中心 **/
    DOCUMENT_CENTER(6, 0, TypeToken.get(DocumentCenterData.class)),
    DOCUMENT_HISTORY(6, 0, new TypeToken<List<String>>(){}),
    DOCUMENT_HOT_WORDS(6, 0, new TypeToken<List<String>>(){}),

    EVENT_LOG_ALARM(0x01, 0x00),

    DEBUG_PROTECTED(0x01, 0x00),

    CLINIC_ADDRESS(0x06, 0x00, new TypeToken<Map<Long, String>>(){}),

    SERVICE_TYPES(0x06, 0x00, new TypeToken<List<String>>(){}),

    APP_COMMON_CONFIG(0x06, 0x00, TypeToken.get(AppCommonConfig.class)),

    APPOINT_MANAGER(0x06, 0x00, TypeToken.get(BookingManagerData.class)),

    ARTICLE_FONT_SIZE(0x02, 0x00),

    FONT_SIZE(0x02, 0x00),

    BOOK_MODE(0x02, 0x00),

    CASEBOOK_TEMPLATE(0x06, 0x00, TypeToken.get(CasebookTemplate.class)),

    DEPT_CASEBOOK_TEMPLATE(0x06, 0x00, TypeToken.get(CasebookTemplate.class)),

    // 病症信息
    ILLNESS(0x06, 0x00, TypeToken.get(Illness.class)),

    LETTER(0x06, 0x00, TypeToken.get(Letter.class)),

    // 首页活动图片弹出间隔时间
    DOCTOR_POP_TIME(0x03, 0x00),

    //日程title的历史记录
    SCHEDULE_TITLE_HISTORY(0x06, 0x00, new TypeToken<List<String>>(){}),

    PATIENT_FOLLOW_UP(0x06, 0x00, new TypeToken<List<PatientFollowUp>>(){}),

    // 跟踪医嘱模板列表
    TEMPLATE_CENTER(0x06, 0x00, TypeToken.get(FollowUpCenterData.class)),

    //登录返回的错误数据
    LOGIN_ERR(0x06, 0x00, TypeToken.get(LoginError.class)),

    SHAKE_SUPPORT(0x01, 0x00),
    SHAKE_REMINDER_CLOSE(0x01, 0x00),

    DOCTOR_QR_URL(0x00, 0x00),

    ILLNESS_TIP(0x01, 0x00),

    /**
     * The constant name, lowercase here, is also the stored row key, so renaming any constant
     * makes it read a different row.
     */
    individuation(0x06, 0x00, TypeToken.get(Individuation.class));

    private int type;

    private int group;

    private TypeToken<?> token;

    /**
     * Gives type 0, group 0 and a null token.
     */
    Preferences() {

        this(0, 0);
    }

    Preferences(int type, int group) {

        this(type, group, null);
    }

    Preferences(int type, int group, TypeToken<?> token) {

        this.type = type;
        this.group = group;
        this.token = token;
    }

    /**
     * Writes the given row with createOrUpdate; a SQLException is logged under the constant's name
     * and the write is skipped.
     */
    public void setSync (DoctorPreference preference) {

        try {
            obtainDao().createOrUpdate(preference);
        } catch (SQLException e) {
            Log.w(name(), e);
        }
    }

    public <T> void setSync(T value) {

        // E.g. SCORE_REMIND.setSync(true) stores "true" with type 0x01 and group 0x00 under
        // "SCORE_REMIND"; for non-0x06 types a null value is stored as the text "null".
        DoctorPreference preference = new DoctorPreference(name(), type, group);

        // Object settings become Gson JSON, e.g. a List<String> ["a","b"] is stored as ["a","b"].
        if (type == 0x06) {
            preference.setValue(GsonHelper.getGsonInstance().toJson(value));
        } else {
            preference.setValue(String.valueOf(value));
        }
        setSync(preference);
    }


    public <T> void set(final T value, Action1<Boolean> callback) {

        // The value is handed to SCHEDULER, so setSync runs on its single worker thread in call
        // order; true then reaches the callback on the main thread, while an error is only logged
        // and the callback is not called.
        Observable.just(value).observeOn(SCHEDULER).map(new Func1<T, Boolean>() {
            @Override
            public Boolean call(T t) {
                setSync(value);
                return true;
            }
        }).observeOn(AndroidSchedulers.mainThread())
        .subscribe(callback, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.w(name(), throwable);
            }
        });
    }

    /**
     * Same write with a callback that does nothing.
     */
    public <T> void set(final T value) {
        set(value, new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {

            }
        });
    }

    public void clear() {

        try {
            obtainDao().clearByName(name());
        } catch (SQLException e) {
            Log.w(name(), e);
        }
    }

    @Nullable
    public DoctorPreference getSync() {

        try {
            // The row's id is the constant name; a SQLException is swallowed and gives null, the
            // same as a missing row.
            return obtainDao().queryForId(name());
        } catch (SQLException e) {

            // nothing to do
        }
        return null;
    }

    @Nullable
    public String getStringSync() {

        DoctorPreference preference = getSync();
        if (preference != null) {
            return preference.getValue();
        }
        return null;
    }

    @NonNull
    public String getStringSync(@NonNull String defaultValue) {

        DoctorPreference preference = getSync();
        // The default also covers a row that exists but holds a null value.
        if (preference != null && preference.getValue() != null) {
            return preference.getValue();
        }
        return defaultValue;
    }

    @Nullable
    public Boolean getBooleanSync() {

        // A constant of another type throws even when nothing is stored, e.g. getBooleanSync on
        // FONT_SIZE (0x02).
        String value = getStringSync();

        if (type != 0x01) {
            throw new IllegalAccessException();
        }

        if (value != null) {
            // Boolean.valueOf is true only for "true" in any letter case; any other stored text
            // reads false.
            return Boolean.valueOf(value);
        }

        return null;
    }

    @NonNull
    public Boolean getBooleanSync(boolean defaultValue) {

        String value = getStringSync();

        if (type != 0x01) {
            throw new IllegalAccessException();
        }

        if (value != null) {
            return Boolean.valueOf(value);
        }

        return defaultValue;
    }

    @Nullable
    public Integer getIntegerSync() {

        String value = getStringSync();

        if (type != 0x02) {
            throw new IllegalAccessException();
        }

        if (value != null) {
            // Stored text that is not a decimal int makes Integer.valueOf throw
            // NumberFormatException.
            return Integer.valueOf(value);
        }

        return null;
    }

    @NonNull
    public Integer getIntegerSync(int defaultValue) {

        String value = getStringSync();

        if (type != 0x02) {
            throw new IllegalAccessException();
        }

        if (value != null) {
            return Integer.valueOf(value);
        }

        return defaultValue;
    }

    @Nullable
    public Long getLongSync() {

        String value = getStringSync();

        if (type != 0x03) {
            throw new IllegalAccessException();
        }

        if (value != null) {
            // E.g. a TOKEN_MILLIS row holding "86400000" gives 86400000L.
            return Long.valueOf(value);
        }

        return null;
    }

    @NonNull
    public Long getLongSync(long defaultValue) {

        String value = getStringSync();

        if (type != 0x03) {
            throw new IllegalAccessException();
        }

        if (value != null) {
            return Long.valueOf(value);
        }

        return defaultValue;
    }

    @Nullable
    public Float getFloatSync() {

        String value = getStringSync();

        if (type != 0x04) {
            throw new IllegalAccessException();
        }

        if (value != null) {
            return Float.valueOf(value);
        }

        return null;
    }

    @NonNull
    public Float getFloatSync(float defaultValue) {

        String value = getStringSync();

        if (type != 0x04) {
            throw new IllegalAccessException();
        }

        if (value != null) {
            return Float.valueOf(value);
        }

        return defaultValue;
    }

    @Nullable
    public Double getDoubleSync() {

        String value = getStringSync();

        if (type != 0x05) {
            throw new IllegalAccessException();
        }

        if (value != null) {
            return Double.valueOf(value);
        }

        return null;
    }

    @NonNull
    public Double getDoubleSync(double defaultValue) {

        String value = getStringSync();

        if (type != 0x05) {
            throw new IllegalAccessException();
        }

        if (value != null) {
            return Double.valueOf(value);
        }

        return defaultValue;
    }

    @Nullable
    public <T> T  getObjectSync() {

        String value = getStringSync();

        if (type != 0x06) {
            throw new IllegalAccessException();
        }

        if (value != null) {
            // Parsed with the constant's token type, e.g. DOCUMENT_HISTORY yields a List<String>;
            // the result is returned as the caller's T without a check.
            return GsonHelper.getGsonInstance().fromJson(value, token.getType());
        }

        return null;
    }

    private <T> void get(Func1<String, T> map, Action1<T> callback) {

        // The emitted name only starts the chain; the map function runs a Sync getter on SCHEDULER
        // and its result, possibly null, reaches the callback on the main thread. Errors,
        // including IllegalAccessException for a type mismatch, go to the error action, and the
        // callback is not called.
        Observable.just(name()).observeOn(SCHEDULER).map(map).observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        Logger.w2Sys(name(), throwable);
                    }
                });
    }

    public void getBoolean(Action1<Boolean> callback) {

        get(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String name) {

                return getBooleanSync();
            }
        }, callback);
    }

    public void getInteger(Action1<Integer> callback) {

        get(new Func1<String, Integer>() {
            @Override
            public Integer call(String name) {

                return getIntegerSync();
            }
        }, callback);
    }

    public void getLong(Action1<Long> callback) {

        get(new Func1<String, Long>() {
            @Override
            public Long call(String name) {

                return getLongSync();
            }
        }, callback);
    }

    public void getFloat(Action1<Float> callback) {

        get(new Func1<String, Float>() {
            @Override
            public Float call(String name) {

                return getFloatSync();
            }
        }, callback);
    }

    public void getDouble(Action1<Double> callback) {

        get(new Func1<String, Double>() {
            @Override
            public Double call(String name) {

                return getDoubleSync();
            }
        }, callback);
    }


    public void getString(Action1<String> callback) {

        get(new Func1<String, String>() {
            @Override
            public String call(String s) {
                return getStringSync();
            }
        }, callback);
    }

    public <T> void get(Action1<T> callback) {

        get(new Func1<String, T>() {
            @Override
            public T call(String name) {
                // T is taken from the callback's type, so it must match the constant's token type.
                return getObjectSync();
            }
        }, callback);
    }

    /**
     * A RuntimeException, so the typed getters throw it without throws clauses; its message is
     * fixed.
     */
    public class IllegalAccessException extends RuntimeException {

        public IllegalAccessException() {

            super(ILLEGAL_ACCESS);
        }

        private static final String ILLEGAL_ACCESS = "非法访问(如类型匹配错误等)";
    }

    private static DoctorPreferenceDao obtainDao() throws SQLException {

        // The DAO is looked up on every call, and the cast expects the DOCTOR_PREFERENCE alias to
        // give a DoctorPreferenceDao.
        return (DoctorPreferenceDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_PREFERENCE);
    }

    /**
     * One executor is shared by all constants, so every async set and get runs one at a time in
     * submission order; a get submitted after a set runs after that write.
     */
    private static Scheduler SCHEDULER = Schedulers.from(Executors.newSingleThreadExecutor());


    public static void clearByGroup(int group) {

        try {
            // Static because it spans constants; a SQLException is logged under the enum's class
            // name.
            obtainDao().clearByGroup(group);
        } catch (SQLException e) {
            Logger.w2Sys(Preferences.class.getName(), e);
        }
    }

    /**
     * For the async getters, which deliver null when no row exists: null is replaced by
     * defaultValue before onValue. E.g. new Callback<Boolean>(false) passed to
     * SPEAKER_MODE.getBoolean gives onValue(false) until a value is stored.
     */
    public static abstract class Callback<T> implements Action1<T> {

        public Callback(@NonNull T defaultValue) {

            this.defaultValue = defaultValue;
        }

        @NonNull
        private T defaultValue;

        @Override
        public void call(T value) {

            if (value != null) {
                onValue(value);
            } else {
                onValue(defaultValue);
            }
        }

        public abstract void onValue(@NonNull T value);
    }
}
