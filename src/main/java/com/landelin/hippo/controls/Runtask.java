package com.landelin.hippo.controls;

/**
 * A task for ThreadPool.go that works on a U and yields an R.
 */
public abstract class Runtask<U, R> implements Runnable {
}
