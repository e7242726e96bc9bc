package io.realm;

import io.realm.RealmList;

/**
 * The accessors of the persisted fields of {@link com.landelin.zy.model.po.ZYMedicineType}, as Realm's
 * annotation processor would write them; the model implements them over its fields.
 */
public interface com_landelin_zy_model_po_ZYMedicineTypeRealmProxyInterface {

    Long realmGet$id();

    Long realmGet$medicineType();

    Long realmGet$prodMethodId();

    String realmGet$taboo();

    String realmGet$takeTime();

    String realmGet$takeWay();

    String realmGet$uid();

    RealmList realmGet$values();

    void realmSet$id(Long id);

    void realmSet$medicineType(Long medicineType);

    void realmSet$prodMethodId(Long prodMethodId);

    void realmSet$taboo(String taboo);

    void realmSet$takeTime(String takeTime);

    void realmSet$takeWay(String takeWay);

    void realmSet$uid(String uid);

    void realmSet$values(RealmList values);
}
