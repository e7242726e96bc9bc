/*
 * Binds a chat message to a single image view. The message is passed whole to
 * ChatBindingAdapter.chatAdjustImage, and the handler supplies click and long-click listeners
 * through reusable stubs. The setters store a value, set a dirty bit and request a rebind.
 * executeBindings reads and clears the bits under a lock and updates only what changed. The static
 * inflate and bind methods create instances after checking the root tag.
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
import com.garronor.privatedoctor.binding.ChatBindingAdapter;

public class LayoutChatImageIvhBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts and no id-only views; the one bound view is the root,
        // found at index 0.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final SimpleDraweeView mboundView0;
    // variables
    @Nullable
    private ChatMessageHandler mHandler;
    @Nullable
    private ChatMessage mMessage;
    // listeners
    private OnClickListenerImpl mHandlerOnContentClickAndroidViewViewOnClickListener;
    private OnLongClickListenerImpl mHandlerOnContentLongClickAndroidViewViewOnLongClickListener;
    /**
     * Bit 0x1 marks a changed handler, 0x2 a changed message and 0x4 a full invalidation; the
     * constructor's invalidateAll replaces the initial all-ones value with 0x4.
     */
    private long mDirtyFlags = -1L;

    public LayoutChatImageIvhBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        // The root itself is the image view, and its tag is cleared once it has been captured.
        this.mboundView0 = (SimpleDraweeView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x4 passes both the 0x5 and 0x6 masks, so the pass after this sets both the
                // listeners and the image.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any id other than 48 (handler) or 77 (message); a value of the wrong type
     * makes the cast throw ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (48 == variableId) {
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

    public void setHandler(@Nullable ChatMessageHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Only the handler bit is set, so the next pass rebuilds the listeners without
            // reloading the image.
            mDirtyFlags |= 0x1L;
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
            // Only the message bit is set, so the next pass reloads the image and keeps the
            // listeners.
            mDirtyFlags |= 0x2L;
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
        // Zero observed fields were registered, so there is never a field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a setter that runs during this pass gets
        // another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChatMessageHandler handler = mHandler;
        ChatMessage message = mMessage;
        View.OnClickListener handlerOnContentClickAndroidViewViewOnClickListener = null;
        View.OnLongClickListener handlerOnContentLongClickAndroidViewViewOnLongClickListener = null;

        // Example: after setMessage alone the flags are 0x2, and 0x2 & 0x5 is 0, so this block and
        // the listener calls are skipped, while 0x2 & 0x6 is nonzero and the image is rebound.
        if ((dirtyFlags & 0x5L) != 0) {

                // cached listener stubs are rebound to the current handler
                if (handler != null) {
                        if(mHandlerOnContentClickAndroidViewViewOnClickListener == null) {
                            mHandlerOnContentClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                        }
                        // Each stub is created once, reused, and pointed at the current handler.
                        handlerOnContentClickAndroidViewViewOnClickListener = mHandlerOnContentClickAndroidViewViewOnClickListener.setValue(handler);
                        if(mHandlerOnContentLongClickAndroidViewViewOnLongClickListener == null) {
                            mHandlerOnContentLongClickAndroidViewViewOnLongClickListener = new OnLongClickListenerImpl();
                        }
                        handlerOnContentLongClickAndroidViewViewOnLongClickListener = mHandlerOnContentLongClickAndroidViewViewOnLongClickListener.setValue(handler);
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // With a null handler both locals are still null, so these calls remove any listeners
            // set earlier.
            this.mboundView0.setOnClickListener(handlerOnContentClickAndroidViewViewOnClickListener);
            this.mboundView0.setOnLongClickListener(handlerOnContentLongClickAndroidViewViewOnLongClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The whole message, which may be null, is passed as it is; any null handling is left
            // to chatAdjustImage.
            ChatBindingAdapter.chatAdjustImage(this.mboundView0, message);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        private ChatMessageHandler value;
        public OnClickListenerImpl setValue(ChatMessageHandler value) {
            this.value = value;
            // Returns null for a null handler, so the caller can clear the listener with the
            // result.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            // This stub is only attached after setValue has been given a non-null handler.
            this.value.onContentClick(view);        }
    }
    public static class OnLongClickListenerImpl implements View.OnLongClickListener{
        private ChatMessageHandler value;
        public OnLongClickListenerImpl setValue(ChatMessageHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public boolean onLongClick(View view) {
            // The handler's return value decides whether the long press is consumed.
            return this.value.onContentLongClick(view);        }
    }

    @NonNull
    public static LayoutChatImageIvhBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component that DataBindingUtil holds.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutChatImageIvhBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates against root for its layout params; the view is attached only when attachToRoot
        // is true.
        return DataBindingUtil.<LayoutChatImageIvhBinding>inflate(inflater, R.layout.layout_chat_image_ivh, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutChatImageIvhBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutChatImageIvhBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then binds the new view through the tag check below.
        return bind(inflater.inflate(R.layout.layout_chat_image_ivh, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutChatImageIvhBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutChatImageIvhBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag must equal this layout's tag string; any other tag makes bind throw
        // RuntimeException.
        if (!"layout/layout_chat_image_ivh_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutChatImageIvhBinding(bindingComponent, view);
    }
}
