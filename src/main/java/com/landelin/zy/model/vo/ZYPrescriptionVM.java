/*
 * A view model for editing a prescription. The constructor first sets defaults: the consult fee
 * and spec flag come from ZYConfigUtils, and the store and medicine type come from ZYStore. It
 * then builds one ZYMedicineTypeVM per known medicine type and applies any saved ZYPrescription on
 * top of those defaults. Most dosage and usage calls delegate to the selected type's view model,
 * which getMedicineTypeVM looks up lazily and caches in medicineTypeVM, so anything that changes
 * medicineTypeId must clear that cache. Price, weight and the all-provided flag are cached in
 * nullable fields that the list setters and price updaters reset to null. getPrescription rebuilds
 * a ZYPrescription from the current state.
 */
package com.landelin.zy.model.vo;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.util.LongSparseArray;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.landelin.zy.ZYStore;
import com.landelin.zy.http.data.ZYRecommendData;
import com.landelin.zy.model.po.ZYBanner;
import com.landelin.zy.model.po.ZYMedicine;
import com.landelin.zy.model.po.ZYMedicineType;
import com.landelin.zy.model.po.ZYPrescription;
import com.landelin.zy.utils.ZYConfigUtils;
import com.landelin.zy.utils.ZYStoreUtils;
import com.landelin.zy.utils.ZYUtils;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ZYPrescriptionVM {

    public static final String COUNT = "{count}";

    private static final String TAG = "ZYPrescriptionVM";

    /**
     * Setters write through to this config object, so the constructor of the next view model reads
     * the persisted fee, spec flag and last medicine type id as its defaults.
     */
    private ZYConfigUtils mConfigUtils;


    //<editor-fold desc="处方">

    private long medicineTypeId;

    /**
     * Held in fen, like the total. It is added once to the total, independent of the usage count.
     */
    private long consultFee;

    /**
     * Boxed so it can be unset; isHideSpec() turns null into false and stores that.
     */
    private Boolean isHideSpec;

    @Nullable
    private String diagnosis;

    @Nullable
    private List<ZYMedicine> medicines;

    @Nullable
    private List<ZYMedicine> additives;
    //</editor-fold>



    private LongSparseArray<ZYMedicineTypeVM> medicineTypes = new LongSparseArray<>();

    /**
     * Cache for getUsagePriceInLi; null means it must be recomputed. setCustomUnitPriceInFen
     * overwrites it directly, and the override lasts until the next list change or price update
     * resets it.
     */
    private Long usagePriceInLi;

    /**
     * Cache for getAdditiveEstimate, holding the summed quantities of medicines and additives;
     * null means it must be recomputed.
     */
    private Long medicineWeight;

    /**
     * Cached lookup of medicineTypes for medicineTypeId; every change of medicineTypeId must null
     * it, or the old type's view model keeps being returned.
     */
    @Nullable
    private ZYMedicineTypeVM medicineTypeVM;

    /**
     * Tri-state cache for isAllProvide: null means not yet computed.
     */
    private Boolean isAllProvide;

    /**
     * The order matters: the config and store defaults are set first, and the saved prescription
     * then overrides only the values it actually carries.
     */
    public ZYPrescriptionVM(Context context, ZYPrescription prescription) {
        mConfigUtils = new ZYConfigUtils(context);

        consultFee = mConfigUtils.getConsultFeeInFen();
        isHideSpec = mConfigUtils.isHideSpec();

        ZYMedicineStoreVO medicineStoreVO = ZYStore.getStore();
        // With no current store, the first listed store becomes current and is also written back
        // to ZYStore, so later ZYStore.getStore calls see it.
        if (medicineStoreVO == null) {
            List<ZYMedicineStoreVO> medicineStores = ZYStore.getStores();
            if (!ZYUtils.isEmpty(medicineStores)) {
                medicineStoreVO = medicineStores.get(0);
                ZYStore.setStoreId(medicineStoreVO.getId());
            }
        }

        if (medicineStoreVO != null) {
            List<Long> medicineTypeIds = medicineStoreVO.getMedicineTypeIds();
            if (!ZYUtils.isEmpty(medicineTypeIds)) {
                // The store's first type is the default, and the last used type wins only if this
                // store offers it. For example, with ids [5, 7], a last id of 7 gives 7 but a last
                // id of 9 gives 5.
                medicineTypeId = medicineTypeIds.get(0);

                Long lastMedicineTypeId = mConfigUtils.getLastMedicineTypeId();
                if (lastMedicineTypeId != null && medicineTypeIds.contains(lastMedicineTypeId)) {
                    medicineTypeId = lastMedicineTypeId;
                }
            }
        }

        // Types missing from this map make getMedicineTypeVM return null, and every delegating
        // getter then falls back to its null, false or zero result.
        List<ZYMedicineTypeVO> medicineTypeVOs = ZYStore.getMedicineTypes();
        if (!ZYUtils.isEmpty(medicineTypeVOs)) {
            for (ZYMedicineTypeVO medicineTypeVO : medicineTypeVOs) {
                medicineTypes.put(medicineTypeVO.getId(), new ZYMedicineTypeVM(medicineTypeVO));
            }
        }

        // A new prescription keeps all the defaults set above.
        if (prescription == null) {
            return;
        }

        if (prescription.getConsultFee() != null) {
            consultFee = prescription.getConsultFee();
        }

        diagnosis = prescription.getDiagnosis();

        if (prescription.getHideSpec() != null) {
            isHideSpec = prescription.getHideSpec();
        }

        // The type, per-type settings and medicine lists are restored only when the saved store is
        // the current one. The fee, diagnosis and spec flag are restored regardless.
        if (prescription.getStoreId() == ZYStore.getStoreId()) {
            if (prescription.getMedicineTypeId() != null) {
                medicineTypeId = prescription.getMedicineTypeId();
            }

            RealmList<ZYMedicineType> realmMedicineTypes = prescription.getMedicineTypes();
            if (!ZYUtils.isEmpty(realmMedicineTypes)) {
                for (ZYMedicineType realmMedicineType : realmMedicineTypes) {
                    // Saved settings fill the matching view models; saved types that are no longer
                    // known are skipped silently.
                    ZYMedicineTypeVM medicineTypeVM = medicineTypes.get(realmMedicineType.getId());
                    if (medicineTypeVM != null) {
                        medicineTypeVM.fill(realmMedicineType);
                    }
                }
            }

            // copy builds new ZYMedicine objects, so the edits made here act on the copies, not on
            // the objects in the saved prescription's lists.
            setMedicines(copy(prescription.getMedicines()));
            setAdditives(copy(prescription.getAdditives()));

            usagePriceInLi = null;
            medicineWeight = null;
        }

        // Clears the cache so the first access resolves the view model for the final
        // medicineTypeId.
        medicineTypeVM = null;
    }




    /**
     * Prefers the store's banner list and otherwise wraps its single banner in a one-element list.
     * It returns null when there is no store or no banner.
     */
    @Nullable
    public List<ZYBanner> getBanners() {
        ZYMedicineStoreVO store = ZYStore.getStore();
        if (store != null) {
            if (!ZYUtils.isEmpty(store.getBanners())) {
                return store.getBanners();
            }
            else if (store.getBanner() != null) {
                return Collections.singletonList(store.getBanner());
            }
        }

        return null;
    }

    //<editor-fold desc="病情">

    public long getConsultFeeInFen() {
        return consultFee;
    }

    /**
     * Also persisted, so the fee entered here becomes the default fee for the next new
     * prescription.
     */
    public void setConsultFeeInFen(long consultFeeInFen) {
        consultFee = consultFeeInFen;
        mConfigUtils.setConsultFeeInFen(consultFeeInFen);
    }

    public boolean isConsultFeeFree() {
        return consultFee == 0;
    }

    @Nullable
    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public long getMedicineTypeId() {
        return medicineTypeId;
    }


    //</editor-fold>

    //<editor-fold desc="剂量">

    public int setMedicineTypeId(long medicineTypeId) {
        if (this.medicineTypeId != medicineTypeId) {
            // Captures the old view model before the id changes, because the next
            // getMedicineTypeVM call must resolve the new one.
            ZYMedicineTypeVM currMedicineTypeVM = getMedicineTypeVM();
            long prevMedicineTypeId = this.medicineTypeId;

            this.medicineTypeId = medicineTypeId;
            this.medicineTypeVM = null;

            ZYMedicineTypeVM newMedicineTypeVM = getMedicineTypeVM();

            if (currMedicineTypeVM != null && newMedicineTypeVM != null) {
                if (currMedicineTypeVM.getMedicineType() == newMedicineTypeVM.getMedicineType()) { //同一剂型，继承所有
                    if (ZYUtils.equals(currMedicineTypeVM.getUsageTemplate(), newMedicineTypeVM.getUsageTemplate())) {
                        newMedicineTypeVM.setValues(currMedicineTypeVM.getValues());
                    }
                    if (currMedicineTypeVM.isShowTakeTime()) {
                        newMedicineTypeVM.setTakeTime(currMedicineTypeVM.getTakeTime());
                    }
                    if (currMedicineTypeVM.isShowTakeWay()) {
                        newMedicineTypeVM.setTakeWay(currMedicineTypeVM.getTakeWay());
                    }

                    newMedicineTypeVM.setTaboo(currMedicineTypeVM.getTaboo());

                }  else { //不同剂型
                    // 3 = 膏方
                    if (currMedicineTypeVM.getMedicineType() == 3L ||
                            newMedicineTypeVM.getMedicineType() == 3L) {
                        // Rolls back both the id and the cache, so a refused switch leaves the
                        // state exactly as it was and skips saving the last type id.
                        this.medicineTypeId = prevMedicineTypeId;
                        this.medicineTypeVM = currMedicineTypeVM;
                        return -1; //NG
                    }

                    newMedicineTypeVM.reset();
                }
            }

            // Only a switch that is accepted and actually changes the id is remembered as the last
            // used type.
            mConfigUtils.setLastMedicineTypeId(medicineTypeId);
        }

        // On an unchanged id this still forces a fresh lookup on the next access.
        medicineTypeVM = null;

        return 0; //OK
    }

    /**
     * Going through the setters also clears the price, weight and provide caches.
     */
    public void clearMedicine() {
        setMedicines(null);
        setAdditives(null);
    }

    //</editor-fold>

    //<editor-fold desc="剂量：属性">

    @Nullable
    public String getMedicineTypeName() {
        ZYMedicineTypeVM vm = getMedicineTypeVM();
        if (vm != null) {
            return vm.getName();
        }

        return null;
    }

    /**
     * Returns -1 when no type is selected; getSupportStores relies on this being negative.
     */
    public long getMedicineType() {
        ZYMedicineTypeVM vm = getMedicineTypeVM();
        if (vm != null) {
            return vm.getMedicineType();
        }

        return -1L;
    }

    public boolean isPaste() {
        ZYMedicineTypeVM vm = getMedicineTypeVM();
        return vm != null && vm.getMedicineType() == 3L;
    }

    /**
     * The additive section is shown only for type 3 and only once at least one medicine has been
     * entered.
     */
    public boolean isAdditiveVisible() {
        ZYMedicineTypeVM vm = getMedicineTypeVM();
        if (vm != null) {
            return vm.getMedicineType() == 3L && !isMedicinesEmpty();
        }

        return false;
    }
    //</editor-fold>

    //<editor-fold desc="剂量：方法">

    public boolean isProdMethodVisible() {
        ZYMedicineTypeVM vm = getMedicineTypeVM();
        return vm != null && vm.getMethod() != null;
    }

    @Nullable
    public Long getProdMethodId() {
        ZYMedicineTypeVM vm = getMedicineTypeVM();
        if (vm != null) {
            ZYMedicineTypeVO.ProdMethod method = vm.getMethod();
            return method != null ? method.getId() : null;
        }

        return null;
    }

    public void setProdMethod(ZYMedicineTypeVO.ProdMethod value) {
        ZYMedicineTypeVM vm = getMedicineTypeVM();
        if (vm != null) {
            vm.setMethod(value);
        }
    }

    @Nullable
    public String getProdMethodName() {
        ZYMedicineTypeVM vm = getMedicineTypeVM();
        if (vm != null) {
            ZYMedicineTypeVO.ProdMethod method = vm.getMethod();
            return method != null ? method.getName(): null;
        }

        return null;
    }

    @Nullable
    public String getProdMethodRemark() {
        ZYMedicineTypeVM vm = getMedicineTypeVM();
        if (vm != null) {
            ZYMedicineTypeVO.ProdMethod method = vm.getMethod();
            return method != null ? method.getRemark(): null;
        }

        return null;
    }
    //</editor-fold>

    //<editor-fold desc="剂量：说明">

    public boolean isIntroVisible() {
        return !TextUtils.isEmpty(getIntro());
    }

    public CharSequence getIntro() {
        ZYMedicineTypeVM vm = getMedicineTypeVM();
        if (vm != null) {
            return vm.getIntro();
        }

        return null;
    }
    //</editor-fold>

    //<editor-fold desc="开方点">

    @Nullable
    public String getStoreName() {
        ZYMedicineStoreVO store = ZYStore.getStore();
        if (store != null) {
            return store.getName();
        }

        return null;
    }

    @Nullable
    public CharSequence getStoreIntro() {
        ZYMedicineStoreVO store = ZYStore.getStore();
        if (store != null) {
            return store.getAttributeRemark();
        }

        return null;
    }

    /**
     * A null store is ignored. After switching the store id, the code tries to keep the same form:
     * it takes the form number of the current type and asks ZYStoreUtils for the matching type id
     * in the new store. A negative answer leaves medicineTypeId unchanged, and the result of
     * setMedicineTypeId is not checked.
     */
    public void setStore(ZYMedicineStoreVO storeVO) {
        if (storeVO == null) {
            return;
        }

        ZYStore.setStoreId(storeVO.getId());

        //试着转一下剂量点。。。所包含的剂型Id
        ZYMedicineTypeVO typeVO = ZYStore.getMedicineTypes(medicineTypeId);
        if (typeVO != null) {
            long medType = typeVO.getMedicineType();
            long medId = ZYStoreUtils.getMedicineTypeId(ZYStore.getMedicineTypes(), storeVO, medType);
            if (medId >= 0) {
                setMedicineTypeId(medId);
            }
        }

        mConfigUtils.setLastStoreId(storeVO.getId());
    }

    //</editor-fold>

    //<editor-fold desc="药品">

    public void switchTo(long storeId, @Nullable List<ZYMedicine> medicines) {
        // Does nothing if the store is already current or is unknown. setStore runs first, so
        // makingMethodSupport checks each medicine against the new store's type. Additives are
        // dropped, and the given list is flagged in place and stored as is.
        if (ZYStore.getStoreId() == storeId) {
            return;
        }

        ZYMedicineStoreVO store = ZYStore.getStore(storeId);
        if (store != null) {
            setStore(store);
            setAdditives(null);

            if (medicines != null) {
                for (ZYMedicine m : medicines) {
                    boolean isSupport = makingMethodSupport(m);
                    m.setSupportMethod(isSupport);
                }
            }

            setMedicines(medicines);
        }
    }

    /**
     * A medicine without a making method is always supported. Otherwise it is supported only if
     * the selected type's usage list contains that method; no selected type or an empty usage list
     * means unsupported.
     */
    private boolean makingMethodSupport(ZYMedicine medicine) {
        if (!ZYUtils.isEmpty(medicine.getMakingMethod())) {
            if (getMedicineTypeVM() != null) {
                // Reads the field directly, which is valid because the getMedicineTypeVM call just
                // above has filled it.
                List<String> usage = medicineTypeVM.getMedicineTypeVO().getUsage();
                if (!ZYUtils.isEmpty(usage)) {
                   return usage.contains(medicine.getMakingMethod())? true: false;
                }
            }
            return false;
        }
        return true;
    }

    public boolean isStoreIntroVisible() {
        return !TextUtils.isEmpty(getStoreIntro());
    }

    @Nullable
    public List<ZYMedicineStoreVO> getSupportStores() {
        // This local holds the form number from getMedicineType rather than a type id, and it is
        // passed to ZYStoreUtils.getStores as such.
        long medicineTypeId = getMedicineType();
        if (medicineTypeId >= 0) {
            return ZYStoreUtils.getStores(ZYStore.getMedicineTypes(), ZYStore.getStores(), medicineTypeId);
        }

        return null;
    }

    public boolean isMedicinesEmpty() {
        return ZYUtils.isEmpty(medicines);
    }

    @Nullable
    public List<ZYMedicine> getMedicines() {
        return medicines;
    }

    /**
     * Stores the given list as is, without copying it, and invalidates the three derived caches.
     */
    public void setMedicines(List<ZYMedicine> medicines) {
        this.medicines = medicines;
        this.usagePriceInLi = null;
        this.isAllProvide = null;
        this.medicineWeight = null;
    }

    public boolean isAdditivesEmpty() {
        return ZYUtils.isEmpty(getAdditives());
    }

    @Nullable
    public List<ZYMedicine> getAdditives() {
        return additives;
    }

    /**
     * Same invalidation as setMedicines, since additives count toward both price and weight.
     */
    public void setAdditives(List<ZYMedicine> additives) {
        this.additives = additives;
        this.usagePriceInLi = null;
        this.isAllProvide = null;
        this.medicineWeight = null;
    }

    @Deprecated
    @Nullable
    public String getAdditiveIntro() {
        ZYMedicineTypeVM vm = getMedicineTypeVM();
        if (vm != null) {
            return vm.getAdditiveIntro();
        }

        return null;
    }

    @Deprecated
    public boolean isAdditiveIntroVisible() {
        return !TextUtils.isEmpty(getAdditiveIntro());
    }

    /**
     * Builds the estimate text: a label, then the weight range shown in a colour span, then an
     * explanatory note on a new line. For example, a weight of 200 gives "60g~100g" (30% and 50%,
     * rounded by %.0f). A null or non-positive weight shows "0g".
     */
    public CharSequence getAdditiveEstimateSequence() {

        Long medicineWeight = getAdditiveEstimate();
        if (medicineWeight == null) {
            medicineWeight = 0L;
        }

        CharSequence s = medicineWeight <= 0? String.valueOf("0g"):
                String.format(Locale.CHINA, "%.0fg~%.0fg", medicineWeight * 0.3D, medicineWeight * 0.5D);

        SpannableStringBuilder builder = new SpannableStringBuilder("* 膏方预计重量：");
        int prefixLen = builder.length();
        builder.append(s);
        builder.setSpan(new ForegroundColorSpan(0xffc7996d), prefixLen, prefixLen + s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append("\n(出膏量约为药材+辅料总重量30%~50%）");

        return builder;
    }

    /**
     * Returns null for non-paste types without caching anything. Otherwise it sums getSafeNum over
     * the medicines and then the additives: for example, medicines of 100 and 50 plus an additive
     * of 30 give 180. The sum stays cached until a list setter or price update resets it.
     */
    public Long getAdditiveEstimate() {

        if (medicineWeight == null) {
            if (!isPaste()) {
                return null;
            }

            medicineWeight = 0L;

            List<ZYMedicine> medicines = getMedicines();
            if (!ZYUtils.isEmpty(medicines)) {
                for (ZYMedicine m : medicines) {
                    medicineWeight += m.getSafeNum();
                }
            }

            medicines = getAdditives();
            if (!ZYUtils.isEmpty(medicines)) {
                for (ZYMedicine m : medicines) {
                    medicineWeight += m.getSafeNum();
                }
            }
        }

        return medicineWeight;
    }

    /**
     * Lazily normalises null to false so the caller always receives a primitive.
     */
    public boolean isHideSpec() {
        if (isHideSpec == null) {
            isHideSpec = false;
        }

        return isHideSpec;
    }

    public void setIsHideSpec(boolean value) {
        isHideSpec = value;
        mConfigUtils.setIsHideSpec(value);
    }

    /**
     * Flips the current value and persists it through setIsHideSpec.
     */
    public void toggleHideSpec() {
        setIsHideSpec(!isHideSpec);
    }

    public boolean isUsageVisible(int idx) {
        ZYMedicineTypeVM vm = getMedicineTypeVM();
        if (vm != null) {
            return vm.isUsageVisible(idx);
        }

        return false;
    }


    public boolean isAdditiveTipsVisible() {
        return true;
    }

    //</editor-fold>

    //<editor-fold desc="开方：剂量">



    public ZYMedicineUsageVM getUsage(int idx) {
        ZYMedicineTypeVM medicineTypeVM = getMedicineTypeVM();
        if (medicineTypeVM != null) {
            return medicineTypeVM.getUsage(idx);
        }

        return null;
    }

    public boolean isUsageVisible() {
        return true;
    }

    public boolean setUsageChecked(int idx) {
        ZYMedicineTypeVM medicineTypeVM = getMedicineTypeVM();
        if (medicineTypeVM != null) {
            return medicineTypeVM.setUsageChecked(idx);
        }

        return false;
    }

    public int getUsagesCount() {
        ZYMedicineTypeVM medicineTypeVM = getMedicineTypeVM();
        if (medicineTypeVM != null) {
            return medicineTypeVM.getUsageCount();
        }

        return 0;
    }

    public boolean isUsageChecked(int idx) {
        ZYMedicineTypeVM medicineTypeVM = getMedicineTypeVM();
        if (medicineTypeVM != null) {
            return medicineTypeVM.isUsageChecked(idx);
        }

        return false;
    }

    @Nullable
    public String getUsageTemplate() {
        ZYMedicineTypeVM medicineTypeVM = getMedicineTypeVM();
        if (medicineTypeVM != null) {
            return medicineTypeVM.getUsageTemplate();
        }

        return null;
    }

    @Nullable
    public List<Integer> getUsageValues() {
        ZYMedicineTypeVM medicineTypeVM = getMedicineTypeVM();
        if (medicineTypeVM != null) {
            return medicineTypeVM.getValues();
        }

        return null;
    }

    public void setUsageValues(List<Integer> values) {
        ZYMedicineTypeVM medicineTypeVM = getMedicineTypeVM();
        if (medicineTypeVM != null) {
            medicineTypeVM.setValues(values);
        }
    }

    //</editor-fold>

    //<editor-fold desc="开方：方法">

    public boolean isShowTakeWay() {
        ZYMedicineTypeVM vm = getMedicineTypeVM();
        return vm != null && vm.isShowTakeWay();
    }

    @Nullable
    public String getTakeWay() {
        ZYMedicineTypeVM vm = getMedicineTypeVM();
        if (vm != null) {
            return vm.getTakeWay();
        }

        return null;
    }

    public void setTakeWay(String value) {
        ZYMedicineTypeVM vm = getMedicineTypeVM();
        if (vm != null) {
            vm.setTakeWay(value);
        }
    }

    public void setTakeTime(String value) {
        ZYMedicineTypeVM vm = getMedicineTypeVM();
        if (vm != null) {
            vm.setTakeTime(value);
        }
    }

    @Nullable
    public String getTakeTime() {
        ZYMedicineTypeVM vm = getMedicineTypeVM();
        if (vm != null) {
            return vm.getTakeTime();
        }

        return null;
    }

    public boolean isShowTakeTime() {
        ZYMedicineTypeVM vm = getMedicineTypeVM();
        return vm != null && vm.isShowTakeTime();
    }

    public void setTaboo(String value) {
        ZYMedicineTypeVM vm = getMedicineTypeVM();
        if (vm != null) {
            vm.setTaboo(value);
        }
    }

    public void appendTaboo(String value) {
        ZYMedicineTypeVM vm = getMedicineTypeVM();
        if (vm != null) {
            vm.appendTaboo(value);
        }
    }

    @Nullable
    public String getTaboo() {
        ZYMedicineTypeVM vm = getMedicineTypeVM();
        if (vm != null) {
            return vm.getTaboo();
        }

        return null;
    }

    /**
     * Never less than 1: a count of 0, or no selected type, gives 1, while a count of 7 stays 7.
     */
    public int getUsageCount() {
        ZYMedicineTypeVM vm = getMedicineTypeVM();
        if (vm != null) {
            return Math.max(vm.getCount(), 1);
        }

        return 1;
    }

    /**
     * Sums the per-item price in li times its quantity over the medicines and additives. For
     * example, 15 li × 10 plus 8 li × 5 gives 190. The result is cached until it is invalidated.
     */
    public long getUsagePriceInLi() {
        if (usagePriceInLi == null) {
            usagePriceInLi = 0L;

            if (medicines != null) {
                for (ZYMedicine m : medicines) {
                    usagePriceInLi += m.getSafePriceInLi() * m.getSafeNum();
                }
            }

            if (additives != null) {
                for (ZYMedicine m : additives) {
                    usagePriceInLi += m.getSafePriceInLi() * m.getSafeNum();
                }
            }
        }

        return usagePriceInLi;
    }

    /**
     * Converts li to fen at 10 li per fen, rounding to the nearest fen, but any positive price
     * costs at least 1 fen. For example, 190 li gives 19, 4 li (rounding to 0) gives 1, and 0 li
     * gives 0.
     */
    public long getUsagePriceInFen() {
        long usagePriceInLi = getUsagePriceInLi();
        if (usagePriceInLi > 0) {
            return Math.max(1, Math.round(usagePriceInLi / 10D));
        }

        return 0;
    }

    /**
     * The per-dose price is multiplied by the usage count, and the consult fee is added once. For
     * example, 7 × 19 + 500 gives 633 fen.
     */
    public long getTotalPriceInFen() {
        return getUsageCount() * getUsagePriceInFen() + getConsultFeeInFen();
    }

    //</editor-fold>

    //<editor-fold desc="费用">

    public CharSequence getTotalPrice() {
        // Converts fen to yuan with two decimals; for example, 633 becomes "￥6.33".
        String yuanPrice = String.format(Locale.CHINA, "￥%.2f", getTotalPriceInFen() / 100D);

        SpannableStringBuilder builder = new SpannableStringBuilder(yuanPrice);

        int index = yuanPrice.indexOf(".");
        if (index < 0) {
            index = yuanPrice.length();
        }

        // Colours everything before the decimal point red, including the currency sign (for
        // example "￥6"). The whole string is coloured if there is no point.
        builder.setSpan(
                new ForegroundColorSpan(Color.RED),
                0,
                index,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The label is inserted after the span is set, so the span shifts right with the text and
        // the label itself stays uncoloured.
        builder.insert(0, "合计：");

        return builder;

    }
    //</editor-fold>

    public boolean isRecommendable() {
        if (isMedicinesEmpty()) {
            return false;
        }

        return isAllProvide();
    }

    /**
     * An empty or null medicine list counts as all provided. Otherwise the scan stops at the first
     * medicine that is not provided. Only medicines are checked, and the result is cached.
     */
    public boolean isAllProvide() {
        if (isAllProvide == null) {
            if (!isMedicinesEmpty()) {
                isAllProvide = true;
                for (ZYMedicine medicine : medicines) {
                    if (!medicine.isProvide()) {
                        isAllProvide = false;
                        break;
                    }
                }
            }
            else {
                isAllProvide = true;
            }
        }

        return isAllProvide;
    }

    /**
     * When the id is not in the map, the lookup keeps returning null and is repeated on every
     * call.
     */
    public ZYMedicineTypeVM getMedicineTypeVM() {
        if (medicineTypeVM == null) {
            medicineTypeVM = medicineTypes.get(medicineTypeId);
        }

        return medicineTypeVM;
    }

    /**
     * Each price entry updates every medicine with the same id, so duplicates all receive the
     * price. If either list is empty, nothing changes, the caches included. Otherwise the caches
     * are cleared, which also discards any custom unit price.
     */
    public void updateMedicinesPrice(List<ZYRecommendData.MedicinePrice> datas) {
        if (ZYUtils.isEmpty(datas) || ZYUtils.isEmpty(medicines)) {
            return;
        }

        for (ZYRecommendData.MedicinePrice mp : datas) {
            for (ZYMedicine m : medicines) {
                if (mp.getId() == m.getId().longValue()) {
                    m.setPriceInLi(mp.getPriceInLi());
                }
            }
        }

        usagePriceInLi = null;
        isAllProvide = null;
        medicineWeight = null;
    }

    /**
     * Same matching and invalidation as updateMedicinesPrice, applied to the additives list.
     */
    public void updateAdditivePrice(List<ZYRecommendData.MedicinePrice> datas) {
        if (ZYUtils.isEmpty(datas) || ZYUtils.isEmpty(additives)) {
            return;
        }

        for (ZYRecommendData.MedicinePrice ap : datas) {
            for (ZYMedicine m : additives) {
                if (ap.getId() == m.getId().longValue()) {
                    m.setPriceInLi(ap.getPriceInLi());
                }
            }
        }

        usagePriceInLi = null;
        isAllProvide = null;
        medicineWeight = null;
    }

    /**
     * Overrides the cached li price with value × 10, so 20 fen becomes 200 li, and
     * getUsagePriceInFen then returns 20 until the cache is next cleared.
     */
    public void setCustomUnitPriceInFen(long value) {
        this.usagePriceInLi = value * 10;
    }


    /**
     * Builds a new prescription from the current state. Medicine and additive lists that are null
     * are left unset, and the others go into new RealmLists holding the same ZYMedicine objects.
     */
    public ZYPrescription getPrescription() {
        ZYPrescription prescription = new ZYPrescription();
        prescription.setStoreId(ZYStore.getStoreId());
        prescription.setPatientId(ZYStore.getPatientId());
        prescription.setMedicineTypeId(medicineTypeId);
        prescription.setDiagnosis(diagnosis);
        prescription.setConsultFee(consultFee);
        prescription.setHideSpec(isHideSpec);

        if (medicines != null) {
            RealmList<ZYMedicine> medicines = new RealmList<>();
            medicines.addAll(this.medicines);
            prescription.setMedicines(medicines);
        }
        if (additives != null) {
            RealmList<ZYMedicine> additives = new RealmList<>();
            additives.addAll(this.additives);
            prescription.setAdditives(additives);
        }

        // Every known type is written, not only the selected one, so per-type settings survive and
        // the constructor's fill step can restore each of them.
        List<ZYMedicineType> types = new RealmList<>();
        for (int i = 0; i < medicineTypes.size(); i++) {
            ZYMedicineTypeVM typeVM = medicineTypes.valueAt(i);
            long medicineTypeId = typeVM.getId();

            //TODO：是否要考虑使用复制
            ZYMedicineType type = new ZYMedicineType();
            type.setUid(ZYStore.uid(medicineTypeId));
            type.setId(medicineTypeId);
            type.setTakeTime(typeVM.getTakeTime());
            type.setTakeWay(typeVM.getTakeWay());
            type.setTaboo(typeVM.getTaboo());
            type.setMedicineType(typeVM.getMedicineType());

            ZYMedicineTypeVO.ProdMethod prodMethod = typeVM.getMethod();
            if (prodMethod != null) {
                type.setProdMethodId(prodMethod.getId());
            }

            type.setValues(typeVM.getUsageValues());

            types.add(type);
        }

        RealmList<ZYMedicineType> realmList = new RealmList<>();
        realmList.addAll(types);
        prescription.setMedicineTypes(realmList);

        return prescription;
    }

    /**
     * Never returns null: null or empty input gives an empty list, and every other entry becomes a
     * new ZYMedicine built from the original.
     */
    public static ArrayList<ZYMedicine> copy(RealmList<ZYMedicine> medicines) {
        ArrayList<ZYMedicine> values = new ArrayList<>();
        if (!ZYUtils.isEmpty(medicines)) {
            for (ZYMedicine m : medicines) {
                values.add(new ZYMedicine(m));
            }
        }

        return values;
    }

    /**
     * Returns the making method of the first medicine flagged as unsupported, or "" when there is
     * no list, no selected type or no such medicine. It relies on the isSupportMethod flags as
     * they were already set, for example by switchTo.
     */
    public String checkMethodSupport() {
        if (medicines == null || getMedicineTypeVM() == null) {
            return "";
        }

        for (ZYMedicine m : medicines) {
            if (!m.isSupportMethod()) {
                return m.getMakingMethod();
            }

        }

        return "";
    }
}
