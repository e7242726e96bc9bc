/*
 * Stores typed settings as JSON strings in Realm, one row per enum constant keyed by the
 * constant's name. set() serialises any value with a shared Gson and writes it inside a
 * transaction. get() reads the row back and deserialises it with the constant's TypeToken,
 * returning null when the row is missing, empty or unparsable.
 */
package com.landelin.zy.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.landelin.zy.ZYStore;
import com.landelin.zy.http.data.ZYConfigData;
import com.landelin.zy.model.po.ZYPreference;

import io.realm.Realm;

public enum ZYPreferences {

    CONFIG(TypeToken.get(ZYConfigData.class));

    private static final Gson GSON = new Gson();

    private TypeToken mTypeToken;

    ZYPreferences(TypeToken typeToken) {
        mTypeToken = typeToken;
    }

    public <T> void set(T value) {
        // copyToRealmOrUpdate overwrites the row with the same primary key, so repeated sets
        // replace the value rather than add rows.
        ZYPreference preference = new ZYPreference(this.name(), GSON.toJson(value));
        Realm realm = ZYStore.getRealmInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(preference);
        realm.commitTransaction();
        realm.close();
    }

    @Nullable
    public <T> T get() {
        // The value is copied out before the Realm instance is closed, as in set().
        Realm realm = ZYStore.getRealmInstance();
        ZYPreference preference = realm.where(ZYPreference.class)
                .equalTo("key", this.name())
                .findFirst();
        String value = preference == null ? null : preference.getValue();
        realm.close();
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            // T is inferred at the call site, so a caller expecting a type other than the
            // constant's token gets a ClassCastException there.
            return GSON.fromJson(value, mTypeToken.getType());
        } catch (JsonSyntaxException e) {
            ZYStore.logW(this.name(), e);
            return null;
        }
    }
}
