/*
 * Contract for looking up a value by key on disk or over the network, and for evicting a key from
 * disk.
 */
package com.garronor.privatedoctor.core.cache;

public interface XRCache<KEY, VALUE> {

    VALUE getDiskCache(KEY key);

    void clearDiskCache(KEY key);

    VALUE getNetCache(KEY key);
}
