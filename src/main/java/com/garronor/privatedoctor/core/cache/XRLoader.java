/*
 * Callback that puts a loaded value, which may be null, into its target.
 */
package com.garronor.privatedoctor.core.cache;

import android.support.annotation.Nullable;

public interface XRLoader<VIEW, VALUE> {

    void load(VIEW view, @Nullable VALUE value);
}
