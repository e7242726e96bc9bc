/*
 * Binds a received video chat message to its row layout. The constructor maps the root, the name
 * text, a video thumbnail view and two nested bindings for avatar and check mark, then marks
 * everything dirty. A handler and a message arrive through the setters or setVariable, and each
 * one sets a dirty bit and requests a rebind. executeBindings applies only the parts whose bits
 * are set, hands the thumbnail to ChatBindingAdapter together with the whole message, and then
 * runs the nested bindings in the same pass. The synchronized dirty flags are the state shared
 * between the setters and the binding pass.
 */
package com.garronor.privatedoctor.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageHandler;
import com.garronor.privatedoctor.binding.ChatBindingAdapter;

public class LayoutChatVideoReceiveVhBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    private final LayoutChatAvatarIvhBinding mboundView1;
    @Nullable
    private final LayoutChatCheckBinding mboundView2;
    /**
     * Listener adapters are created once on first use and reused; a rebind only swaps the wrapped
     * handler.
     */
    private OnClickListenerImpl1 mContentClickListener;
    private OnLongClickListenerImpl mContentLongClickListener;
    private OnClickListenerImpl mItemClickListener;
    // 0x1 handler, 0x2 message, 0x4 invalidate all
    private long mDirtyFlags = -1;
    @Nullable
    private ChatMessageHandler mHandler;
    @Nullable
    private ChatMessage mMessage;
    @NonNull
    private final LinearLayout mRootLayout;
    @NonNull
    private final TextView mNameText;
    @NonNull
    private final SimpleDraweeView mVideoThumb;

    static {
        // Five binding slots: 0 to 2 are the root, the name text and the thumbnail, and 3 and 4
        // hold the avatar and check bindings, both included directly under the root.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"layout_chat_avatar_ivh", "layout_chat_check"},
                new int[]{3, 4}, new int[]{R.layout.layout_chat_avatar_ivh, R.layout.layout_chat_check});
        sViewsWithIds = null;
    }

    public LayoutChatVideoReceiveVhBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The casts below depend on these slot numbers matching the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        mboundView1 = (LayoutChatAvatarIvhBinding) bindings[3];
        // Registers the nested binding with this one as its container.
        setContainedBinding(this.mboundView1);
        mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        mboundView2 = (LayoutChatCheckBinding) bindings[4];
        setContainedBinding(this.mboundView2);
        mNameText = (TextView) bindings[1];
        this.mNameText.setTag(null);
        mVideoThumb = (SimpleDraweeView) bindings[2];
        this.mVideoThumb.setTag(null);
        // Stores this binding on the root view so it can be found from the view later.
        setRootTag(root);
        // Sets bit 0x4, which passes both mask checks (0x5 and 0x6), so the first pass writes
        // every view with whatever variables are set, possibly none.
        invalidateAll();
    }

    @NonNull
    public static LayoutChatVideoReceiveVhBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutChatVideoReceiveVhBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a root view not tagged for this layout with a RuntimeException before any view
        // is cast.
        if (!"layout/layout_chat_video_receive_vh_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutChatVideoReceiveVhBinding(bindingComponent, view);
    }

    @NonNull
    public static LayoutChatVideoReceiveVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutChatVideoReceiveVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (LayoutChatVideoReceiveVhBinding) DataBindingUtil.<LayoutChatVideoReceiveVhBinding>inflate(inflater, R.layout.layout_chat_video_receive_vh, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutChatVideoReceiveVhBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutChatVideoReceiveVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then checks the root tag in bind.
        return bind(inflater.inflate(R.layout.layout_chat_video_receive_vh, null, false), bindingComponent);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the bits under the lock means a setter called mid-pass schedules a
        // later pass instead of being dropped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final ChatMessageHandler handler = mHandler;
        java.lang.String messageDisplayName = null;
        boolean messageShowName = false;
        com.garronor.doctor.provider.model.ChatMessage message = mMessage;
        int messageShowNameViewVISIBLEViewGONE = 0;

        OnClickListenerImpl handlerOnItemClickCom = null;
        OnClickListenerImpl1 handlerOnContentClickCom = null;
        OnLongClickListenerImpl handlerOnContentLongClickCom = null;
        // Mask 0x5 is handler or invalidate-all. A null handler leaves the three listener locals
        // null, so the views below lose their listeners.
        if ((dirtyFlags & 0x5L) != 0) {
            if (handler != null) {
                // read handler::onItemClick
                if (mItemClickListener == null) {
                    mItemClickListener = new OnClickListenerImpl();
                }
                // setValue returns null for a null handler, and otherwise returns the reused
                // adapter holding the new handler.
                handlerOnItemClickCom = mItemClickListener.setValue(handler);
                // read handler::onContentClick
                if (mContentClickListener == null) {
                    mContentClickListener = new OnClickListenerImpl1();
                }
                handlerOnContentClickCom = mContentClickListener.setValue(handler);
                // read handler::onContentLongClick
                if (mContentLongClickListener == null) {
                    mContentLongClickListener = new OnLongClickListenerImpl();
                }
                handlerOnContentLongClickCom = mContentLongClickListener.setValue(handler);
            }
        }
        // Mask 0x6 is message or invalidate-all. For example, a message with showName true gives
        // View.VISIBLE, while showName false or a null message gives View.GONE and a null name.
        if ((dirtyFlags & 0x6L) != 0) {
            if (message != null) {
                // read message.showName
                messageShowName = message.isShowName();
                // read message.displayName
                messageDisplayName = message.getDisplayName();
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (messageShowName) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            // read message.showName ? View.VISIBLE : View.GONE
            messageShowNameViewVISIBLEViewGONE = messageShowName ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // The avatar layout gets the handler; the check layout only ever receives the message.
        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView1.setHandler(handler);
            this.mRootLayout.setOnClickListener(handlerOnItemClickCom);
            this.mVideoThumb.setOnClickListener(handlerOnContentClickCom);
            this.mVideoThumb.setOnLongClickListener(handlerOnContentLongClickCom);
        }
        // ChatBindingAdapter.chatVideoThumb gets the whole message, null included, rather than a
        // single property of it.
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView1.setMessage(message);
            this.mboundView2.setMessage(message);
            TextViewBindingAdapter.setText(this.mNameText, messageDisplayName);
            this.mNameText.setVisibility(messageShowNameViewVISIBLEViewGONE);
            ChatBindingAdapter.chatVideoThumb(this.mVideoThumb, message);
        }
        // Runs the nested bindings after their setters above, so their views update within this
        // same pass.
        executeBindingsOn(mboundView1);
        executeBindingsOn(mboundView2);
    }

    @Nullable
    public ChatMessageHandler getHandler() {
        return mHandler;
    }

    @Nullable
    public ChatMessage getMessage() {
        return mMessage;
    }

    /**
     * Own bits are checked under the lock, then each nested binding; the first pending one returns
     * true.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        if (mboundView2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the bits with the invalidate-all bit and invalidates both nested bindings,
            // so the whole row is rebound.
            mDirtyFlags = 0x4L;
        }
        mboundView1.invalidateAll();
        mboundView2.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding was created with zero observable fields, so no field change is handled here.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 48 and 77 route to setHandler and setMessage; other ids return false. A value of the
        // wrong type fails the cast.
        if (48 == variableId) {
            setHandler((ChatMessageHandler) variable);
        } else if (77 == variableId) {
            setMessage((ChatMessage) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the handler, sets bit 0x1 under the lock, notifies property observers and schedules a
     * rebind; the views update only when executeBindings runs.
     */
    public void setHandler(@Nullable ChatMessageHandler Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    /**
     * Same steps as setHandler, with bit 0x2.
     */
    public void setMessage(@Nullable ChatMessage Message) {
        this.mMessage = Message;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }

    /**
     * Forwards the lifecycle owner to both nested bindings.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView1.setLifecycleOwner(lifecycleOwner);
        mboundView2.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Calls onContentClick on the stored handler without a null check. setValue hands out this
     * instance only for a non-null handler, and only that return value reaches a view.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener {
        private ChatMessageHandler value;

        public OnClickListenerImpl1 setValue(ChatMessageHandler value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onContentClick(view);
        }
    }

    public static class OnLongClickListenerImpl implements android.view.View.OnLongClickListener {
        private ChatMessageHandler value;

        public OnLongClickListenerImpl setValue(ChatMessageHandler value) {
            this.value = value;
            return value == null ? null : this;
        }

        /**
         * The handler's return value tells the view whether the long press was consumed.
         */
        @Override
        public boolean onLongClick(android.view.View view) {
            return this.value.onContentLongClick(view);
        }
    }

    /**
     * Forwards clicks on the whole row to the handler's onItemClick.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private ChatMessageHandler value;

        public OnClickListenerImpl setValue(ChatMessageHandler value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.value.onItemClick(view);
        }
    }
}
