/*
 * Wraps one nullable Integer so that a list of numbers can be kept in a Realm list such as
 * ZYMedicineType.values. It also implements Serializable, so it can be passed where Java
 * serialization is used.
 */
package com.landelin.zy.model.po;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;
import io.realm.com_landelin_zy_model_po_ZYMeteringValueRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

@RealmClass
public class ZYMeteringValue implements RealmModel, com_landelin_zy_model_po_ZYMeteringValueRealmProxyInterface,
        Serializable {

    private Integer value;

    public ZYMeteringValue() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Stores the value through the accessor, the same path setValue uses.
     */
    public ZYMeteringValue(Integer value) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$value(value);
    }

    public Integer getValue() {
        return realmGet$value();
    }

    public void setValue(Integer value) {
        realmSet$value(value);
    }

    @Override
    public Integer realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$value(Integer value) {
        this.value = value;
    }
}
