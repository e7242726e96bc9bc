/*
 * Holds the settings for one medicine type as a Realm record: taboo, take time and way, a
 * processing method id, a medicine type number and a list of metering values. Records are
 * identified by the string uid, which is the primary key, not by the numeric id, so nothing stops
 * two records from sharing an id. The public accessors delegate to realmGet$/realmSet$ methods,
 * which read and write the fields on a plain instance.
 */
package com.landelin.zy.model.po;

import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.com_landelin_zy_model_po_ZYMedicineTypeRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

@RealmClass
public class ZYMedicineType implements RealmModel, com_landelin_zy_model_po_ZYMedicineTypeRealmProxyInterface {

    /**
     * uid 主键
     */
    @PrimaryKey
    private String uid;

    /**
     * Kept separate from uid. It is not a key, so uniqueness is not enforced for it.
     */
    private Long id;
    private String taboo;
    private String takeTime;
    private String takeWay;
    /**
     * Ordered Realm list of ZYMeteringValue items. It stays null until setValues is called.
     */
    private RealmList<ZYMeteringValue> values;
    private Long prodMethodId;
    /**
     * Stored as a plain Long value, not as a link to another Realm object.
     */
    private Long medicineType;

    /**
     * The only constructor leaves every field null, including values. Callers must check getValues
     * for null before iterating it.
     */
    public ZYMedicineType() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getUid() {
        return realmGet$uid();
    }

    public void setUid(String uid) {
        realmSet$uid(uid);
    }

    public Long getId() {
        return realmGet$id();
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    public String getTaboo() {
        return realmGet$taboo();
    }

    public void setTaboo(String taboo) {
        realmSet$taboo(taboo);
    }

    public String getTakeTime() {
        return realmGet$takeTime();
    }

    public void setTakeTime(String takeTime) {
        realmSet$takeTime(takeTime);
    }

    public String getTakeWay() {
        return realmGet$takeWay();
    }

    public void setTakeWay(String takeWay) {
        realmSet$takeWay(takeWay);
    }

    public RealmList<ZYMeteringValue> getValues() {
        return realmGet$values();
    }

    public void setValues(RealmList<ZYMeteringValue> values) {
        realmSet$values(values);
    }

    public Long getProdMethodId() {
        return realmGet$prodMethodId();
    }

    public void setProdMethodId(Long prodMethodId) {
        realmSet$prodMethodId(prodMethodId);
    }

    public Long getMedicineType() {
        return realmGet$medicineType();
    }

    public void setMedicineType(Long medicineType) {
        realmSet$medicineType(medicineType);
    }

    @Override
    public Long realmGet$id() {
        return id;
    }

    @Override
    public Long realmGet$medicineType() {
        return medicineType;
    }

    @Override
    public Long realmGet$prodMethodId() {
        return prodMethodId;
    }

    @Override
    public String realmGet$taboo() {
        return taboo;
    }

    @Override
    public String realmGet$takeTime() {
        return takeTime;
    }

    @Override
    public String realmGet$takeWay() {
        return takeWay;
    }

    @Override
    public String realmGet$uid() {
        return uid;
    }

    /**
     * The interface needs the raw RealmList type here and in realmSet$values; the typed getValues
     * and setValues wrap them.
     */
    @Override
    public RealmList realmGet$values() {
        return values;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }

    @Override
    public void realmSet$medicineType(Long medicineType) {
        this.medicineType = medicineType;
    }

    @Override
    public void realmSet$prodMethodId(Long prodMethodId) {
        this.prodMethodId = prodMethodId;
    }

    @Override
    public void realmSet$taboo(String taboo) {
        this.taboo = taboo;
    }

    @Override
    public void realmSet$takeTime(String takeTime) {
        this.takeTime = takeTime;
    }

    @Override
    public void realmSet$takeWay(String takeWay) {
        this.takeWay = takeWay;
    }

    @Override
    public void realmSet$uid(String uid) {
        this.uid = uid;
    }

    @Override
    public void realmSet$values(RealmList values) {
        this.values = values;
    }
}
