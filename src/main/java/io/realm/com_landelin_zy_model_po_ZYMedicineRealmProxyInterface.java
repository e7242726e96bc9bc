package io.realm;

/**
 * The accessors of the persisted fields of {@link com.landelin.zy.model.po.ZYMedicine}, as Realm's
 * annotation processor would write them; the model implements them over its fields.
 */
public interface com_landelin_zy_model_po_ZYMedicineRealmProxyInterface {

    Long realmGet$id();

    boolean realmGet$isProvide();

    boolean realmGet$isSupportMethod();

    String realmGet$makingMethod();

    String realmGet$name();

    Long realmGet$num();

    Long realmGet$priceInLi();

    Integer realmGet$source();

    String realmGet$sourceKey();

    String realmGet$spec();

    void realmSet$id(Long id);

    void realmSet$isProvide(boolean isProvide);

    void realmSet$isSupportMethod(boolean isSupportMethod);

    void realmSet$makingMethod(String makingMethod);

    void realmSet$name(String name);

    void realmSet$num(Long num);

    void realmSet$priceInLi(Long priceInLi);

    void realmSet$source(Integer source);

    void realmSet$sourceKey(String sourceKey);

    void realmSet$spec(String spec);
}
