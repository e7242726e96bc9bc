/*
 * Presents one medicine type to the UI along with the user's current choices: a production method
 * and one selected usage. The selected usage's take time, take way, taboo and dosage values are
 * delegated to a per-usage ZYMedicineUsageVM. The constructor indexes every usage by id and picks
 * the first listed usage, then reset() picks the first production method and resets that usage.
 * Nearly every getter and setter goes through getUsage(), which resolves the selected id lazily
 * and caches the result. When the type has no usages it yields null, so these methods return null
 * or 0 and setters do nothing.
 */
package com.landelin.zy.model.vo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LongSparseArray;

import com.landelin.zy.model.po.ZYMedicineType;
import com.landelin.zy.model.po.ZYMeteringValue;
import com.landelin.zy.utils.ZYUtils;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZYMedicineTypeVM {
    private static final String TAG = "ZYMedicineTypeVM";
    @Deprecated
    public static final String COUNT = "{count}";
    @Deprecated
    public static final Pattern PATTERN = Pattern.compile("(\\{count\\})|(\\{value\\})");

    private @NonNull
    ZYMedicineTypeVO medicineType;
    /**
     * Keyed by usage id; LongSparseArray keeps keys sorted, so position-based lookups follow
     * ascending id order, not the order the server listed the usages.
     */
    private LongSparseArray<ZYMedicineUsageVM> usages = new LongSparseArray<>();
    /**
     * Cached result of getUsage(); cleared whenever the selected id changes so the next call looks
     * it up again.
     */
    private ZYMedicineUsageVM usage;
    /**
     * Id of the selected usage; stays 0 when the type has no usages.
     */
    private long usageId;

    private ZYMedicineTypeVO.ProdMethod method;

    @Deprecated
    private int index;
    @Deprecated
    private String taboo;
    @Deprecated
    private String takeTime;
    @Deprecated
    private String takeWay;
    @Deprecated
    private List<Integer> values = new ArrayList<>();

    public ZYMedicineTypeVM(@NonNull ZYMedicineTypeVO medicineType) {
        this.medicineType = medicineType;

        List<ZYMedicineTypeVO.Usage> usages = medicineType.getUsages();
        if (!ZYUtils.isEmpty(usages)) {
            for (ZYMedicineTypeVO.Usage usage : usages) {
                // A duplicate id replaces the earlier entry, so the map can hold fewer usages than
                // the list.
                this.usages.put(usage.getId(), new ZYMedicineUsageVM(usage));
            }
            // Defaults to the first usage in list order, which need not be position 0: with ids 5
            // then 2, position 0 is id 2 but id 5 is selected.
            usageId = usages.get(0).getId();
        }

        reset();
    }

    /**
     * Selects the first production method when any exist, otherwise keeps the current one, and
     * resets the selected usage's own state.
     */
    public void reset() {
        List<ZYMedicineTypeVO.ProdMethod> prodMethods = medicineType.getProdMethod();
        if (!ZYUtils.isEmpty(prodMethods)) {
            method = prodMethods.get(0);
        }
        ZYMedicineUsageVM usage = getUsage();
        if (usage != null) {
            usage.reset();
        }
    }

    public long getId() {
        return medicineType.getId();
    }

    public String getName() {
        return medicineType.getName();
    }

    public long getMedicineType() {
        return medicineType.getMedicineType();
    }

    public ZYMedicineTypeVO getMedicineTypeVO() {
        return medicineType;
    }

    public CharSequence getIntro() {
        return medicineType.getAttributeIntro();
    }

    public String getAdditiveIntro() {
        return medicineType.getAdditiveIntro();
    }

    @Deprecated
    @Nullable
    public ZYMedicineTypeVO.Suggest getSuggest() {
        return medicineType.getSuggest();
    }

    public ZYMedicineTypeVO.ProdMethod getMethod() {
        return method;
    }

    public void setMethod(ZYMedicineTypeVO.ProdMethod method) {
        this.method = method;
    }

    /**
     * Lazy lookup: the first call after construction or after setUsageChecked resolves usageId in
     * the map and caches it.
     */
    public ZYMedicineUsageVM getUsage() {
        if (usage == null) {
            usage = usages.get(usageId);
        }
        return usage;
    }

    public int getUsageCount() {
        return usages != null ? usages.size() : 0;
    }

    public String getUsageName() {
        ZYMedicineUsageVM usage = getUsage();
        if (usage != null) {
            return usage.getName();
        }

        return null;
    }

    /**
     * Positions at or past the usage count are hidden.
     */
    public boolean isUsageVisible(int position) {
        return position < usages.size();
    }

    /**
     * 按位置找到对应的用法vm
     *
     * @param position 位置
     */
    public ZYMedicineUsageVM getUsage(int position) {
        // Indexes the sorted map by position, so position i is the usage with the i-th smallest
        // id.
        if (position < usages.size()) {
            return usages.valueAt(position);
        }
        return null;
    }

    /**
     * Selects the usage at a position and reports whether the selection actually changed; clearing
     * the cache forces getUsage() to pick up the new id. Out-of-range positions return false and
     * leave the selection alone.
     */
    public boolean setUsageChecked(int position) {
        ZYMedicineUsageVM usage = getUsage(position);
        if (usage != null) {
            boolean changed = usageId != usage.getId();
            usageId = usage.getId();
            this.usage = null;
            return changed;
        }

        return false;
    }

    /**
     * True only for the position whose usage id matches the selected id.
     */
    public boolean isUsageChecked(int position) {
        ZYMedicineUsageVM usage = getUsage(position);
        if (usage != null) {
            return usage.getId() == this.usageId;
        }

        return false;
    }

    @Nullable
    public String getTakeTime() {
        ZYMedicineUsageVM usage = getUsage();
        if (usage != null) {
            return usage.getTakeTime();
        }

        return null;
    }

    public void setTakeTime(String takeTime) {
        ZYMedicineUsageVM usage = getUsage();
        if (usage != null) {
            usage.setTakeTime(takeTime);
        }
    }

    /**
     * Show the take-time picker only when the selected usage offers take-time options.
     */
    public boolean isShowTakeTime() {
        return !ZYUtils.isEmpty(getTakeTimes());
    }

    @Nullable
    public String getTakeWay() {
        ZYMedicineUsageVM usage = getUsage();
        if (usage != null) {
            return usage.getTakeWay();
        }

        return null;
    }

    public void setTakeWay(String takeWay) {
        ZYMedicineUsageVM usage = getUsage();
        if (usage != null) {
            usage.setTakeWay(takeWay);
        }
    }

    public boolean isShowTakeWay() {
        return !ZYUtils.isEmpty(getTakeWays());
    }

    @Nullable
    public List<String> getTakeTimes() {
        ZYMedicineUsageVM usage = getUsage();
        if (usage != null) {
            return usage.getTakeTimes();
        }

        return null;
    }

    @Nullable
    public List<String> getTakeWays() {
        ZYMedicineUsageVM usage = getUsage();
        if (usage != null) {
            return usage.getTakeWays();
        }

        return null;
    }

    @Nullable
    public String getTaboo() {
        ZYMedicineUsageVM usage = getUsage();
        if (usage != null) {
            return usage.getTaboo();
        }

        return null;
    }

    public void setTaboo(String taboo) {
        ZYMedicineUsageVM usage = getUsage();
        if (usage != null) {
            usage.setTaboo(taboo);
        }
    }

    public void appendTaboo(String taboo) {
        ZYMedicineUsageVM usage = getUsage();
        if (usage != null) {
            usage.appendTaboo(taboo);
        }
    }

    public List<Integer> getValues() {
        ZYMedicineUsageVM usage = getUsage();
        if (usage != null) {
            return usage.getValues();
        }

        return null;
    }
    public RealmList<ZYMeteringValue>  getUsageValues() {
        ZYMedicineUsageVM usage = getUsage();
        if (usage != null) {
            return usage.getUsageValues();
        }

        return null;
    }

    @Nullable
    public String getUsageTemplate() {
        ZYMedicineUsageVM usage = getUsage();
        if (usage != null) {
            return usage.getTemplate();
        }

        return null;
    }

    public List<ZYMedicineTypeVO.Suggest.TemplateParam> getUsageTemplateParams() {
        ZYMedicineUsageVM usage = getUsage();
        if (usage != null) {
            return usage.getTemplateParams();
        }

        return null;
    }

    public void setValues(List<Integer> values) {
        ZYMedicineUsageVM usage = getUsage();
        if (usage != null) {
            usage.setValues(values);
        }
    }

    /**
     * Private overload for stored metered values; like the public integer overload, it only
     * reaches the selected usage.
     */
    private void setValues(RealmList<ZYMeteringValue> values) {
        ZYMedicineUsageVM usage = getUsage();
        if (usage != null) {
            usage.setValues(values);
        }
    }

    public int getCount() {
        ZYMedicineUsageVM usage = getUsage();
        if (usage != null) {
            return usage.getCount();
        }

        return 0;
    }

    public int getIndex() {
        ZYMedicineUsageVM usage = getUsage();
        if (usage != null) {
            return usage.getIndex();
        }

        return 0;
    }

    public String getUsageString() {
        ZYMedicineUsageVM usage = getUsage();
        if (usage != null) {
            return usage.getUsageString();
        }

        return null;
    }



    /**
     * 交给当前用法处理替换
     */
    private void replace(Matcher matcher, StringBuilder buf, int value) {
        ZYMedicineUsageVM usage = getUsage();
        if (usage != null) {
            usage.replace(matcher, buf, value);
        }
    }

    /**
     * Restores earlier choices from a stored medicine type: first the production method whose id
     * matches, then the selected usage's own fields. The usage selection itself is not changed, so
     * the values land on whichever usage is current.
     */
    public void fill(ZYMedicineType po) {
        if (po.getProdMethodId() != null) {
            List<ZYMedicineTypeVO.ProdMethod> prodMethods = medicineType.getProdMethod();
            if (!ZYUtils.isEmpty(prodMethods)) {
                for (ZYMedicineTypeVO.ProdMethod prodMethod : prodMethods) {
                    // A Long compared with the primitive id unboxes to a numeric comparison; with
                    // no match the current method is kept.
                    if (po.getProdMethodId() == prodMethod.getId()) {
                        this.method = prodMethod;
                        break;
                    }
                }
            }
        }

        ZYMedicineUsageVM vm = this.getUsage();
        if (vm != null) {
            vm.fill(po);
        }
    }


    /**
     * True only for a non-null collection and an index from 0 up to size minus one.
     */
    private static <E> boolean isSafe(Collection<E> collection, int index) {
        return collection != null && index >= 0 && index < collection.size();
    }
}
