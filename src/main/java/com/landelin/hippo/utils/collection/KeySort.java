package com.landelin.hippo.utils.collection;

/**
 * Gives the key under which a HashList files a value.
 */
public interface KeySort<K, V> {
    K getKey(V value);
}
