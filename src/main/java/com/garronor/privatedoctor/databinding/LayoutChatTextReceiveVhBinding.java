/*
 * Connects a received text chat message layout to its data: a root LinearLayout, a name TextView,
 * a content TextView, and two included child bindings for the avatar and the check mark. config
 * sets the content text size and movement method. handler supplies the item click, content click
 * and long-click listeners. message supplies the name text and its visibility and the content
 * text, and is also handed to both children. Setters mark dirty bits and request a rebind.
 * executeBindings updates only the changed views, then runs both child bindings. invalidateAll,
 * hasPendingBindings and setLifecycleOwner all forward to the two children.
 */
package com.garronor.privatedoctor.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageConfig;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageHandler;
import com.garronor.privatedoctor.binding.ChatBindingAdapter;

public class LayoutChatTextReceiveVhBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five binding slots in total. The includes are declared on slot 0 (the root) and their
        // child bindings fill slots 3 and 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"layout_chat_avatar_ivh", "layout_chat_check"},
            new int[] {3, 4},
            new int[] {com.garronor.privatedoctor.R.layout.layout_chat_avatar_ivh,
                com.garronor.privatedoctor.R.layout.layout_chat_check});
        sViewsWithIds = null;
    }
    @Nullable
    private final LayoutChatAvatarIvhBinding avatarBinding;
    @NonNull
    private final LinearLayout contentLayout;
    @Nullable
    private final LayoutChatCheckBinding checkBinding;
    @NonNull
    private final TextView nameView;
    @NonNull
    private final TextView contentView;
    @Nullable
    private ChatMessageConfig mConfig;
    @Nullable
    private ChatMessageHandler mHandler;
    @Nullable
    private ChatMessage mMessage;
    /**
     * Listener wrappers are created on the first rebind that has a handler and reused afterwards.
     * Each rebind points them at the current handler.
     */
    private OnClickListenerImpl mItemClickListener;
    private OnClickListenerImpl1 mContentClickListener;
    private OnLongClickListenerImpl mContentLongClickListener;
    /**
     * Pending-change bits: 0x1 config, 0x2 handler, 0x4 message, 0x8 full refresh. Every access
     * happens under synchronized(this).
     */
    private long mDirtyFlags = -1L;

    public LayoutChatTextReceiveVhBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slot layout: 0 root, 1 name view, 2 content view, 3 avatar child binding, 4 check child
        // binding.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.avatarBinding = (LayoutChatAvatarIvhBinding) bindings[3];
        // Registers the child with this binding as its parent.
        setContainedBinding(this.avatarBinding);
        this.contentLayout = (LinearLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.checkBinding = (LayoutChatCheckBinding) bindings[4];
        setContainedBinding(this.checkBinding);
        this.nameView = (TextView) bindings[1];
        this.nameView.setTag(null);
        this.contentView = (TextView) bindings[2];
        this.contentView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        // Children are invalidated as well, so a full refresh covers the whole tree.
        avatarBinding.invalidateAll();
        checkBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work is pending if this binding has any bit set or either child reports pending
        // bindings.
        if (avatarBinding.hasPendingBindings()) {
            return true;
        }
        if (checkBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (20 == variableId) {
            setConfig((ChatMessageConfig) variable);
        }
        else if (48 == variableId) {
            setHandler((ChatMessageHandler) variable);
        }
        else if (77 == variableId) {
            setMessage((ChatMessage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setConfig(@Nullable ChatMessageConfig Config) {
        this.mConfig = Config;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Nullable
    public ChatMessageConfig getConfig() {
        return mConfig;
    }
    /**
     * Unlike the system message layout, setting the handler here marks bit 0x2 and rebinds,
     * because listeners depend on it.
     */
    public void setHandler(@Nullable ChatMessageHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }
    @Nullable
    public ChatMessageHandler getHandler() {
        return mHandler;
    }
    public void setMessage(@Nullable ChatMessage Message) {
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }
    @Nullable
    public ChatMessage getMessage() {
        return mMessage;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Forwards the owner to both included bindings, so they share this binding's lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.avatarBinding.setLifecycleOwner(lifecycleOwner);
        this.checkBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are read and zeroed in one locked step, so a change made during this pass sets
        // new bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float configTextSize = 0;
        android.text.method.MovementMethod configMovementMethod = null;
        com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageConfig Config = mConfig;
        java.lang.CharSequence messageContentSequence = null;
        com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageHandler Handler = mHandler;
        int messageIsShowNameViewVISIBLEViewGONE = 0;
        com.garronor.doctor.provider.model.ChatMessage Message = mMessage;
        boolean messageIsShowName = false;
        java.lang.String messageDisplayName = null;
        OnLongClickListenerImpl handlerOnContentLongClick = null;
        OnClickListenerImpl1 handlerOnContentClick = null;
        OnClickListenerImpl handlerOnItemClick = null;

        if ((dirtyFlags & 0x9L) != 0) {

                if (Config != null) {
                    // read config.textSize
                    configTextSize = Config.getTextSize();
                    // read config.movementMethod
                    configMovementMethod = Config.getMovementMethod();
                }
        }
        // 0xa is handler (0x2) plus refresh (0x8). With a null handler, all three listener locals
        // stay null, and the views below get null listeners.
        if ((dirtyFlags & 0xaL) != 0) {

                if (Handler != null) {
                    // read handler::onItemClick
                    handlerOnItemClick = (((mItemClickListener == null) ? (mItemClickListener = new OnClickListenerImpl()) : mItemClickListener).setValue(Handler));
                    // read handler::onContentClick
                    handlerOnContentClick = (((mContentClickListener == null) ? (mContentClickListener = new OnClickListenerImpl1()) : mContentClickListener).setValue(Handler));
                    // read handler::onContentLongClick
                    handlerOnContentLongClick = (((mContentLongClickListener == null) ? (mContentLongClickListener = new OnLongClickListenerImpl()) : mContentLongClickListener).setValue(Handler));
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {

                if (Message != null) {
                    // read message.isShowName
                    messageIsShowName = Message.isShowName();
                    // read message.displayName
                    messageDisplayName = Message.getDisplayName();
                    // read message.contentSequence
                    messageContentSequence = Message.getContentSequence();
                }
                // Always true here, since it repeats the outer mask. It records the chosen branch
                // in the local snapshot: 0x20 when the name is shown, 0x10 when it is hidden.
                // Example: a null message leaves messageIsShowName false, so the name view becomes
                // GONE and both texts are set to null.
                if((dirtyFlags & 0xcL) != 0) {
                    if(messageIsShowName) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                    // read message.isShowName ? View.VISIBLE : View.GONE
                    messageIsShowNameViewVISIBLEViewGONE = ((messageIsShowName) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Also hands the handler to the avatar child binding, so it reacts to the same handler.
        if ((dirtyFlags & 0xaL) != 0) {

            this.avatarBinding.setHandler(Handler);
            this.contentLayout.setOnClickListener(handlerOnItemClick);
            this.contentView.setOnClickListener(handlerOnContentClick);
            this.contentView.setOnLongClickListener(handlerOnContentLongClick);
        }
        // Both children receive the same message, which keeps the avatar and check mark in step
        // with the text.
        if ((dirtyFlags & 0xcL) != 0) {

            this.avatarBinding.setMessage(Message);
            this.checkBinding.setMessage(Message);
            TextViewBindingAdapter.setText(this.nameView, messageDisplayName);
            this.nameView.setVisibility(messageIsShowNameViewVISIBLEViewGONE);
            this.contentView.setText(messageContentSequence);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            ChatBindingAdapter.setMovementMethod(this.contentView, configMovementMethod);
            ChatBindingAdapter.setChatTextSize(this.contentView, configTextSize);
        }
        // Children run after this binding has pushed handler and message into them, so they apply
        // those values in this same pass.
        executeBindingsOn(avatarBinding);
        executeBindingsOn(checkBinding);
    }

    @NonNull
    public static LayoutChatTextReceiveVhBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutChatTextReceiveVhBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<LayoutChatTextReceiveVhBinding>inflate(inflater, R.layout.layout_chat_text_receive_vh, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutChatTextReceiveVhBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutChatTextReceiveVhBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layout_chat_text_receive_vh, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutChatTextReceiveVhBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutChatTextReceiveVhBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any root view not tagged for this layout, throwing a RuntimeException.
        if (!"layout/layout_chat_text_receive_vh_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutChatTextReceiveVhBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): config
        flag 1 (0x2L): handler
        flag 2 (0x4L): message
        flag 3 (0x8L): null
        flag 4 (0x10L): message.isShowName ? View.VISIBLE : View.GONE
        flag 5 (0x20L): message.isShowName ? View.VISIBLE : View.GONE
    flag mapping end*/
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Handler receiving the forwarded click. setValue returns this only for a non-null
         * handler, so a null handler produces a null listener and the view is left with no
         * listener.
         */
        private ChatMessageHandler value;
        public OnClickListenerImpl setValue(ChatMessageHandler value) {
            this.value = value;
            return value == null ? null : this;
        }

            @Override
            public void onClick(android.view.View view) {
                // Forwards the clicked view to the handler's onItemClick.
                this.value.onItemClick(view);
            }
        }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        /**
         * Holds the handler for the content click. A null handler gives a null listener, as in
         * OnClickListenerImpl.
         */
        private ChatMessageHandler value;
        public OnClickListenerImpl1 setValue(ChatMessageHandler value) {
            this.value = value;
            return value == null ? null : this;
        }

            @Override
            public void onClick(android.view.View view) {
                // Forwards the clicked content view to the handler's onContentClick.
                this.value.onContentClick(view);
            }
        }
    public static class OnLongClickListenerImpl implements android.view.View.OnLongClickListener{
        /**
         * Holds the handler for the content long click. A null handler gives a null listener.
         */
        private ChatMessageHandler value;
        public OnLongClickListenerImpl setValue(ChatMessageHandler value) {
            this.value = value;
            return value == null ? null : this;
        }

            @Override
            public boolean onLongClick(android.view.View view) {
                // Returns the handler's result: true marks the long click as consumed, so Android
                // does not go on to treat it as a normal click.
                return this.value.onContentLongClick(view);
            }
        }
}
