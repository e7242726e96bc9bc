/*
 * Typed handles on JSON strings kept under fixed keys in the store returned by
 * KCFProvider.value(). Each Value pairs a key with a Gson target type: set serialises any object
 * with the shared Gson, and get parses the stored text back into that type. The config handle
 * overrides get so callers receive a new Config when nothing usable is stored, while the other
 * handles yield null then. Every read and write goes straight to the store; nothing is cached
 * here.
 */
package com.landelin.doctor.value;

import com.garronor.doctor.provider.KCFProvider;
import com.garronor.doctor.provider.model.view.doctor.DoctorViewModel;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.landelin.doctor.data.Config;
import com.landelin.hippo.utils.log.Logger;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 保存在{@link ValueProvider}中的值，每一项以JSON存于自己的键下。
 */
public class Values {

    /**
     * Log tag for parse failures in get.
     */
    private static final String TAG = "Values";

    /**
     * Shared by every handle for both reading and writing.
     */
    private static final Gson GSON = new Gson();

    /** 当前登录的医生 */
    public static final Value<DoctorViewModel> doctor = new Value<>("doctor", DoctorViewModel.class);

    /** 退出登录时保留的医生，以登录ID为键 */
    public static final Value<Map<Long, DoctorViewModel>> doctors =
            new Value<>("doctors", new TypeToken<Map<Long, DoctorViewModel>>() {}.getType());

    /** 设置，未保存时为默认设置 */
    public static final Value<Config> config = new Value<Config>("config", Config.class) {
        @Override
        public Config get() {
            Config config = super.get();
            // Covers both an absent key and JSON that fails to parse, since super.get returns null
            // in both cases, so callers never get null here and cannot tell the two apart.
            return config == null ? new Config() : config;
        }
    };

    /** 上传签名 */
    public static final Value<String> signaturePrivate = new Value<>("signaturePrivate", String.class);
    /**
     * Same String handling as signaturePrivate, each under its own key.
     */
    public static final Value<String> signaturePublic = new Value<>("signaturePublic", String.class);
    public static final Value<String> signatureXRCOS = new Value<>("signatureXRCOS", String.class);

    public static class Value<T> {

        private final String key;
        /**
         * A Type rather than a Class, so a generic target such as the doctors Map, built with a
         * TypeToken, keeps its type arguments for Gson.
         */
        private final Type type;

        /**
         * Package-private, so handles are only made in this package, as the fields above do.
         */
        Value(String key, Type type) {
            this.key = key;
            this.type = type;
        }

        /**
         * 未保存或无法解析时返回null
         */
        public T get() {
            String json = KCFProvider.value().get(key);
            if (json == null) {
                return null;
            }
            try {
                return GSON.fromJson(json, type);
            } catch (JsonParseException e) {
                // Malformed data is logged and then handled like an absent value instead of
                // reaching the caller as an exception.
                Logger.w2Sys(TAG, e);
                return null;
            }
        }

        /**
         * 任何可转为该类型JSON的对象都可保存，例如字段名与值的Map
         */
        public void set(Object value) {
            // The value is serialised as it is, with no check against T. A null becomes the JSON
            // text null, which get then parses back to null.
            KCFProvider.value().set(key, GSON.toJson(value));
        }

        public int remove() {
            return KCFProvider.value().remove(key);
        }

        /**
         * getValue and setValue are aliases of get and set, with setValue taking the typed
         * argument.
         */
        public T getValue() {
            return get();
        }

        public void setValue(T value) {
            set(value);
        }
    }
}
