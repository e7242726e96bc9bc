/*
 * Alias of ActivityLifecycleHelper.Callback, the type BaseApplicationLike's listener list accepts.
 */
package com.landelin.hippo.core;

public interface LifecycleCallback extends ActivityLifecycleHelper.Callback {
}
