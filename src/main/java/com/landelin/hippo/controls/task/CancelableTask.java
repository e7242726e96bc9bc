package com.landelin.hippo.controls.task;

/**
 * Can cancel the aim task
 */
public interface CancelableTask {
    /**
     * Returns whether the task was cancelled; the flag allows interrupting a task already in
     * progress.
     */
    boolean cancel(boolean mayInterruptIfRunning);
}
