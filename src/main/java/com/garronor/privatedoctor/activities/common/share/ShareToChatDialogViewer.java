/*
 * Callbacks for the share presenter: a loading dialog, and a finish report that carries either
 * message text or a string resource.
 */
package com.garronor.privatedoctor.activities.common.share;

import com.garronor.privatedoctor.core.base.Viewer;

public interface ShareToChatDialogViewer extends Viewer {

    /**
     * 分享结束（成功/失败）
     */
    void onShareFinish(boolean success, String message);

    void onShareFinish(boolean success, int msg);
}
