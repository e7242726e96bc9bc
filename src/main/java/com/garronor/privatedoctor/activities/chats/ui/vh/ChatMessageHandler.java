package com.garronor.privatedoctor.activities.chats.ui.vh;

import android.view.View;

/**
 * Binding handler: the layout calls these methods directly from its views.
 */
public interface ChatMessageHandler extends ChatSpanCallback {

    /**
     * 整个Message Item 发生点击
     *
     * @param view
     */
    void onItemClick(View view);

    /**
     * 内容区发生点击
     *
     * @param view
     */
    void onContentClick(View view);

    /**
     * 内容区发生长按
     *
     * @param view
     */
    boolean onContentLongClick(View view);

    /**
     * 头像区域发生点击
     *
     * @param view
     */
    void onAvatarClick(View view);

    /**
     * 头像区域发生长按
     *
     * @param view
     */
    boolean onAvatarLongClick(View view);

    /**
     * 消息错误状态区域发生点击
     *
     * @param view
     */
    void onErrorClick(View view);
}
