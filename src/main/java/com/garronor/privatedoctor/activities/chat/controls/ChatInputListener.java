package com.garronor.privatedoctor.activities.chat.controls;

import com.garronor.doctor.provider.dal.pojo.InputMoreItem;
import com.garronor.privatedoctor.media.ImageFileInfo;

/**
 * 聊天输入区的事件：发文字/图片、发语音、选中“更多”里的功能、输入框清空、滚到底部
 */
public interface ChatInputListener extends MoreChooseView.InputMoreItemClickListener {

    /**
     * @param type 0 for text, 1 for an image whose path is text
     */
    void sendText(String text, int type, ImageFileInfo info);

    void sendVoice(int duration, String path, int size);

    boolean onMoreItemSelected(MoreType type);

    void onInputEmpty();

    void scrollToBottomDelayed();

    /**
     * The more panel shows MoreType items as InputMoreItems; a pick is handed back as its MoreType.
     */
    @Override
    default boolean onItemSelected(InputMoreItem item) {
        return onMoreItemSelected(MoreType.of(item));
    }
}
