package io.realm;

/**
 * The accessors of the persisted fields of {@link com.landelin.zy.model.po.ZYMeteringValue}, as Realm's
 * annotation processor would write them; the model implements them over its fields.
 */
public interface com_landelin_zy_model_po_ZYMeteringValueRealmProxyInterface {

    Integer realmGet$value();

    void realmSet$value(Integer value);
}
