/*
 * Customer-support chat fragment built on the shared chat base. When it is created, it posts bus
 * event 14 with default chat parameters. Incoming support-message packets go first to the base
 * class and then to the presenter. The title and a fixed two-item input menu are set on top of the
 * base chat screen.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.garronor.doctor.provider.dal.pojo.InputMoreItem;
import com.garronor.doctor.provider.service.aidl.Packet;
import com.garronor.doctor.provider.service.ws.Stanza;
import com.garronor.doctor.provider.service.ws.annotation.WSCallback;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.ChatParams;
import com.garronor.privatedoctor.activities.chats.core.InputMoreItems;
import com.garronor.privatedoctor.activities.chats.ui.base.BaseChatFragment;
import com.garronor.privatedoctor.event.BusEvent;
import com.garronor.privatedoctor.core.base.AbstractPresenter;

import java.util.List;

/**
 * 客服聊天Fragment
 *
 */
public class SupportSessionFragment extends BaseChatFragment<SupportSessionPresenter> implements
        SupportSessionView{
    @Override
    protected AbstractPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posted in onCreate, before any view exists; the parameters come from a builder with no
        // fields set.
        postEvent(BusEvent
                .createWithData(14,
                        // 初始化会话参数
                        new ChatParams.ChatParamsBuilder()
                                .build()));
    }

    protected SupportSessionPresenter newPresenter() {
        return new SupportSessionPresenter(this);
    }

    @WSCallback(stanza = Stanza.SUPPORT_MESSAGE)
    private void onPacketReceived(Stanza stanza, List<Packet> packets) {
        switch (stanza) {
            case SUPPORT_MESSAGE:
                onMessagesReceived(packets);
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set once the host activity has been created.
        setChatTitle(R.string.label_tiny_girl);
    }

    @Override
    protected void onMessagesReceived(List messages) {
        // The base class handles the list first, and then the presenter processes the same
        // messages.
        super.onMessagesReceived(messages);
        getPresenter().processMessages(messages);
    }

    @Override
    protected InputMoreItem[] getInputMoreItems() {
        // A fixed pair of items with no patient or department entries.
        return new InputMoreItem[]{
                InputMoreItems.COMMON_BASIC,
                InputMoreItems.SHARED_BASIC
        };
    }
}
