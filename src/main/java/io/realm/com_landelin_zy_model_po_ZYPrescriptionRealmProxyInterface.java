package io.realm;

import io.realm.RealmList;

/**
 * The accessors of the persisted fields of {@link com.landelin.zy.model.po.ZYPrescription}, as Realm's
 * annotation processor would write them; the model implements them over its fields.
 */
public interface com_landelin_zy_model_po_ZYPrescriptionRealmProxyInterface {

    RealmList realmGet$additives();

    Long realmGet$consultFeeInFen();

    String realmGet$diagnosis();

    Boolean realmGet$isHideSpec();

    Long realmGet$medicineTypeId();

    RealmList realmGet$medicineTypes();

    RealmList realmGet$medicines();

    Long realmGet$patientId();

    Long realmGet$storeId();

    void realmSet$additives(RealmList additives);

    void realmSet$consultFeeInFen(Long consultFeeInFen);

    void realmSet$diagnosis(String diagnosis);

    void realmSet$isHideSpec(Boolean isHideSpec);

    void realmSet$medicineTypeId(Long medicineTypeId);

    void realmSet$medicineTypes(RealmList medicineTypes);

    void realmSet$medicines(RealmList medicines);

    void realmSet$patientId(Long patientId);

    void realmSet$storeId(Long storeId);
}
