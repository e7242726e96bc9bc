package com.landelin.hippo.utils.collection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Values grouped under their keys (KeySort gives each value's key); keys keep the order of their
 * first value until sortKeyComparator sorts them. Indexes count keys in that order.
 */
public class HashList<K, V> {
    private final KeySort<K, V> mKeySort;
    private final List<K> mKeys = new ArrayList<>();
    private final Map<K, List<V>> mValues = new HashMap<>();

    public HashList(KeySort<K, V> keySort) {
        mKeySort = keySort;
    }

    public void add(V value) {
        K key = mKeySort.getKey(value);
        List<V> list = mValues.get(key);
        if (list == null) {
            list = new ArrayList<>();
            mValues.put(key, list);
            mKeys.add(key);
        }
        list.add(value);
    }

    /**
     * Number of keys.
     */
    public int size() {
        return mKeys.size();
    }

    public void sortKeyComparator(Comparator<K> comparator) {
        Collections.sort(mKeys, comparator);
    }

    public K getKeyIndex(int index) {
        return mKeys.get(index);
    }

    public List<V> getValueListIndex(int index) {
        return mValues.get(mKeys.get(index));
    }

    public V getValueIndex(int keyIndex, int valueIndex) {
        return getValueListIndex(keyIndex).get(valueIndex);
    }

    /**
     * -1 when the key holds no value.
     */
    public int indexOfKey(K key) {
        return mKeys.indexOf(key);
    }
}
