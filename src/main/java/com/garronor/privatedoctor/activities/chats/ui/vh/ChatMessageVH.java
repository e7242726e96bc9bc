/*
 * Base RecyclerView holder for chat items, linking a data-binding layout to an outside
 * ChatMessageCallback. The constructor binds the holder itself as the layout's handler. setMessage
 * then stores the message, binds a font config, lets subclasses fill in display fields through
 * onRenderContent, and finally binds the message. Taps from the layout are forwarded to the
 * callback with an Option tag, or, when the message is in checked mode and the holder is
 * checkable, they toggle selection instead. The font setting is cached in a static field that all
 * holders share.
 */
package com.garronor.privatedoctor.activities.chats.ui.vh;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garronor.doctor.provider.dal.pojo.KeyWord;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.privatedoctor.BR;

public abstract class ChatMessageVH extends RecyclerView.ViewHolder implements View.OnAttachStateChangeListener, ChatMessageHandler {

    /**
     * 字体大小标记
     */
    public static int TEXT_FONT_PROGRESS = -1;

    private ViewDataBinding mBinding;
    protected ChatMessageCallback mCallback;
    private ChatMessage<?> mMessage;

    public ChatMessageVH(ViewDataBinding binding){
        // Passes a null callback; every forwarding path checks for null, so this holder can only
        // toggle selection.
        this(binding, null);
    }

    public ChatMessageVH(ViewDataBinding binding, ChatMessageCallback callback) {
        super(binding.getRoot());

        this.mBinding = binding;
        this.mCallback = callback;

        // binding variable: handler
        mBinding.setVariable(BR.handler, this);

        // Registers for attach and detach events; both handlers are empty here, so only subclasses
        // that override them react.
        itemView.addOnAttachStateChangeListener(this);
    }

    /**
     * A fresh config is built on each bind, so a changed TEXT_FONT_PROGRESS takes effect on the
     * next setMessage.
     */
    protected void onAdjustFontSize() {
        // binding variable: config
        mBinding.setVariable(BR.config, new ChatMessageConfig(getTextFontProgress()));
    }

    public int getTextFontProgress() {
        // A negative value means not loaded yet: the first call reads the stored preference
        // (default 0), and later calls reuse the static. Setting it back to -1 forces a reload.
        if (TEXT_FONT_PROGRESS < 0) {
            TEXT_FONT_PROGRESS = Preferences.FONT_SIZE.getIntegerSync(0);
        }
        return TEXT_FONT_PROGRESS;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public ChatMessage<?> getMessage() {
        return mMessage;
    }

    public void setShowFlag(boolean flag){
        // binding variable: showFlag
        mBinding.setVariable(BR.showFlag, flag);
    }

    @CallSuper
    public void setMessage(ChatMessage<?> message) {
        // Order matters: the message must be stored before onRenderContent so that getMessage and
        // isSendSide work there, and rendering must finish before notifyChange so the binding
        // reads the filled display fields.
        this.mMessage = message;

        onAdjustFontSize();

        onRenderContent(message);

        notifyChange();
    }

    /**
     * Rebinding the same message pushes changed fields such as selection or voice duration to the
     * layout.
     */
    public void notifyChange() {
        // binding variable: message
        mBinding.setVariable(BR.message, mMessage);
    }

    /**
     * 渲染内容，子类实现逻辑
     *
     * @param message
     */
    public void onRenderContent(ChatMessage<?> message) {
        // overwrite by child widget
    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }

    @Override
    public void onContentClick(View view) {
        // In checked mode, a content tap selects the item instead of reaching the callback.
        if (!isTouchToItem()) {
            if (mCallback != null) {
                mCallback.onClick(this, view, ChatMessageCallback.Option.CONTENT);
            }
        } else {
            //点击进入CheckedMode 事件
            onItemClick(itemView);
        }
    }

    @Override
    public boolean onContentLongClick(View view) {
        // Long press is suppressed in checked mode and returns false when there is no callback, so
        // the event is not consumed.
        return !isTouchToItem() && mCallback != null && mCallback.onLongClick(this, view, ChatMessageCallback.Option.CONTENT);
    }

    @Override
    public void onAvatarClick(View view) {
        if (!isTouchToItem()) {
            if (mCallback != null) {
                mCallback.onClick(this, view, ChatMessageCallback.Option.AVATAR);
            }
        } else {
            //点击进入CheckedMode 事件
            onItemClick(itemView);
        }
    }

    @Override
    public boolean onAvatarLongClick(View view) {
        return !isTouchToItem() && mCallback != null && mCallback.onLongClick(this, view, ChatMessageCallback.Option.AVATAR);
    }

    @Override
    public void onErrorClick(View view) {
        if (!isTouchToItem()) {
            if (mCallback != null) {
                mCallback.onClick(this, view, ChatMessageCallback.Option.ERROR);
            }
        } else {
            //点击进入CheckedMode 事件
            onItemClick(itemView);
        }
    }

    @Override
    public void onItemClick(View view) {
        // Flips the selection flag, rebinds so the checked state shows, then reports CHECKED; with
        // no message bound nothing happens.
        if (mMessage != null) {
            mMessage.setSelected(!mMessage.isSelected());
            notifyChange();

            // notify outside handler
            if (mCallback != null) {
                mCallback.onClick(this, view, ChatMessageCallback.Option.CHECKED);
            }
        }
    }

    @Override
    public void onKeyword(KeyWord word) {

        if (!isTouchToItem()) {
            if (mCallback != null) {
                mCallback.onKeywordClick(word);
            }
        } else {
            //点击进入CheckedMode 事件
            onItemClick(itemView);
        }
    }

    @Override
    public void onUrl(String url) {
        if (!isTouchToItem()) {
            if (mCallback != null) {
                mCallback.onUrlClick(url);
            }
        } else {
            //点击进入CheckedMode 事件
            onItemClick(itemView);
        }
    }

    //**************  Public Method ****************

    /**
     * 是否属于消息发送侧
     */
    public boolean isSendSide() {
        // Bit 0 of the type marks direction: even types count as send side and odd types do not,
        // e.g. type 4 is send side and type 5 is not. A message must be set.
        return (getMessage().getType() & 1) == 0;
    }

    /**
     * {@link #onContentClick(View)}等方法是否应该拦截
     */
    public boolean isTouchToItem() {
        // Both conditions are needed: holders that are not checkable keep normal tap handling even
        // while messages are in checked mode.
        return isCheckedMode() && isCheckable();
    }

    /**
     * 是否应该进入CheckedMode样式
     */
    public boolean isCheckedMode() {
        return mMessage != null && mMessage.isCheckedMode();
    }

    /**
     * Item是否允许被点击/长按，或被拖拽选择删除
     */
    public boolean isCheckable() {
        // The time and system holders override this to return false, which keeps them out of
        // selection.
        return true;
    }
}
