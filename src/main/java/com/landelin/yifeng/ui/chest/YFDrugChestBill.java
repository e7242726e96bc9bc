/*
 * Sorts drug items into lack, out-of-stock and normal lists, then maps them onto the group and
 * child positions of an expandable list. Add-more, diagnosis and recommendation sections follow
 * the drug groups. putDrugItems fills mClassifyDrugs, a SparseArrayCompat whose keys stay sorted,
 * so drug groups appear in key order LACK, OOS, NORMAL ahead of the fixed trailing groups.
 * getGroupCount, getGroupType and getChildCount must agree on this layout, and the view-type and
 * visibility methods all derive from getGroupType. Diagnoses and recommended drugs are held beside
 * the drugs and are replaced or reordered by the put methods.
 */
package com.landelin.yifeng.ui.chest;

import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v4.util.LongSparseArray;
import android.support.v4.util.SparseArrayCompat;

import com.landelin.yifeng.work.ValueUtils;
import com.landelin.yifeng.work.model.YFDiagnosisModel;
import com.landelin.yifeng.work.model.YFDrugList;
import com.landelin.yifeng.work.pojo.YFDiagnosis;
import com.landelin.yifeng.work.provider.po.YFDrugItem;

import java.util.ArrayList;
import java.util.List;

public class YFDrugChestBill {
    
    /**
     * Group kinds. LACK, OOS and NORMAL also serve as keys in mClassifyDrugs, and their ascending
     * values fix the on-screen order of the drug groups.
     */
    public static final int TYPE_LACK = 0;
    public static final int TYPE_OOS = 1;
    public static final int TYPE_NORMAL = 2;
    public static final int TYPE_DIAGNOSIS = 3;
    public static final int TYPE_RECOMMEND = 4;
    public static final int TYPE_EMPTY = 5;
    public static final int TYPE_ADD_MORE = 6;
    public static final int TYPE_INVAL = -1;
    
    /**
     * Child row layouts returned by getChildViewType.
     */
    public static final int TYPE_VIEW_CHILD_DRUG = 0;
    public static final int TYPE_VIEW_CHILD_DRUG_LACK = 1;
    public static final int TYPE_VIEW_CHILD_DIAGNOSIS = 2;
    public static final int TYPE_VIEW_CHILD_RECOMMEND = 3;
    public static final int TYPE_VIEW_CHILD_EMPTY = 4;
    
    /**
     * Group header layouts returned by getGroupViewType; SPACE covers every group without a header
     * of its own.
     */
    public static final int TYPE_VIEW_GROUP_SPACE = 0;
    public static final int TYPE_VIEW_GROUP_OOS = 1;
    public static final int TYPE_VIEW_GROUP_RECOMMEND = 2;
    public static final int TYPE_VIEW_GROUP_ADD_MORE = 3;

    /**
     * Holds only keys that received at least one drug, so its size equals the number of non-empty
     * drug groups.
     */
    private SparseArrayCompat<List<YFDrugItem>> mClassifyDrugs;
    private List<YFDiagnosisModel> mDiagnosis = new ArrayList<>();


    /**
     * Null until putRecommendDrugs first gets a non-empty list; while it is empty the recommend
     * group is left out of getGroupCount.
     */
    @Nullable
    private YFDrugList mRecommendDrugs;

    public YFDrugChestBill(LongSparseArray<YFDrugItem> drugItemArray) {
        mClassifyDrugs = new SparseArrayCompat<>();
        putDrugItems(drugItemArray);
    }

    /**
     * Rebuilds the classification from scratch. Out-of-stock is tested before lack, so an item
     * that is both lands only in the OOS group.
     */
    public void putDrugItems(LongSparseArray<YFDrugItem> drugItemArray) {
        mClassifyDrugs.clear();
        final int size = drugItemArray.size();
        for (int i = 0; i < size; i++) {
            YFDrugItem drugItem = drugItemArray.valueAt(i);
            if (drugItem.isOOS()) {
                putOOS(drugItem);
            } else if (drugItem.isLack()) {
                putLack(drugItem);
            } else {
                putNormal(drugItem);
            }
        }
    }

    public void putOOS(YFDrugItem drugItem) {
        putDrug(TYPE_OOS, drugItem);
    }

    public void putLack(YFDrugItem drugItem) {
        putDrug(TYPE_LACK, drugItem);
    }

    public void putNormal(YFDrugItem drugItem) {
        putDrug(TYPE_NORMAL, drugItem);
    }

    /**
     * Creates the list for a classification lazily, so a key exists only once it holds a drug;
     * duplicate items are not checked.
     */
    public void putDrug(int classification, YFDrugItem drugItem) {
        List<YFDrugItem> drugList = mClassifyDrugs.get(classification);
        if (drugList == null) {
            drugList = new ArrayList<>();
            mClassifyDrugs.put(classification, drugList);
        }
        drugList.add(drugItem);
    }

    public int getSize(int classification) {
        List<YFDrugItem> list = mClassifyDrugs.get(classification);
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Nullable
    public List<YFDrugItem> getGroup(int classification) {
        return mClassifyDrugs.get(classification);
    }

    /**
     * An empty or missing list is ignored and the previous recommendations stay. Otherwise the
     * contents of the held list are replaced, reusing the same instance.
     */
    public void putRecommendDrugs(YFDrugList recommendDrugs) {
        if (ValueUtils.isEmpty(recommendDrugs)) {
            return;
        }
        if (mRecommendDrugs == null) {
            mRecommendDrugs = new YFDrugList();
        }
        mRecommendDrugs.clear();
        mRecommendDrugs.addAll(recommendDrugs);
    }

    /**
     * Removing an equal model before inserting at index 0 keeps each diagnosis once. A repeated
     * one moves to the front and takes the new selection flag. Always returns true.
     */
    public boolean putDiagnosis(YFDiagnosis diagnosis, boolean isSelected) {
        if (mDiagnosis == null) {
            mDiagnosis = new ArrayList<>();
        }
        YFDiagnosisModel model = new YFDiagnosisModel(diagnosis, isSelected);
        mDiagnosis.remove(model);
        mDiagnosis.add(0, model);
        return true;
    }
    
    /**
     * Same de-duplication as putDiagnosis, but the entry goes to the end of the list.
     */
    public boolean appendDiagnosis(YFDiagnosis diagnosis, boolean isSelected) {
        if (mDiagnosis == null) {
            mDiagnosis = new ArrayList<>();
        }
        YFDiagnosisModel model = new YFDiagnosisModel(diagnosis, isSelected);
        mDiagnosis.remove(model);
        mDiagnosis.add(model);
        return true;
    }

    /**
     * Given an empty list, returns false and keeps the current diagnoses; otherwise replaces them
     * all.
     */
    public boolean putDiagnoses(List<YFDiagnosisModel> diagnoses) {
        if (ValueUtils.isEmpty(diagnoses)) {
            return false;
        }
        if (mDiagnosis == null) {
            mDiagnosis = new ArrayList<>();
        }
        mDiagnosis.clear();
        mDiagnosis.addAll(diagnoses);
        return true;
    }

    /**
     * Drug groups show one row per item. Diagnosis and recommendation show one row each. The empty
     * placeholder shows one row only while no drugs exist. Add-more and unknown groups show none.
     */
    public int getChildCount(int groupPosition) {
        int type = getGroupType(groupPosition);
        switch (type) {
            case TYPE_LACK:
            case TYPE_OOS:
            case TYPE_NORMAL:
                return getSize(type);
            case TYPE_DIAGNOSIS:
                return 1;
            case TYPE_RECOMMEND:
                return 1;
            case TYPE_EMPTY: // can only appear in hierarchy 0
                return ValueUtils.isEmpty(mClassifyDrugs) ? 1 : 0;
            default:
                return 0;
        }
    }

    /**
     * Without drugs, positions map to 0 EMPTY, 1 DIAGNOSIS, then RECOMMEND. With drugs, e.g. only
     * lack and normal items (size 2), they map to 0 LACK, 1 NORMAL, 2 ADD_MORE, 3 DIAGNOSIS, 4
     * RECOMMEND. Every position past the last one returns RECOMMEND, so callers must stay below
     * getGroupCount.
     */
    public int getGroupType(int groupPosition) {
        if (ValueUtils.isEmpty(mClassifyDrugs)) {
            if (groupPosition < 1) {
                return TYPE_EMPTY;
            } else if (groupPosition < 2) {
                return TYPE_DIAGNOSIS;
            } else {
                return TYPE_RECOMMEND;
            }
        }
        int size = mClassifyDrugs.size();
        if (groupPosition < size) {
            return mClassifyDrugs.keyAt(groupPosition);
        } else if (groupPosition < size + 1) {
            return TYPE_ADD_MORE;
        } else if (groupPosition < size + 2) {
            return TYPE_DIAGNOSIS;
        } else {
            return TYPE_RECOMMEND;
        }
    }

    /**
     * Flattens the group layout into a single row index. Each earlier group adds one row if its
     * header is visible, plus its children. Example with 2 lack and 3 normal items, looking up
     * DIAGNOSIS at group 3: ADD_MORE adds 1+0, NORMAL 0+3, LACK 0+2, giving row 6. Returns -1 when
     * no group below getGroupCount has the type.
     */
    public int getGroupPositionByType(@YFDrugChestBill.GroupType int type) {
        int groupCount = getGroupCount();
        int positionInList = 0;
        for (int i = 0; i < groupCount; i++) {
            int groupType = getGroupType(i);
            if (groupType == type) {
                // count the rows of all preceding groups, headers only when visible
                for (int k = i - 1; k >= 0; k--) {
                    int visible = isVisibleGroup(k) ? 1 : 0;
                    positionInList += visible + getChildCount(k);
                }
                return positionInList;
            }
        }
        return -1;
    }

    /**
     * The child type depends only on the group: known types pass through and anything else becomes
     * TYPE_INVAL.
     */
    public int getChildType(int groupPosition, int childPosition) {
        int type = getGroupType(groupPosition);
        switch (type) {
            case TYPE_LACK:
            case TYPE_OOS:
            case TYPE_NORMAL:
            case TYPE_DIAGNOSIS:
            case TYPE_RECOMMEND:
            case TYPE_EMPTY:
            case TYPE_ADD_MORE:
                return type;
            default:
                return TYPE_INVAL;
        }
    }

    /**
     * Only OOS, RECOMMEND and ADD_MORE groups get their own header layout.
     */
    public int getGroupViewType(int groupPosition) {
        int groupType = getGroupType(groupPosition);
        switch (groupType) {
            case TYPE_OOS:
                return TYPE_VIEW_GROUP_OOS;
            case TYPE_RECOMMEND:
                return TYPE_VIEW_GROUP_RECOMMEND;
            case TYPE_ADD_MORE:
                return TYPE_VIEW_GROUP_ADD_MORE;
            default:
                return TYPE_VIEW_GROUP_SPACE;
        }
    }
    
    /**
     * The default label falls through to the drug layout, so ADD_MORE and TYPE_INVAL children also
     * map to TYPE_VIEW_CHILD_DRUG.
     */
    public int getChildViewType(int groupPosition, int childPosition) {
        int childType = getChildType(groupPosition, childPosition);
        switch (childType) {
            case TYPE_LACK:
                return TYPE_VIEW_CHILD_DRUG_LACK;
            default:
            case TYPE_OOS:
            case TYPE_NORMAL:
                return TYPE_VIEW_CHILD_DRUG;
            case TYPE_DIAGNOSIS:
                return TYPE_VIEW_CHILD_DIAGNOSIS;
            case TYPE_EMPTY:
                return TYPE_VIEW_CHILD_EMPTY;
            case TYPE_RECOMMEND:
                return TYPE_VIEW_CHILD_RECOMMEND;
        }
    }

    /**
     * Counts the drug groups, plus two fixed groups, plus one for recommendations when present.
     * With no drugs, getGroupType resolves the two fixed positions to EMPTY and DIAGNOSIS; e.g. a
     * count of 3 with recommendations gives EMPTY, DIAGNOSIS, RECOMMEND.
     */
    public int getGroupCount() {
        int groupCount = 0;
        if (mClassifyDrugs != null) {
            groupCount += mClassifyDrugs.size();
        }
        if (!ValueUtils.isEmpty(mRecommendDrugs)) {
            groupCount++;
        }
        groupCount++;/*DIAGNOSIS*/
        groupCount++;/*ADD_MORE*/
        return groupCount;
    }

    /**
     * Because && binds tighter than ||, LACK, NORMAL and EMPTY headers are hidden, while OOS,
     * DIAGNOSIS, RECOMMEND and ADD_MORE headers show.
     */
    public boolean isVisibleGroup(int groupPosition) {
        int groupType = getGroupType(groupPosition);
        
        return groupType == TYPE_ADD_MORE
                || groupType != TYPE_LACK
                && groupType != TYPE_EMPTY
                && groupType != TYPE_NORMAL;
    }
    
    /**
     * Only drug groups have lists in mClassifyDrugs, so other group types and out-of-range child
     * positions yield null.
     */
    @Nullable
    public YFDrugItem getChildItem(int groupPosition, int childPosition) {
        int groupType = getGroupType(groupPosition);
        List<YFDrugItem> group = getGroup(groupType);
        if (group != null && childPosition >= 0 && childPosition < group.size()) {
            return group.get(childPosition);
        }
        return null;
    }

    /**
     * Returns only normal drugs, excluding lack and out-of-stock items; null when no normal drug
     * was added.
     */
    public List<YFDrugItem> getDrugItems() {
        return mClassifyDrugs.get(TYPE_NORMAL);
    }

    @Nullable
    public YFDrugList getRecommendDrugs() {
        return mRecommendDrugs;
    }

    public List<YFDiagnosisModel> getDiagnosisModels() {
        return mDiagnosis;
    }

    /**
     * Builds a new list on each call, so changes to it do not touch the held diagnoses.
     */
    public List<YFDiagnosisModel> getSelectedDiagnosis() {
        List<YFDiagnosisModel> selectedDiagnosis = new ArrayList<>();
        if (mDiagnosis != null) {
            for (YFDiagnosisModel diagnosis : mDiagnosis) {
                if (diagnosis.isSelected()) {
                    selectedDiagnosis.add(diagnosis);
                }
            }
        }
        return selectedDiagnosis;
    }
    
    /**
     * Limits getGroupPositionByType arguments to these group-type constants for lint checks.
     */
    @IntDef({TYPE_LACK, TYPE_DIAGNOSIS, TYPE_EMPTY, TYPE_INVAL, TYPE_NORMAL, TYPE_RECOMMEND, TYPE_OOS, TYPE_ADD_MORE})
    public @interface GroupType {}
}
