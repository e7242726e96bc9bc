package com.landelin.hippo.ui.controls.select;

import android.os.Parcelable;

import com.landelin.hippo.controls.collection.PinyinKeySortable;

/**
 * An option that can be passed in an Intent and sorted by its pinyin key.
 */
public interface ParcelSortable extends Parcelable, PinyinKeySortable {
}
