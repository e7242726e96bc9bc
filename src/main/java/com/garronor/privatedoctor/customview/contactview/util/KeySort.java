package com.garronor.privatedoctor.customview.contactview.util;

/**
 * Key Sortable
 * @param <K> Key manipulated.
 * @param <V> Object to sort.
 */
public interface KeySort <K, V> {

    /**
     * Get key from given object.
     * @param value Object used to generate a key
     * @return Key of given object.
     */
    K getKey(V value);
}
