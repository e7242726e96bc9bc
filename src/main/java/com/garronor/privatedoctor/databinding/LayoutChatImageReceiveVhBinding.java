/*
 * Binds a received-image chat row to a ChatMessage and a ChatMessageHandler. The row is a root
 * LinearLayout holding a name TextView, a SimpleDraweeView image and two included sub-bindings for
 * the avatar and the check mark. Setters only store the variable, set a dirty bit and request a
 * rebind. executeBindings later takes and clears those bits under the object's lock and pushes
 * only the affected values into the views. A handler change (bit 0x1) rewires the three listeners
 * and the avatar's handler, a message change (bit 0x2) refreshes the name, its visibility, the
 * image and both includes, and bit 0x4 forces both.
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
 * Each bound view is looked up once in the constructor and kept in a final field, and the listener
 * stubs are reused across rebinds instead of being created on every pass.
 */
public class LayoutChatImageReceiveVhBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are five slots: 0 is the root, 1 the name text, 2 the image, and 3 and 4 the
        // avatar and check includes, which setIncludes places inside the root at index 0.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"layout_chat_avatar_ivh", "layout_chat_check"},
            new int[] {3, 4},
            new int[] {com.garronor.privatedoctor.R.layout.layout_chat_avatar_ivh, com.garronor.privatedoctor.R.layout.layout_chat_check});
        // Null means no view is found by id alone, so every slot comes from a tag or an include.
        sViewsWithIds = null;
    }
    // views
    @Nullable
    private final com.garronor.privatedoctor.databinding.LayoutChatAvatarIvhBinding mboundView0;
    @Nullable
    private final com.garronor.privatedoctor.databinding.LayoutChatCheckBinding mboundView02;
    @NonNull
    private final com.facebook.drawee.view.SimpleDraweeView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView01;
    // variables
    @Nullable
    private ChatMessageHandler mHandler;
    @Nullable
    private ChatMessage mMessage;
    // listeners
    private OnClickListenerImpl mHandlerOnItemClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mHandlerOnContentClickAndroidViewViewOnClickListener;
    private OnLongClickListenerImpl mHandlerOnContentLongClickAndroidViewViewOnLongClickListener;

    /**
     * Fills all five slots from the inflated tree and registers both includes as contained
     * bindings so they follow this binding. It clears the tags that were used to find the plain
     * views and ends with invalidateAll, so the first pass is a full bind.
     */
    public LayoutChatImageReceiveVhBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (com.garronor.privatedoctor.databinding.LayoutChatAvatarIvhBinding) bindings[3];
        setContainedBinding(this.mboundView0);
        this.mboundView02 = (com.garronor.privatedoctor.databinding.LayoutChatCheckBinding) bindings[4];
        setContainedBinding(this.mboundView02);
        this.mboundView2 = (com.facebook.drawee.view.SimpleDraweeView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView01 = (android.widget.LinearLayout) bindings[0];
        this.mboundView01.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the flags. 0x4 falls inside both the 0x5 and 0x6 masks,
                // so the next executeBindings refreshes the handler-driven and the message-driven
                // views together.
                mDirtyFlags = 0x4L;
        }
        // The includes keep their own dirty state, so they must be invalidated explicitly as well.
        mboundView0.invalidateAll();
        mboundView02.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work in this binding or in either include counts. The own flags are read under
        // the same lock the setters write under.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        if (mboundView02.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Routes a variable by id to its typed setter and returns false for unknown ids, telling the
     * caller the variable does not belong to this layout. A value of the wrong type fails the cast
     * with ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 48 and 77 are the generated ids of the handler and message variables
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

    /**
     * Views do not change here, only at the next executeBindings. A null handler is accepted, and
     * the next bind then sets null listeners on the root and the image.
     */
    public void setHandler(@Nullable ChatMessageHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }
    @Nullable
    public ChatMessageHandler getHandler() {
        return mHandler;
    }
    /**
     * A null message is accepted: the next bind sets null text, hides the name and passes null to
     * the includes and the image adapter.
     */
    public void setMessage(@Nullable ChatMessage Message) {
        this.mMessage = Message;
        synchronized(this) {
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
        // Forwards the owner to both includes so they follow the same lifecycle as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView0.setLifecycleOwner(lifecycleOwner);
        mboundView02.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking a snapshot and clearing it under the lock means a setter that runs during this
        // pass re-marks its bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String messageDisplayName = null;
        boolean messageShowName = false;
        android.view.View.OnClickListener handlerOnItemClickAndroidViewViewOnClickListener = null;
        com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageHandler handler = mHandler;
        android.view.View.OnLongClickListener handlerOnContentLongClickAndroidViewViewOnLongClickListener = null;
        android.view.View.OnClickListener handlerOnContentClickAndroidViewViewOnClickListener = null;
        int messageShowNameViewVISIBLEViewGONE = 0;
        com.garronor.doctor.provider.model.ChatMessage message = mMessage;

        // Mask 0x5 means handler or full rebind. After only setHandler the flags are 0x1, so 0x1 &
        // 0x5 is nonzero while 0x1 & 0x6 is zero, and the message views are left untouched.
        if ((dirtyFlags & 0x5L) != 0) {
            // With a null handler the three locals stay null, so the views below are given null
            // listeners.
            if (handler != null) {
                // read handler::onItemClick
                if (mHandlerOnItemClickAndroidViewViewOnClickListener == null) {
                    mHandlerOnItemClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    mHandlerOnItemClickAndroidViewViewOnClickListener.setValue(handler);
                    handlerOnItemClickAndroidViewViewOnClickListener = mHandlerOnItemClickAndroidViewViewOnClickListener;
                } else {
                    // setValue returns the stub itself for a non-null handler, which is always the
                    // case inside this branch.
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
        if ((dirtyFlags & 0x6L) != 0) {

                // A null message leaves showName false and displayName null.
                if (message != null) {
                    // read message.showName
                    messageShowName = message.isShowName();
                    // read message.displayName
                    messageDisplayName = message.getDisplayName();
                }
            if((dirtyFlags & 0x6L) != 0) {
                if(messageShowName) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read message.showName ? View.VISIBLE : View.GONE
                messageShowNameViewVISIBLEViewGONE = ((messageShowName) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The root click, the image click and the image long click are all wired from the same
        // handler, and the avatar include receives the handler itself.
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView0.setHandler(handler);
            this.mboundView01.setOnClickListener(handlerOnItemClickAndroidViewViewOnClickListener);
            this.mboundView2.setOnClickListener(handlerOnContentClickAndroidViewViewOnClickListener);
            this.mboundView2.setOnLongClickListener(handlerOnContentLongClickAndroidViewViewOnLongClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The same message goes to both includes before their own bindings run at the end of
            // this method.
            this.mboundView0.setMessage(message);
            this.mboundView02.setMessage(message);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, messageDisplayName);
            // showName true gives VISIBLE. False, also the case for a null message, gives GONE,
            // which removes the name from the layout instead of leaving an empty gap.
            this.mboundView1.setVisibility(messageShowNameViewVISIBLEViewGONE);
            // ChatBindingAdapter.chatAdjustImage updates the image view from the message, and is
            // reached on every message change or full rebind.
            com.garronor.privatedoctor.binding.ChatBindingAdapter.chatAdjustImage(this.mboundView2, message);
        }
        // batch finished
        executeBindingsOn(mboundView0);
        // The includes run their pending bindings after this pass has pushed the handler and
        // message into them, so they show the new values in the same frame.
        executeBindingsOn(mboundView02);
    }

    @NonNull
    public static LayoutChatImageReceiveVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component. The view is added to root only when attachToRoot is
        // true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutChatImageReceiveVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (LayoutChatImageReceiveVhBinding) DataBindingUtil.inflate(inflater, R.layout.layout_chat_image_receive_vh, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutChatImageReceiveVhBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutChatImageReceiveVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params apply, then checks the root tag
        // through bind.
        return bind(inflater.inflate(R.layout.layout_chat_image_receive_vh, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutChatImageReceiveVhBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutChatImageReceiveVhBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Binding any other view throws, which catches a
        // view that was inflated from a different layout.
        if (!"layout/layout_chat_image_receive_vh_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutChatImageReceiveVhBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is tracked, so changes reach this binding only through the setters.
        return false;
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Forwards clicks on the root row to the handler's onItemClick.
         */
        private ChatMessageHandler value;
        public OnClickListenerImpl setValue(ChatMessageHandler value) {
            this.value = value;
            // Returning null for a null handler lets callers use the result directly as the
            // listener to set.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onItemClick(arg0); 
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, but it forwards to onContentClick and is used for the
     * image view.
     */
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
    /**
     * The long-click result is the handler's own, and it tells Android whether the press was
     * consumed.
     */
    public static class OnLongClickListenerImpl implements android.view.View.OnLongClickListener{
        private ChatMessageHandler value;
        public OnLongClickListenerImpl setValue(ChatMessageHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public boolean onLongClick(android.view.View arg0) {
            return this.value.onContentLongClick(arg0) ;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): message
        flag 2 (0x4L): full rebind
        flag 3 (0x8L): message.showName ? View.VISIBLE : View.GONE
        flag 4 (0x10L): message.showName ? View.VISIBLE : View.GONE
    flag mapping end*/
}
