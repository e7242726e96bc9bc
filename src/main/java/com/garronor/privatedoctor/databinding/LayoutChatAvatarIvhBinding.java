/*
 * Binds the sender's avatar in a chat row. The message's avatar is loaded into one image view, and
 * a click on that view goes to the handler's onAvatarClick. The handler and message setters mark
 * bits in mDirtyFlags and request a rebind. executeBindings then takes and clears the bits and
 * touches only the parts that changed. The article row includes this layout, sets its handler and
 * message, and runs its bindings in the same pass.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageHandler;
import com.garronor.privatedoctor.binding.CommonBindingAdapter;

public class LayoutChatAvatarIvhBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bits: 1 handler, 2 message, 4 full invalidation. All bits start set, and the constructor's
     * invalidateAll narrows them to 4.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private ChatMessageHandler mHandler;
    /**
     * Created on the first bind with a non-null handler and reused afterwards; only its target
     * handler changes.
     */
    private OnClickListenerImpl mHandlerOnAvatarClickAndroidViewViewOnClickListener;
    @Nullable
    private ChatMessage mMessage;
    @NonNull
    private final SimpleDraweeView mboundView0;

    public LayoutChatAvatarIvhBinding(@NonNull DataBindingComponent component, @NonNull View view) {
        super(component, view, 0);
        // One slot: the root view is the image view itself.
        Object[] bindings = mapBindings(component, view, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (SimpleDraweeView) bindings[0];
        this.mboundView0.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is part of both masks used in executeBindings (5 and 6), so the next pass
            // refreshes the listener and the image.
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Id 48 goes to the handler and id 77 to the message. Any other id returns false and changes
     * nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object value) {
        if (48 == variableId) {
            this.setHandler((ChatMessageHandler) value);
        } else {
            if (77 != variableId) {
                return false;
            }

            this.setMessage((ChatMessage) value);
        }

        return true;
    }

    public void setHandler(@Nullable ChatMessageHandler handler) {
        this.mHandler = handler;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(48);
        super.requestRebind();
    }

    @Nullable
    public ChatMessageHandler getHandler() {
        return this.mHandler;
    }

    public void setMessage(@Nullable ChatMessage message) {
        this.mMessage = message;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(77);
        super.requestRebind();
    }

    @Nullable
    public ChatMessage getMessage() {
        return this.mMessage;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared under the lock, so a change arriving during the pass
        // stays pending.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ChatMessageHandler handler = this.mHandler;
        ChatMessage message = this.mMessage;
        String avatar = null;
        OnClickListenerImpl avatarClickListener = null;
        // Runs on the handler bit (1) or the full bit (4). With a null handler the listener stays
        // null, and the view's click listener is removed below.
        if ((dirtyFlags & 5L) != 0L && handler != null) {
            if (this.mHandlerOnAvatarClickAndroidViewViewOnClickListener == null) {
                this.mHandlerOnAvatarClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
            }

            avatarClickListener = this.mHandlerOnAvatarClickAndroidViewViewOnClickListener.setValue(handler);
        }

        // Message bit (2) or full bit (4). Example: setMessage alone gives flags 2, so 2 & 6 is
        // non-zero and the avatar is reloaded, while 2 & 5 is zero and the click listener is left
        // as it is.
        long messageDirty = dirtyFlags & 6L;
        if (messageDirty != 0L) {
            if (message != null) {
                avatar = message.getAvatar();
            }
        }

        if ((dirtyFlags & 5L) != 0L) {
            this.mboundView0.setOnClickListener(avatarClickListener);
        }

        if (messageDirty != 0L) {
            // A null message passes a null avatar to setThumbnail.
            CommonBindingAdapter.setThumbnail(this.mboundView0, avatar);
        }

    }

    @NonNull
    public static LayoutChatAvatarIvhBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutChatAvatarIvhBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return (LayoutChatAvatarIvhBinding) DataBindingUtil.inflate(inflater, R.layout.layout_chat_avatar_ivh, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutChatAvatarIvhBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutChatAvatarIvhBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        return bind(inflater.inflate(R.layout.layout_chat_avatar_ivh, (ViewGroup) null, false), component);
    }

    @NonNull
    public static LayoutChatAvatarIvhBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutChatAvatarIvhBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Only a root view that carries this layout's binding tag is accepted. Any other view
        // throws a RuntimeException.
        if (!"layout/layout_chat_avatar_ivh_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new LayoutChatAvatarIvhBinding(component, view);
        }
    }

    /**
     * Forwards avatar clicks to the handler given through setValue.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private ChatMessageHandler value;

        public OnClickListenerImpl() {
        }

        public OnClickListenerImpl setValue(ChatMessageHandler value) {
            this.value = value;
            // Returns null for a null handler, so the view ends up with no listener.
            return value == null ? null : this;
        }

        public void onClick(View view) {
            this.value.onAvatarClick(view);
        }
    }
}
