/*
 * Persists a prescription draft in Realm, one record per patient id, holding the store, selected
 * medicine type, diagnosis, fee, a hide flag and three lists of linked Realm objects. Each public
 * getter and setter forwards to a realmGet$/realmSet$ accessor instead of touching the field. When
 * Realm's generated proxy subclass overrides those accessors, reads and writes on a managed
 * instance go to the database, while an unmanaged instance simply uses its own fields. The
 * constructor prepares a proxy instance's Realm context before any accessor can be called.
 */
package com.landelin.zy.model.po;

import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.com_landelin_zy_model_po_ZYPrescriptionRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

@RealmClass
public class ZYPrescription implements RealmModel, com_landelin_zy_model_po_ZYPrescriptionRealmProxyInterface {

    //Constructor
    public ZYPrescription() {
        // Generated proxy subclasses call this constructor too; only they are RealmObjectProxy
        // instances, so only they get their Realm object context injected, and plain new
        // ZYPrescription() objects skip this step.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Realm requires primary keys to be unique, so at most one stored prescription exists per
     * patient id.
     */
    @PrimaryKey
    private Long patientId;                            //就诊人id
    private Long storeId;                              //门店ID
    private Long medicineTypeId;                       //药品类型ID
    private String diagnosis;                          //诊断
    private Long consultFeeInFen;                      //收费（分）
    /**
     * Boxed Boolean, so it is null when never set, and getHideSpec() passes that null through to
     * callers.
     */
    private Boolean isHideSpec;                        //是否隐藏处方信息
    /**
     * medicines and additives share the element type ZYMedicine but are stored as separate lists,
     * so objects of the same kind are told apart only by which list holds them.
     */
    private RealmList<ZYMedicine> medicines;           //中药处方药材
    private RealmList<ZYMedicine> additives;           //中药处方中的辅料
    private RealmList<ZYMedicineType> medicineTypes;   //药品类型

    //Getters and Setters
    public Long getStoreId() {
        return realmGet$storeId();
    }

    public void setStoreId(Long storeId) {
        realmSet$storeId(storeId);
    }

    public Long getPatientId() {
        return realmGet$patientId();
    }

    public void setPatientId(Long patientId) {
        realmSet$patientId(patientId);
    }

    public Long getMedicineTypeId() {
        return realmGet$medicineTypeId();
    }

    public void setMedicineTypeId(Long medicineTypeId) {
        realmSet$medicineTypeId(medicineTypeId);
    }

    public String getDiagnosis() {
        return realmGet$diagnosis();
    }

    public void setDiagnosis(String diagnosis) {
        realmSet$diagnosis(diagnosis);
    }

    /**
     * The fee accessors drop the unit from their names but read and write consultFeeInFen
     * directly, so callers must pass and expect that field's unit.
     */
    public Long getConsultFee() {
        return realmGet$consultFeeInFen();
    }

    public void setConsultFee(Long consultFeeInFen) {
        realmSet$consultFeeInFen(consultFeeInFen);
    }

    public Boolean getHideSpec() {
        return realmGet$isHideSpec();
    }

    public void setHideSpec(Boolean isHideSpec) {
        realmSet$isHideSpec(isHideSpec);
    }

    public RealmList<ZYMedicine> getMedicines() {
        return realmGet$medicines();
    }

    public void setMedicines(RealmList<ZYMedicine> medicines) {
        realmSet$medicines(medicines);
    }

    public RealmList<ZYMedicine> getAdditives() {
        return realmGet$additives();
    }

    public void setAdditives(RealmList<ZYMedicine> additives) {
        realmSet$additives(additives);
    }

    public RealmList<ZYMedicineType> getMedicineTypes() {
        return realmGet$medicineTypes();
    }

    public void setMedicineTypes(RealmList<ZYMedicineType> medicineTypes) {
        realmSet$medicineTypes(medicineTypes);
    }

    /**
     * Accessors required by the proxy interface: on an unmanaged instance they just read or write
     * the field, and on a managed one the generated proxy overrides them.
     */
    @Override
    public RealmList realmGet$additives() {
        return additives;
    }

    @Override
    public Long realmGet$consultFeeInFen() {
        return consultFeeInFen;
    }

    @Override
    public String realmGet$diagnosis() {
        return diagnosis;
    }

    @Override
    public Boolean realmGet$isHideSpec() {
        return isHideSpec;
    }

    @Override
    public Long realmGet$medicineTypeId() {
        return medicineTypeId;
    }

    @Override
    public RealmList realmGet$medicineTypes() {
        return medicineTypes;
    }

    @Override
    public RealmList realmGet$medicines() {
        return medicines;
    }

    @Override
    public Long realmGet$patientId() {
        return patientId;
    }

    @Override
    public Long realmGet$storeId() {
        return storeId;
    }

    @Override
    public void realmSet$additives(RealmList additives) {
        this.additives = additives;
    }

    @Override
    public void realmSet$consultFeeInFen(Long consultFeeInFen) {
        this.consultFeeInFen = consultFeeInFen;
    }

    @Override
    public void realmSet$diagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    @Override
    public void realmSet$isHideSpec(Boolean isHideSpec) {
        this.isHideSpec = isHideSpec;
    }

    @Override
    public void realmSet$medicineTypeId(Long medicineTypeId) {
        this.medicineTypeId = medicineTypeId;
    }

    @Override
    public void realmSet$medicineTypes(RealmList medicineTypes) {
        this.medicineTypes = medicineTypes;
    }

    @Override
    public void realmSet$medicines(RealmList medicines) {
        this.medicines = medicines;
    }

    @Override
    public void realmSet$patientId(Long patientId) {
        this.patientId = patientId;
    }

    @Override
    public void realmSet$storeId(Long storeId) {
        this.storeId = storeId;
    }
}
