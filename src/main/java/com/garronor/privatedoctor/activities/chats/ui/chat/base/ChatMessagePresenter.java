/*
 * Supplies avatar and direction data for the message-list screen. Every message counts as
 * received, so each row uses the receive avatar; setting that avatar also makes the viewer redraw
 * all rows.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.base;

import com.garronor.doctor.provider.dal.pojo.message.BaseMessage;
import com.garronor.privatedoctor.helpful.preview.PreviewItem;

import java.util.List;

public class ChatMessagePresenter extends BaseChatPresenter<ChatMessageViewer>{


    public ChatMessagePresenter(ChatMessageViewer viewer) {
        super(viewer);
    }

    private String mReceiveAvatar;

    public void setReceiveAvatar(String avatar){
        mReceiveAvatar = avatar;
        getViewer().onUpdateAll();
    }

    @Override
    protected String getReceiveAvatar() {
        return mReceiveAvatar;
    }

    @Override
    public boolean isFromMe(BaseMessage message) {
        return false;
    }

    @Override
    public List<PreviewItem> loadImages() {
        return null;
    }


}
