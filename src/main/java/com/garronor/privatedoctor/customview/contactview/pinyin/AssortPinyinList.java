/*
 * Groups pinyin-sortable items in a HashList keyed by the first character of each item's pend key,
 * so items sharing a leading character fall under one key.
 */
package com.garronor.privatedoctor.customview.contactview.pinyin;

import com.garronor.privatedoctor.customview.contactview.util.HashList;
import com.garronor.privatedoctor.customview.contactview.util.KeySort;
import com.landelin.hippo.controls.collection.PinyinKeySortable;
import com.landelin.hippo.utils.string.StringUtils;

public class AssortPinyinList<T extends PinyinKeySortable> {
    private HashList<String, T> hashList = new HashList<>(new KeySort<String, T>() {
        @Override
        public String getKey(T data) {
            return StringUtils.getFirstChar(data.getPendKey());
        }
    });

    /**
     * Returns the live field itself, so callers fill and read this same list.
     */
    public HashList<String, T> getHashList(){
        return hashList;
    }
}
