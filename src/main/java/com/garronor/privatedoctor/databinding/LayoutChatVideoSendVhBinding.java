/*
 * Binds a sent-video chat row whose root holds avatar and check includes and whose inner layout
 * holds a status include beside the video thumbnail. The two variables are a handler and a
 * message; their setters OR in a dirty bit, notify and request a rebind. executeBindings then
 * wraps the handler in reusable click and long-click listeners, hands the handler and message down
 * to the includes, loads the thumbnail from the message, and finally runs each include's own
 * pending bindings so the whole row updates in one pass. Full refresh, pending checks and the
 * lifecycle owner are all forwarded to the three includes.
 */
package com.garronor.privatedoctor.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageHandler;

/**
 * Binds the sent-video chat row: the video's thumbnail, a status include inside an inner container,
 * and avatar and check includes, driven by a handler and a message.
 */
public class LayoutChatVideoSendVhBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are six binding slots: 0 root, 1 inner layout, 2 thumbnail, 3 status include, 4
        // avatar include, 5 check include. setIncludes ties each include's name and layout to the
        // slot of the parent it sits in: avatar and check under the root, status under the inner
        // layout.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"layout_chat_avatar_ivh", "layout_chat_check"},
            new int[] {4, 5},
            new int[] {com.garronor.privatedoctor.R.layout.layout_chat_avatar_ivh, com.garronor.privatedoctor.R.layout.layout_chat_check});
        sIncludes.setIncludes(1, 
            new String[] {"layout_chat_status_send_ivh"},
            new int[] {3},
            new int[] {com.garronor.privatedoctor.R.layout.layout_chat_status_send_ivh});
        // With no id table, mapBindings fills only the six tagged and included slots listed above.
        sViewsWithIds = null;
    }
    // views
    @Nullable
    private final com.garronor.privatedoctor.databinding.LayoutChatAvatarIvhBinding mboundView01;
    @Nullable
    private final com.garronor.privatedoctor.databinding.LayoutChatCheckBinding mboundView02;
    @Nullable
    private final com.garronor.privatedoctor.databinding.LayoutChatStatusSendIvhBinding mboundView11;
    @NonNull
    private final com.facebook.drawee.view.SimpleDraweeView mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    // variables
    @Nullable
    private ChatMessageHandler mHandler;
    @Nullable
    private ChatMessage mMessage;
    // listeners
    private OnClickListenerImpl mHandlerOnItemClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mHandlerOnContentClickAndroidViewViewOnClickListener;
    private OnLongClickListenerImpl mHandlerOnContentLongClickAndroidViewViewOnLongClickListener;

    public LayoutChatVideoSendVhBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        // Each cast relies on the include slots set in the static block. setContainedBinding ties
        // every include's binding to this one as its container.
        this.mboundView01 = (com.garronor.privatedoctor.databinding.LayoutChatAvatarIvhBinding) bindings[4];
        setContainedBinding(this.mboundView01);
        this.mboundView02 = (com.garronor.privatedoctor.databinding.LayoutChatCheckBinding) bindings[5];
        setContainedBinding(this.mboundView02);
        this.mboundView11 = (com.garronor.privatedoctor.databinding.LayoutChatStatusSendIvhBinding) bindings[3];
        setContainedBinding(this.mboundView11);
        this.mboundView2 = (com.facebook.drawee.view.SimpleDraweeView) bindings[2];
        // Clearing the tags removes the binding markers mapBindings read, and setRootTag then
        // stores this binding on the root so it can be found from that view later.
        this.mboundView2.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 marks a full refresh: both the 0x5 and 0x6 masks in executeBindings match
                // it, so every view is rebound even when no variable changed.
                mDirtyFlags = 0x4L;
        }
        // Each include is invalidated too, because its own flags decide what it redraws when
        // executeBindingsOn runs it.
        mboundView11.invalidateAll();
        mboundView01.invalidateAll();
        mboundView02.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The row counts as pending if it or any include still has unapplied changes; the checks
        // stop at the first one that does.
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        if (mboundView02.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * 48 is the handler id and 77 the message id. Any other id returns false and changes nothing,
     * so a caller can tell the variable does not belong to this layout.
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
            // Only bit 0x1 is set, so the next pass rewires listeners and include handlers but
            // leaves the message views alone.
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
            // Bit 0x2 alone reruns only the message block: 0x2 & 0x5 is 0, while 0x2 & 0x6 is 2.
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
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Each include gets the same owner, so any lifecycle-aware bindings inside them follow the
        // row's lifecycle.
        mboundView11.setLifecycleOwner(lifecycleOwner);
        mboundView01.setLifecycleOwner(lifecycleOwner);
        mboundView02.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock. A setter that runs during this pass sets
        // fresh bits that survive for the next rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener handlerOnItemClickAndroidViewViewOnClickListener = null;
        // The variables are read once into locals, so this whole pass works with one handler and
        // one message.
        com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageHandler handler = mHandler;
        android.view.View.OnLongClickListener handlerOnContentLongClickAndroidViewViewOnLongClickListener = null;
        android.view.View.OnClickListener handlerOnContentClickAndroidViewViewOnClickListener = null;
        com.garronor.doctor.provider.model.ChatMessage message = mMessage;

        if ((dirtyFlags & 0x5L) != 0) {
            // With a null handler no listener is built and the three locals stay null, so the
            // views below lose their listeners. Each listener object is created at most once and
            // afterwards only re-pointed at the current handler through setValue.
            if (handler != null) {
                // read handler::onItemClick
                if (mHandlerOnItemClickAndroidViewViewOnClickListener == null) {
                    mHandlerOnItemClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    mHandlerOnItemClickAndroidViewViewOnClickListener.setValue(handler);
                    handlerOnItemClickAndroidViewViewOnClickListener = mHandlerOnItemClickAndroidViewViewOnClickListener;
                } else {
                    handlerOnItemClickAndroidViewViewOnClickListener = mHandlerOnItemClickAndroidViewViewOnClickListener.setValue(handler);
                }
                // read handler::onContentClick
                if (mHandlerOnContentClickAndroidViewViewOnClickListener == null) {
                    mHandlerOnContentClickAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                    mHandlerOnContentClickAndroidViewViewOnClickListener.setValue(handler);
                    handlerOnContentClickAndroidViewViewOnClickListener = mHandlerOnContentClickAndroidViewViewOnClickListener;
                } else {
                    handlerOnContentClickAndroidViewViewOnClickListener = mHandlerOnContentClickAndroidViewViewOnClickListener.setValue(handler);
                }
                // read handler::onContentLongClick
                if (mHandlerOnContentLongClickAndroidViewViewOnLongClickListener == null) {
                    mHandlerOnContentLongClickAndroidViewViewOnLongClickListener = new OnLongClickListenerImpl();
                    mHandlerOnContentLongClickAndroidViewViewOnLongClickListener.setValue(handler);
                    handlerOnContentLongClickAndroidViewViewOnLongClickListener = mHandlerOnContentLongClickAndroidViewViewOnLongClickListener;
                } else {
                    handlerOnContentLongClickAndroidViewViewOnLongClickListener = mHandlerOnContentLongClickAndroidViewViewOnLongClickListener.setValue(handler);
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            // The root's click goes to the handler's item click, and the thumbnail's click and
            // long click go to its content callbacks. The check include gets no handler, only the
            // message.
            this.mboundView0.setOnClickListener(handlerOnItemClickAndroidViewViewOnClickListener);
            this.mboundView01.setHandler(handler);
            this.mboundView11.setHandler(handler);
            this.mboundView2.setOnClickListener(handlerOnContentClickAndroidViewViewOnClickListener);
            this.mboundView2.setOnLongClickListener(handlerOnContentLongClickAndroidViewViewOnLongClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView01.setMessage(message);
            this.mboundView02.setMessage(message);
            this.mboundView11.setMessage(message);
            // chatVideoThumb receives the thumbnail view and the message, a null message included,
            // on each message change or full refresh.
            com.garronor.privatedoctor.binding.ChatBindingAdapter.chatVideoThumb(this.mboundView2, message);
        }
        // batch finished
        executeBindingsOn(mboundView11);
        // The includes run their pending bindings only after their variables are set above, so
        // they show the new values in this same pass instead of waiting for their own rebind.
        executeBindingsOn(mboundView01);
        executeBindingsOn(mboundView02);
    }

    @NonNull
    public static LayoutChatVideoSendVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The shorter inflate and bind overloads fill in DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutChatVideoSendVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (LayoutChatVideoSendVhBinding) DataBindingUtil.inflate(inflater, R.layout.layout_chat_video_send_vh, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutChatVideoSendVhBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutChatVideoSendVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // This inflates with no parent and without attaching, then goes through bind so the tag
        // check still applies.
        return bind(inflater.inflate(R.layout.layout_chat_video_send_vh, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutChatVideoSendVhBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutChatVideoSendVhBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this exact layout's tag. A view from another layout, or one with no
        // tag, throws RuntimeException instead of being bound.
        if (!"layout/layout_chat_video_send_vh_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutChatVideoSendVhBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers zero observed fields (the 0 passed to super), so there is no
        // field change to react to.
        return false;
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ChatMessageHandler value;
        /**
         * setValue stores the handler and returns this listener, or null for a null handler. Its
         * result can go straight into setOnClickListener, where a missing handler clears the
         * listener.
         */
        public OnClickListenerImpl setValue(ChatMessageHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onItemClick(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private ChatMessageHandler value;
        public OnClickListenerImpl1 setValue(ChatMessageHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onContentClick(arg0); 
        }
    }
    public static class OnLongClickListenerImpl implements android.view.View.OnLongClickListener{
        private ChatMessageHandler value;
        public OnLongClickListenerImpl setValue(ChatMessageHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public boolean onLongClick(android.view.View arg0) {
            // The handler's boolean goes back to Android as whether the long press was consumed.
            return this.value.onContentLongClick(arg0) ;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): message
    flag mapping end*/
}
