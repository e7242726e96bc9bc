package com.landelin.hippo.core;

/**
 * simple lifecycle callback
 */
public class SimpleLifecycleCallback {
}
