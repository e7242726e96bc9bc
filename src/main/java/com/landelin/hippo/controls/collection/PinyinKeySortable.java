/*
 * Declares one method through which an implementing object supplies its String key.
 */
package com.landelin.hippo.controls.collection;

public interface PinyinKeySortable {
    String getPendKey();
}
