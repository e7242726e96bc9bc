package com.landelin.hippo.controls;

/**
 * Gets the result of a job once it has run.
 */
public interface ABExecuteCallBack<T> {
    void execute(T result);
}
