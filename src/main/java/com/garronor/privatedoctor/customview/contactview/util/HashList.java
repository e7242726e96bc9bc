package com.garronor.privatedoctor.customview.contactview.util;

/**
 * The grouped list of {@link com.landelin.hippo.utils.collection.HashList}, keyed by this
 * package's {@link KeySort}.
 */
public class HashList<K, V> extends com.landelin.hippo.utils.collection.HashList<K, V> {

    public HashList(final KeySort<K, V> keySort) {
        super(new com.landelin.hippo.utils.collection.KeySort<K, V>() {
            @Override
            public K getKey(V value) {
                return keySort.getKey(value);
            }
        });
    }
}
