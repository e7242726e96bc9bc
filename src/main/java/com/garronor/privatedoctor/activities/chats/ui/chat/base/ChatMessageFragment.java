/*
 * Shows a chat message list driven by a ChatMessagePresenter, inflating its own layout and handing
 * the list and layer views to the base fragment. Access messages with the chat-messages code are
 * handled here and all others go to the base class. When the fragment is not ready, such a message
 * is stored with setCacheMessage; otherwise it is applied at once and replaces the whole list
 * through updateAll.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.core.value.UIConstants.AccessMessageWhats;
import com.garronor.privatedoctor.extension.AccessMessage;

import java.util.List;

public class ChatMessageFragment extends BaseChatFragment<ChatMessagePresenter> implements ChatMessageViewer{

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat_message, container, false);
    }

    @Override
    protected RecyclerView initMessagesView(View contentView) {
        return (RecyclerView)contentView.findViewById(R.id.rv_list);
    }

    @Override
    public ViewGroup initLayerLayout(View contentView) {
        return (ViewGroup)contentView.findViewById(R.id.layer_layout);
    }

    @Override
    protected ChatMessagePresenter newPresenter() {
        return new ChatMessagePresenter(this);
    }

    @Override
    public void onCacheMessage(AccessMessage m) {
        // Only a non-null payload is used. It is cast to a raw List and passed to updateAll
        // unchecked, so the sender decides the element type.
        if(m.what != AccessMessageWhats.WHAT_CHAT_MESSAGES){
            super.onCacheMessage(m);
        }else if(m.obj != null){
            updateAll((List)m.obj);
        }
    }

    @Override
    public boolean onAccessMessage(AccessMessage msg) {
        if(msg.what != AccessMessageWhats.WHAT_CHAT_MESSAGES){
            return super.onAccessMessage(msg);
        }
        // Before the fragment is ready the message is stored, not applied. True is returned in
        // both cases, so the message counts as handled.
        if(isReady()){
            onCacheMessage(msg);
        }else{
            setCacheMessage(msg);
        }
        return true;
    }

    @Override
    public void onUpdateAll() {
        // Redraws every row, so an avatar set through the presenter shows on all messages. It does
        // nothing when the fragment is not ready.
        if(isReady()){
            mAdapter.notifyDataSetChanged();
        }
    }

}
