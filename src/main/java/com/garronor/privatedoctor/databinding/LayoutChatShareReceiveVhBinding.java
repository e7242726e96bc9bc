/*
 * Binds one received chat row that shows a shared patient case: the sender name, the case
 * thumbnail and name, the description text size, and the click handlers. setConfig, setHandler and
 * setMessage each store their value, set one bit in mDirtyFlags and schedule a rebind.
 * executeBindings then takes and clears those bits under the lock and touches only the views whose
 * inputs changed. The message and handler are passed down to the two included layouts, the avatar
 * and the check mark, which are rebound after this layout's own views. Instances come from the
 * inflate or bind methods, and bind requires the root view to carry the expected tag.
 */
package com.garronor.privatedoctor.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageConfig;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageHandler;

public class LayoutChatShareReceiveVhBinding extends ViewDataBinding {

    /**
     * Describes the two included layouts so that mapBindings can create their bindings in slots 6
     * and 7 of the bindings array.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eight slots hold indices 0 to 5 for the plain views and 6 and 7 for the included
        // bindings.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(8);
        // Both includes sit inside the view at index 0. Avatar goes to slot 6 and the check mark
        // to slot 7, in the same order as the names and layout ids.
        sIncludes.setIncludes(0, 
            new String[] {"layout_chat_avatar_ivh", "layout_chat_check"},
            new int[] {6, 7},
            new int[] {com.garronor.privatedoctor.R.layout.layout_chat_avatar_ivh,
                com.garronor.privatedoctor.R.layout.layout_chat_check});
        // No view is found by id alone, so every view here is located through its binding tag.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.LinearLayout layoutContent;
    @Nullable
    private final com.garronor.privatedoctor.databinding.LayoutChatAvatarIvhBinding mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView01;
    @Nullable
    private final com.garronor.privatedoctor.databinding.LayoutChatCheckBinding mboundView02;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final com.facebook.drawee.view.SimpleDraweeView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    // variables
    @Nullable
    private ChatMessageConfig mConfig;
    @Nullable
    private ChatMessageHandler mHandler;
    /**
     * Listener objects are created on the first bind that has a handler and then reused, so later
     * rebinds only swap the handler inside them.
     */
    private OnClickListenerImpl mHandlerOnItemClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mHandlerOnContentClickAndroidViewViewOnClickListener;
    private OnLongClickListenerImpl mHandlerOnContentLongClickAndroidViewViewOnLongClickListener;
    @Nullable
    private ChatMessage mMessage;

    /**
     * The zero passed to super means no observable fields are tracked, which is why onFieldChange
     * has nothing to handle.
     */
    public LayoutChatShareReceiveVhBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills an 8-slot array from the view tree. Each cast below depends on the slot numbering
        // declared in sIncludes.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.layoutContent = (android.widget.LinearLayout) bindings[2];
        this.layoutContent.setTag(null);
        this.mboundView0 = (com.garronor.privatedoctor.databinding.LayoutChatAvatarIvhBinding) bindings[6];
        // Registers the included binding as a child so that it is rebound and follows lifecycle
        // changes with this one.
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (android.widget.LinearLayout) bindings[0];
        this.mboundView01.setTag(null);
        this.mboundView02 = (com.garronor.privatedoctor.databinding.LayoutChatCheckBinding) bindings[7];
        setContainedBinding(this.mboundView02);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (com.facebook.drawee.view.SimpleDraweeView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with 0x8, so the first
        // executeBindings writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in all three masks used by executeBindings (0x9, 0xa and 0xc), so every
                // group of views is refreshed. The included bindings are invalidated too, because
                // their dirty bits are kept separately.
                mDirtyFlags = 0x8L;
        }
        mboundView0.invalidateAll();
        mboundView02.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true while this binding or either included binding still has unapplied changes.
     */
    @Override
    public boolean hasPendingBindings() {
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
     * Routes a variable by its numeric id (20 to config, 48 to handler, 77 to message). It returns
     * false for any other id so the caller knows the variable does not belong to this layout.
     */
    @Override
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

    /**
     * Setting a value marks bit 0x1 and schedules a rebind, so the view changes happen later in
     * executeBindings, not here.
     */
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
     * Marks bit 0x2. On the next bind the three listeners are rewired and the handler is passed on
     * to the avatar include.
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
    /**
     * Marks bit 0x4. For example, if only this setter runs, 0x4 & 0xc is nonzero but 0x4 & 0x9 and
     * 0x4 & 0xa are zero, so only the name, visibility, thumbnail and case name are rewritten.
     */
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

    /**
     * Forwards the owner to both includes, since they do not receive it through the parent on
     * their own.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView0.setLifecycleOwner(lifecycleOwner);
        mboundView02.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * With no observed fields registered, there is never a field change to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a setter called during this pass sets
        // fresh bits for the next rebind rather than having them lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float messageDescSize = 0;
        com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageConfig config = mConfig;
        boolean messageIsShowName = false;
        java.lang.String messageDisplayName = null;
        com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageHandler handler = mHandler;
        com.garronor.doctor.provider.dal.pojo.SharePatientCaseMessage messagePatientCase = null;
        OnLongClickListenerImpl handlerOnContentLongClickAndroidViewViewOnLongClickListener = null;
        OnClickListenerImpl handlerOnItemClickAndroidViewViewOnClickListener = null;
        java.lang.String messagePatientCaseThumbnail = null;
        OnClickListenerImpl1 handlerOnContentClickAndroidViewViewOnClickListener = null;
        com.garronor.doctor.provider.model.ChatMessage message = mMessage;
        java.lang.String messagePatientCaseName = null;
        int messageIsShowNameViewVISIBLE = 0;

        // The 0x9 mask reacts to a config change or a full invalidation. If config is null, the
        // size stays 0 and that 0 is still applied below.
        if ((dirtyFlags & 0x9L) != 0) {
            if (config != null) {
                // read config.descSize
                messageDescSize = config.getDescSize();
            }
        }
        // If handler is null, the three listeners stay null and the views below have their
        // listeners cleared.
        if ((dirtyFlags & 0xaL) != 0) {
            if (handler != null) {
                // read handler::onItemClick
                handlerOnItemClickAndroidViewViewOnClickListener = (((mHandlerOnItemClickAndroidViewViewOnClickListener == null) ? (mHandlerOnItemClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerOnItemClickAndroidViewViewOnClickListener).setValue(handler));
                // read handler::onContentClick
                handlerOnContentClickAndroidViewViewOnClickListener = (((mHandlerOnContentClickAndroidViewViewOnClickListener == null) ? (mHandlerOnContentClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandlerOnContentClickAndroidViewViewOnClickListener).setValue(handler));
                // read handler::onContentLongClick
                handlerOnContentLongClickAndroidViewViewOnLongClickListener = (((mHandlerOnContentLongClickAndroidViewViewOnLongClickListener == null) ? (mHandlerOnContentLongClickAndroidViewViewOnLongClickListener = new OnLongClickListenerImpl()) : mHandlerOnContentLongClickAndroidViewViewOnLongClickListener).setValue(handler));
            }
        }
        // A null message leaves the name and case fields null and the visibility flag false, so
        // the name view is hidden and the texts are cleared.
        if ((dirtyFlags & 0xcL) != 0) {
            if (message != null) {
                // read message.patientCase
                messagePatientCase = message.getPatientCase();
                // read message.showName
                messageIsShowName = message.isShowName();
                // read message.displayName
                messageDisplayName = message.getDisplayName();
            }
            if((dirtyFlags & 0xcL) != 0) {
                if(messageIsShowName) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read message.isShowName() ? View.VISIBLE : View.GONE
                messageIsShowNameViewVISIBLE = ((messageIsShowName) ? (View.VISIBLE) : (View.GONE));

            // The case name and thumbnail are read only when the message has a patient case.
            // Otherwise both stay null.
            if (messagePatientCase != null) {
                // read message.patientCase.name
                messagePatientCaseName = messagePatientCase.getName();
                // read message.patientCase.thumbnail
                messagePatientCaseThumbnail = messagePatientCase.getThumbnail();
            }
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {

            // The content area gets the content click and long-click listeners, while the row root
            // at index 0 gets the item click listener.
            this.layoutContent.setOnClickListener(handlerOnContentClickAndroidViewViewOnClickListener);
            this.layoutContent.setOnLongClickListener(handlerOnContentLongClickAndroidViewViewOnLongClickListener);
            this.mboundView0.setHandler(handler);
            this.mboundView01.setOnClickListener(handlerOnItemClickAndroidViewViewOnClickListener);
        }
        // Both includes receive the same message object, so they show the same row's data as this
        // layout.
        if ((dirtyFlags & 0xcL) != 0) {

            this.mboundView0.setMessage(message);
            this.mboundView02.setMessage(message);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, messageDisplayName);
            this.mboundView1.setVisibility(messageIsShowNameViewVISIBLE);
            com.garronor.privatedoctor.binding.CommonBindingAdapter.setThumbnail(this.mboundView4, messagePatientCaseThumbnail);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, messagePatientCaseName);
        }
        // The same description size is applied to the description text and to the case name text.
        if ((dirtyFlags & 0x9L) != 0) {

            com.garronor.privatedoctor.binding.ChatBindingAdapter.setChatTextSize(this.mboundView3, messageDescSize);
            com.garronor.privatedoctor.binding.ChatBindingAdapter.setChatTextSize(this.mboundView5, messageDescSize);
        }
        // The includes are bound last so that the message and handler set above are already in
        // place when they apply their own changes.
        executeBindingsOn(mboundView0);
        executeBindingsOn(mboundView02);
    }

    /**
     * Uses the default binding component. With attachToRoot false, the parent only supplies layout
     * parameters.
     */
    @NonNull
    public static LayoutChatShareReceiveVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutChatShareReceiveVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LayoutChatShareReceiveVhBinding>inflate(inflater, R.layout.layout_chat_share_receive_vh, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutChatShareReceiveVhBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and then goes through bind, so the tag check below also applies
     * here.
     */
    @NonNull
    public static LayoutChatShareReceiveVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layout_chat_share_receive_vh, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutChatShareReceiveVhBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutChatShareReceiveVhBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root view whose tag is not this layout's tag is rejected with a RuntimeException, so a
        // binding is never built over the wrong view tree.
        if (!"layout/layout_chat_share_receive_vh_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutChatShareReceiveVhBinding(bindingComponent, view);
    }

    public static class OnLongClickListenerImpl implements View.OnLongClickListener {
        private ChatMessageHandler value;
        /**
         * Returns null for a null handler so that the view receives no listener. This means
         * onLongClick only runs while a handler is stored.
         */
        public OnLongClickListenerImpl setValue(ChatMessageHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public boolean onLongClick(View arg0) {
            return this.value.onContentLongClick(arg0);
        }
    }
    /**
     * Sends content taps to the handler. It is attached only when setValue returned this, that is,
     * when the handler was not null.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private ChatMessageHandler value;
        public OnClickListenerImpl1 setValue(ChatMessageHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onContentClick(arg0);
        }
    }
    /**
     * Sends taps on the whole row to the handler's item-click method. It follows the same null
     * rule as the other listeners.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private ChatMessageHandler value;
        public OnClickListenerImpl setValue(ChatMessageHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onItemClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): config
        flag 1 (0x2L): handler
        flag 2 (0x4L): message
        flag 3 (0x8L): null
        flag 4 (0x10L): message.showName ? View.VISIBLE : View.GONE
        flag 5 (0x20L): message.showName ? View.VISIBLE : View.GONE
    flag mapping end*/
}
