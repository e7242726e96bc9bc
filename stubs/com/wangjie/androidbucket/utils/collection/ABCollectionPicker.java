/*
 * Stand-in for com.wangjie.androidbucket.utils.collection.ABCollectionPicker of the AndroidBucket
 * library (not served by any registry): a small working replacement with the members this app
 * calls.
 */
package com.wangjie.androidbucket.utils.collection;

import java.util.Collection;

public class ABCollectionPicker {
    private ABCollectionPicker() {
    }

    /**
     * The first element that equals target, null when none does.
     */
    public static <T> T pickFirst(Object target, Collection<T> collection) {
        if (collection != null) {
            for (T item : collection) {
                if (item != null && item.equals(target)) {
                    return item;
                }
            }
        }
        return null;
    }
}
