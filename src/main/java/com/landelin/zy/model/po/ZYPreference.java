/*
 * Stores one string configuration value under a string key as a Realm object, which Gson can also
 * fill from JSON "key" and "value" fields. The key is the primary key, so at most one stored
 * preference exists per key. Unlike the other records, it extends RealmObject rather than
 * implementing RealmModel.
 */
package com.landelin.zy.model.po;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_landelin_zy_model_po_ZYPreferenceRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * 配置值
 */
public class ZYPreference extends RealmObject implements com_landelin_zy_model_po_ZYPreferenceRealmProxyInterface {

    @SerializedName("key")
    @PrimaryKey
    private String key;

    @SerializedName("value")
    private String value;

    public ZYPreference() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Sets both key and value at once. The value may be null.
     */
    public ZYPreference(String key, String value) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$key(key);
        realmSet$value(value);
    }

    public String getKey() {
        return realmGet$key();
    }

    public void setKey(String key) {
        realmSet$key(key);
    }

    public String getValue() {
        return realmGet$value();
    }

    public void setValue(String value) {
        realmSet$value(value);
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public String realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$key(String key) {
        this.key = key;
    }

    @Override
    public void realmSet$value(String value) {
        this.value = value;
    }
}
