/*
 * Contract to register cancelable tasks and close them all together.
 */
package com.landelin.hippo.ui;

import com.landelin.hippo.controls.task.CancelableTask;

public interface TaskController {
    public void addCancelableTask(final CancelableTask task);
    public void closeAllTask();
}
