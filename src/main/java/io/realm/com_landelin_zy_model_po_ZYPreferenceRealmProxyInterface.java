package io.realm;

/**
 * The accessors of the persisted fields of {@link com.landelin.zy.model.po.ZYPreference}, as Realm's
 * annotation processor would write them; the model implements them over its fields.
 */
public interface com_landelin_zy_model_po_ZYPreferenceRealmProxyInterface {

    String realmGet$key();

    String realmGet$value();

    void realmSet$key(String key);

    void realmSet$value(String value);
}
