/*
 * Binds a received chat referral message to its layout: a root row, a content block with label,
 * thumbnail, name and remarks text, a display-name line, and two included sub-layouts. The setters
 * for config, handler and message store a value, set a bit in a shared dirty mask and request a
 * rebind. executeBindings later takes and clears that mask under the object's lock and updates
 * only the views fed by the variables that changed. The static inflate and bind methods build the
 * binding, and bind rejects a view whose tag doesn't match.
 */
package com.garronor.privatedoctor.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LayoutChatReferralReceiveVhBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Nine slots, one per entry of the bindings array that mapBindings fills, so indexes up to
        // 8 are valid in the constructor.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(9);
        // Both layouts are included under the root (slot 0) and land in slots 7 and 8, which the
        // constructor casts to the avatar and check bindings.
        sIncludes.setIncludes(0,
            new String[] {"layout_chat_avatar_ivh", "layout_chat_check"},
            new int[] {7, 8},
            new int[] {com.garronor.privatedoctor.R.layout.layout_chat_avatar_ivh,
                com.garronor.privatedoctor.R.layout.layout_chat_check});
        // No view is looked up by id, so mapBindings finds every view through the tag and include
        // tables alone.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.LinearLayout layoutContent;
    /**
     * Though marked nullable, this is dereferenced without a check in invalidateAll,
     * hasPendingBindings, setLifecycleOwner and executeBindings, so the included layout must be
     * present.
     */
    @Nullable
    private final com.garronor.privatedoctor.databinding.LayoutChatAvatarIvhBinding avatarBinding;
    @NonNull
    private final android.widget.LinearLayout itemLayout;
    @Nullable
    private final com.garronor.privatedoctor.databinding.LayoutChatCheckBinding checkBinding;
    @NonNull
    private final android.widget.TextView displayNameView;
    @NonNull
    private final android.widget.TextView labelView;
    @NonNull
    private final com.facebook.drawee.view.SimpleDraweeView thumbnailView;
    @NonNull
    private final android.widget.TextView nameView;
    @NonNull
    private final android.widget.TextView remarksView;
    // variables
    private com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageConfig mConfig;
    private com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageHandler mHandler;
    private com.garronor.doctor.provider.model.ChatMessage mMessage;
    // listeners
    private OnClickListenerImpl itemClickListener;
    private OnClickListenerImpl1 contentClickListener;
    private OnLongClickListenerImpl contentLongClickListener;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Bit 0x1 is config, 0x2 handler, 0x4 message and 0x8 a full rebind. The mask starts with
     * every bit set, but the invalidateAll call at the end of this constructor replaces it with
     * 0x8.
     */
    public LayoutChatReferralReceiveVhBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slot indexes: 0 root row, 1 display name, 2 content block, 3 label, 4 thumbnail, 5 name,
        // 6 remarks, 7 and 8 the included bindings.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.layoutContent = (android.widget.LinearLayout) bindings[2];
        // Clearing the tag drops the lookup marker mapBindings used to find this view, leaving the
        // tag free.
        this.layoutContent.setTag(null);
        this.avatarBinding = (com.garronor.privatedoctor.databinding.LayoutChatAvatarIvhBinding) bindings[7];
        // Registering the included binding as a child makes it rebind along with this one.
        setContainedBinding(this.avatarBinding);
        this.itemLayout = (android.widget.LinearLayout) bindings[0];
        this.itemLayout.setTag(null);
        this.checkBinding = (com.garronor.privatedoctor.databinding.LayoutChatCheckBinding) bindings[8];
        setContainedBinding(this.checkBinding);
        this.displayNameView = (android.widget.TextView) bindings[1];
        this.displayNameView.setTag(null);
        this.labelView = (android.widget.TextView) bindings[3];
        this.labelView.setTag(null);
        this.thumbnailView = (com.facebook.drawee.view.SimpleDraweeView) bindings[4];
        this.thumbnailView.setTag(null);
        this.nameView = (android.widget.TextView) bindings[5];
        this.nameView.setTag(null);
        this.remarksView = (android.widget.TextView) bindings[6];
        this.remarksView.setTag(null);
        // Stores this binding on the root so it can be found again from the view.
        setRootTag(root);
        // Forces the first executeBindings to fill every view, because bit 0x8 passes all three
        // checks 0x9, 0xa and 0xc.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: any pending single-variable bits are replaced, since 0x8
                // already covers them all.
                mDirtyFlags = 0x8L;
        }
        // The included layouts keep their own masks, so a full rebind must mark them too.
        avatarBinding.invalidateAll();
        checkBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts, including the 0x8 full-rebind bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (avatarBinding.hasPendingBindings()) {
            return true;
        }
        if (checkBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // These ids match the ones each setter passes to notifyPropertyChanged; any other id
        // returns false and leaves the binding unchanged.
        if (20 == variableId) {
            setConfig((com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageConfig) variable);
        }
        else if (48 == variableId) {
            setHandler((com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageHandler) variable);
        }
        else if (77 == variableId) {
            setMessage((com.garronor.doctor.provider.model.ChatMessage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setConfig(@Nullable com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageConfig Config) {
        // The field is written before the bit is set, so a rebind that sees bit 0x1 reads the new
        // value. Null is accepted, and executeBindings then leaves the text size at 0.
        this.mConfig = Config;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        // Only schedules a pass; views change when executeBindings runs, not during this call.
        super.requestRebind();
    }
    @Nullable
    public com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageConfig getConfig() {
        return mConfig;
    }
    public void setHandler(@Nullable com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageHandler Handler) {
        // A null handler makes executeBindings pass null listeners to the views, clearing earlier
        // click handling.
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }
    @Nullable
    public com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageHandler getHandler() {
        return mHandler;
    }
    public void setMessage(@Nullable com.garronor.doctor.provider.model.ChatMessage Message) {
        // With a null message, executeBindings writes null text, hides the display name and passes
        // a null thumbnail.
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }
    @Nullable
    public com.garronor.doctor.provider.model.ChatMessage getMessage() {
        return mMessage;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        // The included bindings are given the same owner so they follow the same lifecycle as this
        // one.
        super.setLifecycleOwner(lifecycleOwner);
        avatarBinding.setLifecycleOwner(lifecycleOwner);
        checkBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so outside changes to the message or config reach the
        // views only through the setters.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the mask in one locked step means a setter that runs during this
        // pass sets a fresh bit and schedules another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied into locals once, so every view in this pass sees the same values even
        // if a setter runs meanwhile.
        com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageConfig config = mConfig;
        com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageHandler handler = mHandler;
        float configDescSize = 0;
        OnClickListenerImpl handlerOnItemClick = null;
        OnClickListenerImpl1 handlerOnContentClick = null;
        OnLongClickListenerImpl handlerOnContentLongClick = null;
        int messageReferralAndMessageShowNameViewGoneAndroidViewViewGoneMessageShowNameViewVisible = 0;
        com.garronor.doctor.provider.model.ChatMessage message = mMessage;
        java.lang.String messageReferralThumbnail = null;
        boolean messageShowName = false;
        java.lang.String messageReferralRemarks = null;
        java.lang.String messageReferralName = null;
        java.lang.String messageDisplayName = null;
        com.garronor.doctor.provider.model.view.common.message.MessageReferral messageReferral = null;

        // 0x9 is config or full rebind. For example, setMessage alone leaves only 0x4, and 0x4 &
        // 0x9 is 0, so text sizes are left unchanged.
        if ((dirtyFlags & 0x9L) != 0) {



                if (config != null) {
                    // read config.descSize
                    configDescSize = config.getDescSize();
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {



                // The listeners stay null when the handler is null, because setValue returns null
                // for a null value.
                if (handler != null) {
                    // read (handler::onItemClick) ? (handler) : null
                    handlerOnItemClick = ((itemClickListener == null) ? (itemClickListener = new OnClickListenerImpl()) : itemClickListener).setValue(handler);
                    // read (handler::onContentClick) ? (handler) : null
                    handlerOnContentClick = ((contentClickListener == null) ? (contentClickListener = new OnClickListenerImpl1()) : contentClickListener).setValue(handler);
                    // read (handler::onContentLongClick) ? (handler) : null
                    handlerOnContentLongClick = ((contentLongClickListener == null) ? (contentLongClickListener = new OnLongClickListenerImpl()) : contentLongClickListener).setValue(handler);
                }
        }
        // 0xc is message or full rebind. Example: setMessage with showName false gives 0x4 & 0xc =
        // 4, so this branch runs and the display name gets View.GONE.
        if ((dirtyFlags & 0xcL) != 0) {



                if (message != null) {
                    // read message.showName
                    messageShowName = message.isShowName();
                    // read message.displayName
                    messageDisplayName = message.getDisplayName();
                    // read message.referral
                    messageReferral = message.getReferral();
                }
            if((dirtyFlags & 0xcL) != 0) {
                if(messageShowName) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // read message.showName ? View.VISIBLE : View.GONE
                messageReferralAndMessageShowNameViewGoneAndroidViewViewGoneMessageShowNameViewVisible = ((messageShowName) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


                // Without a referral, name, remarks and thumbnail stay null and are written as
                // null below.
                if (messageReferral != null) {
                    // read message.referral.name
                    messageReferralName = messageReferral.getName();
                    // read message.referral.remarks
                    messageReferralRemarks = messageReferral.getRemarks();
                    // read message.referral.thumbnail
                    messageReferralThumbnail = messageReferral.getThumbnail();
                }
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {
            // Clicks and long clicks on the content block go to the handler's content callbacks,
            // while clicks on the root row go to its item callback.
            this.layoutContent.setOnClickListener(handlerOnContentClick);
            this.layoutContent.setOnLongClickListener(handlerOnContentLongClick);
            this.avatarBinding.setHandler(handler);
            this.itemLayout.setOnClickListener(handlerOnItemClick);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // The same message is handed to both included bindings, which rebind in the
            // executeBindingsOn calls at the end.
            this.avatarBinding.setMessage(message);
            this.checkBinding.setMessage(message);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.displayNameView, messageDisplayName);
            // When showName is false the view is set to GONE, so it takes no space in the row.
            this.displayNameView.setVisibility(messageReferralAndMessageShowNameViewGoneAndroidViewViewGoneMessageShowNameViewVisible);
            com.garronor.privatedoctor.binding.CommonBindingAdapter.setThumbnail(this.thumbnailView, messageReferralThumbnail);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, messageReferralName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.remarksView, messageReferralRemarks);
        }
        // The label gets the same size as name and remarks, but its text is not set anywhere here.
        if ((dirtyFlags & 0x9L) != 0) {
            com.garronor.privatedoctor.binding.ChatBindingAdapter.setChatTextSize(this.labelView, configDescSize);
            com.garronor.privatedoctor.binding.ChatBindingAdapter.setChatTextSize(this.nameView, configDescSize);
            com.garronor.privatedoctor.binding.ChatBindingAdapter.setChatTextSize(this.remarksView, configDescSize);
        }
        // Runs any pending work in the included bindings after this binding has given them new
        // values.
        executeBindingsOn(avatarBinding);
        executeBindingsOn(checkBinding);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holds the handler whose onItemClick is called; it is replaced on each rebind that has a
         * non-null handler.
         */
        private com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageHandler value;
        public OnClickListenerImpl setValue(com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageHandler value) {
            this.value = value;
            // Returning null for a null handler lets the caller pass the result straight to
            // setOnClickListener to remove the listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onItemClick(arg0); 
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, but it calls onContentClick, for clicks on the content
     * block.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageHandler value;
        public OnClickListenerImpl1 setValue(com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onContentClick(arg0); 
        }
    }
    /**
     * Routes long clicks on the content block to the handler.
     */
    public static class OnLongClickListenerImpl implements android.view.View.OnLongClickListener{
        private com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageHandler value;
        public OnLongClickListenerImpl setValue(com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public boolean onLongClick(android.view.View arg0) {
            // The handler's result is returned as is; true marks the long click as consumed.
            boolean result = this.value.onContentLongClick(arg0);
            return result; 
        }
    }
    @NonNull
    public static LayoutChatReferralReceiveVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component, which may be null.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutChatReferralReceiveVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // When attachToRoot is true, the view is added to root before the binding is returned.
        return (LayoutChatReferralReceiveVhBinding)android.databinding.DataBindingUtil.<LayoutChatReferralReceiveVhBinding>inflate(inflater, com.garronor.privatedoctor.R.layout.layout_chat_referral_receive_vh, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutChatReferralReceiveVhBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutChatReferralReceiveVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so any layout params from a parent are
        // not applied.
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.layout_chat_referral_receive_vh, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutChatReferralReceiveVhBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutChatReferralReceiveVhBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root view must carry exactly this tag, or a RuntimeException naming the tag it found
        // is thrown before any binding is built.
        if (!"layout/layout_chat_referral_receive_vh_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutChatReferralReceiveVhBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): config
        flag 1 (0x2L): handler
        flag 2 (0x4L): message
        flag 3 (0x8L): null
        flag 4 (0x10L): message.showName ? View.VISIBLE : View.GONE
        flag 5 (0x20L): message.showName ? View.VISIBLE : View.GONE
    flag mapping end*/
}
