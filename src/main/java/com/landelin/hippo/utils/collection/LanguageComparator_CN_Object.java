package com.landelin.hippo.utils.collection;

import com.landelin.hippo.controls.collection.PinyinKeySortable;

import java.util.Comparator;

/**
 * Orders PinyinKeySortable items by their pend keys, as LanguageComparator_CN orders texts.
 */
public class LanguageComparator_CN_Object<T> implements Comparator<T> {
    private final LanguageComparator_CN mComparator = new LanguageComparator_CN();

    @Override
    public int compare(T lhs, T rhs) {
        return mComparator.compare(((PinyinKeySortable) lhs).getPendKey(), ((PinyinKeySortable) rhs).getPendKey());
    }
}
