/*
 * Stores a small set of app settings in one SharedPreferences file named after the package, with
 * one enum constant per key. Writes go through set, which serializes the value with Gson and
 * applies the edit on a single-thread scheduler owned by that constant, then reports the result on
 * the Android main thread. Reads are synchronous: each per-type getter returns the stored value
 * only when the constant's declared type matches, and otherwise returns the given default.
 * getObject decodes JSON constants into the type carried by their TypeToken.
 * SharedPreferencesCompat finishes each edit with apply when that method is found, and with commit
 * otherwise.
 */
package com.landelin.yifeng.work.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.landelin.yifeng.work.pojo.YFDrugUsage;
import com.landelin.yifeng.work.pojo.YFFreightRule;
import com.landelin.yifeng.work.pojo.config.YFDrugCategorySum;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * 键值对，文件名为 {@link Context#getPackageName()} + "_preferences"，
 * 键(Key)为 {@link YFSharedPreferences#name()}，值(Value)为Json数据
 */
public enum YFSharedPreferences {
    /**
     * SDK版本
     */
    VERSION(0, TypeToken.get(String.class)),
    DRUG_USAGE(Type.JSON, TypeToken.get(YFDrugUsage.class)),
    DRUG_CATEGORY(Type.JSON, TypeToken.get(YFDrugCategorySum.class)),
    REMARK(0, TypeToken.get(String.class)),
    /**
     * 运费规则
     */
    FREIGHT_RULE(Type.JSON, TypeToken.get(YFFreightRule.class));

    private static final String TAG = "YFSharedPreferences";
    private static final Gson GSON = new Gson();
    /**
     * This is an instance field, so each constant gets its own single-thread executor: writes to
     * the same key run one at a time in call order, while writes to different keys may run at the
     * same time.
     */
    private Scheduler SCHEDULER = Schedulers.from(Executors.newSingleThreadExecutor());
    /**
     * Holds one of the Type codes, which decides which getter returns real data and whether
     * getString strips the JSON quotes.
     */
    private int type;
    private TypeToken<?> token;

    YFSharedPreferences(int type) {
        this(type, null);
    }

    YFSharedPreferences(int type, TypeToken<?> token) {
        this.type = type;
        this.token = token;
    }

    public void clear() {
    }

    private SharedPreferences getSharePreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public interface Type {
        int STRING = 0;
        int BOOLEAN = 1;
        int INTEGER = 2;
        int LONG = 3;
        int FLOAT = 4;
        int DOUBLE = 5;
        int JSON = 6;
    }

    /**
     * 设置数据(异步)
     */
    public <T> void set(final Context context, final T value, final Consumer<Boolean> consumer) {
        // Observable.just rejects null, so a null value throws here at the call and never reaches
        // putAndApply.
        Observable.just(value).observeOn(SCHEDULER).map(new Function<T, Boolean>() {
            @Override
            public Boolean apply(T value) throws Exception {
                putAndApply(context, value);
                return true;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e(TAG, TAG, throwable);
            }
        });
    }

    /**
     * Fire-and-forget form: it makes the same asynchronous write and ignores the result.
     */
    public <T> void set(final Context context, final T value) {
        set(context, value, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                //empty
            }
        });
    }

    /**
     * Every value, strings included, is stored as JSON under name(); getString reads a STRING key
     * back without its quotes. If serialising fails, nothing is put, but apply still runs.
     */
    private <T> void putAndApply(Context context, T value) throws Exception {
        //若是保存语句出错，不影响正常业务
        final SharedPreferences.Editor mEditor = getSharePreferences(context).edit();
        try {
            mEditor.putString(name(), GSON.toJson(value));
        } catch (Exception e) {
            //empty
        }
        SharedPreferencesCompat.apply(mEditor);
    }

    @Nullable
    public String getString(Context context) {
        return getString(context, null);
    }

    @Nullable
    public String getString(Context context, @Nullable String defaultValue) {
        final SharedPreferences sp = getSharePreferences(context);
        final String value = sp.getString(name(), defaultValue);
        // The contains() check tells a stored value from the fallback: a stored "\"abc\"" is
        // parsed back to abc, while a missing key returns defaultValue unparsed.
        if (type == Type.STRING && value != null && sp.contains(name())) {
            return GSON.fromJson(value, String.class);
        }
        return value;
    }

    public boolean getBoolean(Context context, boolean defaultValue) {
        // Returns defaultValue without reading the file whenever this constant is not declared
        // BOOLEAN; getInt, getLong and getFloat follow the same rule for their own types.
        if (type == Type.BOOLEAN) {
            return getSharePreferences(context).getBoolean(name(), defaultValue);
        } else {
            return defaultValue;
        }
    }

    public int getInt(Context context, int defaultValue) {
        if (type == Type.INTEGER) {
            return getSharePreferences(context).getInt(name(), defaultValue);
        }
        return defaultValue;
    }

    private long getLong(Context context, long defaultValue) {
        if (type == Type.LONG) {
            return getSharePreferences(context).getLong(name(), defaultValue);
        }
        return defaultValue;
    }

    private float getFloat(Context context, float defaultValue) {
        if (type == Type.FLOAT) {
            return getSharePreferences(context).getFloat(name(), defaultValue);
        }
        return defaultValue;
    }

    public <T> T getObject(Context context) {
        try {
            // Only JSON constants are decoded; any Gson failure is swallowed and, as with a
            // non-JSON constant, the result is null.
            if (type == Type.JSON) {
                final String value = getString(context, this.name());
                if (value != null) {
                    return GSON.fromJson(value, token.getType());
                }
            }
        } catch (Exception e) {
            //empty
        }
        return null;
    }

    /**
     * Unlike the getters, remove and contains act on the key passed in, not on this constant's
     * name().
     */
    public void remove(Context context, String key) {
        SharedPreferences.Editor mEditor = getSharePreferences(context).edit();
        mEditor.remove(key);
        SharedPreferencesCompat.apply(mEditor);
    }

    public void clear(Context context) {
        // Clears every key in the shared file, not only this constant's key.
        SharedPreferences.Editor mEditor = getSharePreferences(context).edit();
        mEditor.clear();
        SharedPreferencesCompat.apply(mEditor);
    }

    public boolean contains(Context context, String key) {
        SharedPreferences sp = getSharePreferences(context);
        return sp.contains(key);
    }

    public Map<String, ?> getAll(Context context) {
        SharedPreferences sp = getSharePreferences(context);
        return sp.getAll();
    }

    private static class SharedPreferencesCompat {
        /**
         * Looked up once when the class loads; it is null if Editor has no apply method.
         */
        private static final Method sApplyMethod = findApply();

        private static Method findApply() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Calls apply through reflection when it was found; if apply is missing or the invoke
         * throws, the edit is written with commit instead.
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            editor.commit();
        }
    }
}
