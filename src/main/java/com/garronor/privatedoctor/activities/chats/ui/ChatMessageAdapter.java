/*
 * Binds a list of chat messages to RecyclerView rows, one holder class per message type.
 * getItemViewType passes each message's getType() through as the view type. onCreateViewHolder
 * reads that value as the message type shifted left by one, with the low bit set for the receiving
 * side. It looks the full value up in LAYOUTS for a layout, then switches on the type alone to
 * pick the holder. Each holder gets this adapter as its callback, and the adapter forwards clicks
 * to the outer callback. Check mode is kept both in this adapter and in a static flag on
 * ChatMessage.
 */
package com.garronor.privatedoctor.activities.chats.ui;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.KCFProvider;
import com.garronor.doctor.provider.dal.pojo.AppCommonConfig;
import com.garronor.doctor.provider.dal.pojo.KeyWord;
import com.garronor.doctor.provider.dal.pojo.message.MessageStatus;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatArticleVH;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatFileVH;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatImageVH;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageCallback;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageVH;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatPrescriptionVH;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatReferralVH;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatSendVH;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatShareVH;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatSupportVH;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatSystemVH;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatTextVH;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatTimeVH;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatVideoVH;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatVoiceVH;
import com.landelin.hippo.utils.ValueUtils;

import java.util.List;

import rx.functions.Action1;

/**
 * 聊天消息列表的Adapter
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageVH> implements ChatMessageCallback {

    // 视图类型 = 消息类型 << 1，最低位为1表示接收方
    private static final SparseIntArray LAYOUTS = new SparseIntArray(10);
    static {
        // Keys are built by toSendType and toReceiveType. For example, a type value of 5 gives
        // send key 10 and receive key 11, so both sides of one type never collide.
        LAYOUTS.put(toSendType(MessageStatus.Type.TEXT), R.layout.layout_chat_text_send_vh);
        LAYOUTS.put(toReceiveType(MessageStatus.Type.TEXT), R.layout.layout_chat_text_receive_vh);

        LAYOUTS.put(toSendType(MessageStatus.Type.IMAGE), R.layout.layout_chat_image_send_vh);
        LAYOUTS.put(toReceiveType(MessageStatus.Type.IMAGE), R.layout.layout_chat_image_receive_vh);

        LAYOUTS.put(toSendType(MessageStatus.Type.VOICE), R.layout.layout_chat_voice_send_vh);
        LAYOUTS.put(toReceiveType(MessageStatus.Type.VOICE), R.layout.layout_chat_voice_receive_vh);

        LAYOUTS.put(toSendType(MessageStatus.Type.ARTICLE), R.layout.layout_chat_article_send_vh);
        LAYOUTS.put(toReceiveType(MessageStatus.Type.ARTICLE), R.layout.layout_chat_article_receive_vh);

        // FILE reuses the text layouts, but onCreateViewHolder still builds a ChatFileVH for it.
        LAYOUTS.put(toSendType(MessageStatus.Type.FILE), R.layout.layout_chat_text_send_vh);
        LAYOUTS.put(toReceiveType(MessageStatus.Type.FILE), R.layout.layout_chat_text_receive_vh);

        LAYOUTS.put(toSendType(MessageStatus.Type.REFERRAL), R.layout.layout_chat_referral_send_vh);
        LAYOUTS.put(toReceiveType(MessageStatus.Type.REFERRAL), R.layout.layout_chat_referral_receive_vh);

        LAYOUTS.put(toSendType(MessageStatus.Type.SHARE), R.layout.layout_chat_share_send_vh);
        LAYOUTS.put(toReceiveType(MessageStatus.Type.SHARE), R.layout.layout_chat_share_receive_vh);

        // Only the send key is mapped. A receive-side PRESCRIPTION view type finds no layout and
        // falls through to the ChatSupportVH fallback.
        LAYOUTS.put(toSendType(MessageStatus.Type.PRESCRIPTION), R.layout.layout_chat_prescription_vh);


        // 系统消息
        LAYOUTS.put(toSendType(MessageStatus.Type.SYSTEM), R.layout.layout_chat_system_vh);
        LAYOUTS.put(toReceiveType(MessageStatus.Type.SYSTEM), R.layout.layout_chat_system_vh);

        LAYOUTS.put(toSendType(MessageStatus.Type.TIME), R.layout.layout_chat_system_vh);
        LAYOUTS.put(toReceiveType(MessageStatus.Type.TIME), R.layout.layout_chat_system_vh);

        LAYOUTS.put(toSendType(MessageStatus.Type.SPECIAL), R.layout.layout_chat_system_vh);
        LAYOUTS.put(toReceiveType(MessageStatus.Type.SPECIAL), R.layout.layout_chat_system_vh);

        // 视频
        LAYOUTS.put(toSendType(MessageStatus.Type.VIDEO), R.layout.layout_chat_video_send_vh);
        LAYOUTS.put(toReceiveType(MessageStatus.Type.VIDEO), R.layout.layout_chat_video_receive_vh);

        // Only the receive key is mapped. That key builds a ChatSendVH, while a send-side HONGBAO
        // view type falls back to ChatSupportVH.
        LAYOUTS.put(toReceiveType(MessageStatus.Type.HONGBAO), R.layout.layout_chat_hongbao_receive_vh);
    }

    private LayoutInflater mLayoutInflater;
    /**
     * Mirrors the static flag set through ChatMessage.setCheckedMode. setCheckMode updates both,
     * so they stay equal.
     */
    private boolean isCheckMode = false;

    private List<ChatMessage<?>> mChatMessages;
    private ChatMessageCallback mCallback;

    public ChatMessageAdapter(List<ChatMessage<?>> messages, ChatMessageCallback callback) {
        // The ChatMessage flag is static and shared by all adapters, so it is reset here.
        // Otherwise a new adapter would start in check mode left over from another one.
        isCheckMode = false;
        ChatMessage.setCheckedMode(false);

        // When the config is delivered, ChatTextVH's static pattern is replaced. A null config
        // leaves any earlier pattern as it was.
        Preferences.APP_COMMON_CONFIG.get(new Action1<AppCommonConfig>() {
            @Override
            public void call(AppCommonConfig appCommonConfig) {
                if(appCommonConfig != null){
                    ChatTextVH.setPattern(appCommonConfig.getPatterns());
                }
            }
        });
        // The caller's list object itself is kept, not a copy. Later changes to it appear once the
        // adapter is notified.
        mChatMessages = messages;
        mCallback = callback;
    }

    public LayoutInflater getLayoutInflater() {
        // Created on first use from KCFProvider's context, not from the parent view's context, and
        // then reused.
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(KCFProvider.getContext());
        }
        return mLayoutInflater;
    }

    @Override
    public ChatMessageVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // -1 marks a view type with no table entry. Real layout resource ids are non-negative, so
        // the check separates the two cases.
        int layout = LAYOUTS.get(viewType, -1);
        if (layout >= 0) {
            // The right shift drops the side bit. For example, view types 10 and 11 both become
            // type 5 and get the same holder class.
            switch (viewType >> 1) {
                case MessageStatus.Type.TEXT:
                    return new ChatTextVH(inflate(layout, parent), this);
                case MessageStatus.Type.IMAGE:
                    return new ChatImageVH(inflate(layout, parent), this);
                case MessageStatus.Type.VOICE:
                    return new ChatVoiceVH(inflate(layout, parent), this);
                case MessageStatus.Type.ARTICLE:
                    return new ChatArticleVH(inflate(layout, parent), this);
                case MessageStatus.Type.FILE:
                    return new ChatFileVH(inflate(layout, parent), this);
                case MessageStatus.Type.REFERRAL:
                    return new ChatReferralVH(inflate(layout, parent), this);
                case MessageStatus.Type.SHARE:
                    return new ChatShareVH(inflate(layout, parent), this);
                case MessageStatus.Type.SYSTEM:
                    return new ChatSystemVH(inflate(layout, parent), this);
                case MessageStatus.Type.TIME:
                case MessageStatus.Type.SPECIAL:
                    return new ChatTimeVH(inflate(layout, parent), this);
                case MessageStatus.Type.PRESCRIPTION:
                    return new ChatPrescriptionVH(inflate(layout, parent), this);
                case MessageStatus.Type.VIDEO:
                    return new ChatVideoVH(inflate(layout, parent), this);
                case MessageStatus.Type.HONGBAO:
                    return new ChatSendVH(inflate(layout, parent), this);
                default:
                    break;
            }
        }

        // Reached only for view types absent from LAYOUTS. Every mapped type has a case above. The
        // low bit still chooses a send or receive text layout.
        return new ChatSupportVH(inflate(isSendSide(viewType) ? R.layout.layout_chat_text_send_vh : R.layout.layout_chat_text_receive_vh, parent), this);
    }

    public void setCheckMode(boolean checkMode) {
        this.isCheckMode = checkMode;

        ChatMessage.setCheckedMode(checkMode);

        // Leaving check mode clears every message's selection, while entering it keeps existing
        // selections. The full notify then rebinds all rows so they redraw in the new mode.
        if (!checkMode && !ValueUtils.isEmpty(mChatMessages)) {
            for (ChatMessage<?> m : mChatMessages) {
                m.setSelected(false);
            }
        }

        notifyDataSetChanged();
    }

    private static boolean isSendSide(int viewType) {
        // An even view type means the sending side, and an odd one the receiving side, matching
        // toReceiveType setting bit 0.
        return (viewType & 1) == 0;
    }

    private ViewDataBinding inflate(@LayoutRes int layoutId, ViewGroup parent) {
        // attachToParent is false because RecyclerView adds the row view to the parent itself.
        return DataBindingUtil.inflate(getLayoutInflater(), layoutId, parent, false);
    }

    @Override
    public void onBindViewHolder(ChatMessageVH holder, int position) {
        ChatMessage<?> message = getItem(position);
        holder.setMessage(message);
    }

    public ChatMessage<?> getItem(int position) {
        return mChatMessages.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The message's type is returned unchanged, so it must already be in the shifted form with
        // the side bit that onCreateViewHolder decodes.
        return getItem(position).getType();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no rows and getItem is not
        // reached.
        return mChatMessages != null ? mChatMessages.size() : 0;
    }

    private static int toSendType(int type) {
        // Shifting left frees bit 0 for the side flag. Types must therefore fit in 30 bits to keep
        // a positive view type.
        return type << 1;
    }

    private static int toReceiveType(int type) {
        return toSendType(type) | 1;
    }

    @Override
    public void onClick(ChatMessageVH hostView, View clickView, Option option) {
        // With no outer callback, the click is dropped.
        if (mCallback != null) {
            mCallback.onClick(hostView, clickView, option);
        }
    }

    @Override
    public boolean onLongClick(ChatMessageVH hostView, View clickView, Option option) {
        if (mCallback != null) {
            return mCallback.onLongClick(hostView, clickView, option);
        }
        // False tells the holder the long click was not consumed when there is no outer callback.
        return false;
    }

    @Override
    public void onUrlClick(String url) {
        if (mCallback != null) {
            mCallback.onUrlClick(url);
        }
    }

    @Override
    public void onKeywordClick(KeyWord keyword) {
        if (mCallback != null) {
            mCallback.onKeywordClick(keyword);
        }
    }

    public boolean isCheckMode() {
        return isCheckMode;
    }

}
