/*
 * Callback the form presenter uses to tell the screen whether saving the quick reply succeeded.
 */
package com.garronor.privatedoctor.main.activity.quick;

import com.garronor.privatedoctor.core.base.Viewer;

public interface QuickReplyFormViewer extends Viewer{

    /**
     * 快捷回复更新结果
     * @param isSuccess 是否成功
     */
    public void onUpdateQuickReply(boolean isSuccess);

}
