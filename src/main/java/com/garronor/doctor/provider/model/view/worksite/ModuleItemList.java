/*
 * ArrayList of ModuleItem whose equals requires the other object to be a ModuleItemList of the
 * same size with pairwise-equal elements under ValueUtils.equals, so a plain List holding the same
 * items is unequal.
 */
package com.garronor.doctor.provider.model.view.worksite;

import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;

/**
 * 功能描述：Module项的列表
 */
public class ModuleItemList extends ArrayList<ModuleItem> {

    @Override
    public boolean equals(Object o) {

        if (o == null) return false;
        if (this == o) return true;
        if (!(o instanceof ModuleItemList)) return false;
        ModuleItemList secondary = (ModuleItemList) o;
        if (size() != secondary.size()) return false;
        for (int i = 0; i < size(); i++) {
            if (!ValueUtils.equals(get(i), secondary.get(i))) return false;
        }
        return true;
    }
}
