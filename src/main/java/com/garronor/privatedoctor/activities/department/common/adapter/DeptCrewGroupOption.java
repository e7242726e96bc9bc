/*
 * Groups crew child options under one name and reports type 0. The name doubles as the key that
 * getPendKey returns for PinyinKeySortable ordering.
 */
package com.garronor.privatedoctor.activities.department.common.adapter;

import com.landelin.hippo.controls.collection.PinyinKeySortable;
import com.landelin.hippo.ui.controls.select.BaseGroupOptionImpl;

import java.util.List;

/**
 * 科室团选择列表Group选项
 * <p/>
 */
public class DeptCrewGroupOption extends BaseGroupOptionImpl<DeptCrewChildOption> implements PinyinKeySortable {
    private static final String TAG = "DeptCrewGroupOption";
    String name;

    public DeptCrewGroupOption(String groupName, List<DeptCrewChildOption> children) {
        super(children);
        this.name = groupName;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * The sort key is the raw group name itself, with no conversion.
     */
    @Override
    public String getPendKey() {
        return name;
    }

    @Override
    public int getType() {
        return 0;
    }
}
