/*
 * Binds one sent chat row that shares a patient case, driven by three inputs: a ChatMessage, a
 * ChatMessageHandler and a ChatMessageConfig. Each setter stores its input, marks a dirty bit
 * under the object's lock and asks for a rebind. executeBindings later reads only the marked
 * inputs and writes them to the views: display name and its visibility, case name, thumbnail, text
 * sizes, and the click and long-click listeners that call the handler. Three included sub-layouts
 * (status, avatar, check) are held as child bindings. They receive the handler and message from
 * this binding and have their own pending bindings run at the end of each pass.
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
import com.garronor.doctor.provider.dal.pojo.SharePatientCaseMessage;
import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageConfig;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageHandler;
import com.garronor.privatedoctor.binding.ChatBindingAdapter;
import com.garronor.privatedoctor.binding.CommonBindingAdapter;

public class LayoutChatShareSendVhBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Three layouts are included under the root (slot 0) at binding slots 6, 7 and 8, in the
        // same order as the layout ids; the constructor casts exactly those slots to the child
        // binding types.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0,
            new String[] {"layout_chat_status_send_ivh", "layout_chat_avatar_ivh", "layout_chat_check"},
            new int[] {6, 7, 8},
            new int[] {R.layout.layout_chat_status_send_ivh, R.layout.layout_chat_avatar_ivh,
                R.layout.layout_chat_check});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final LinearLayout layoutContent;
    /**
     * Child binding from slot 6; it gets both the handler and the message and is executed after
     * this binding's own views are updated.
     */
    @Nullable
    private final LayoutChatStatusSendIvhBinding statusSendBinding;
    @NonNull
    private final LinearLayout sendLayout;
    @Nullable
    private final LayoutChatAvatarIvhBinding avatarBinding;
    @Nullable
    private final LayoutChatCheckBinding checkBinding;
    @NonNull
    private final TextView displayNameView;
    @NonNull
    private final TextView contentView;
    @NonNull
    private final SimpleDraweeView thumbnailView;
    @NonNull
    private final TextView nameView;
    // variables
    @Nullable
    private ChatMessageConfig mConfig;
    @Nullable
    private ChatMessageHandler mHandler;
    @Nullable
    private ChatMessage mMessage;
    // listeners
    private OnClickListenerImpl1 contentClickListener;
    /**
     * Each listener object is created on the first bind that has a non-null handler and is reused
     * afterwards, with only its stored handler replaced.
     */
    private OnLongClickListenerImpl contentLongClickListener;
    private OnClickListenerImpl itemClickListener;
    // dirty flags
    private long mDirtyFlags = -1L;

    /**
     * Local field count 0 is passed to the superclass because no observable fields are tracked,
     * which is why onFieldChange has nothing to handle.
     */
    public LayoutChatShareSendVhBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills 9 slots from the inflated tree: 0 to 5 are plain views, 6 to 8 the included
        // bindings described by sIncludes.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.layoutContent = (LinearLayout) bindings[2];
        // Clears the tag that was used to locate this view during mapping.
        this.layoutContent.setTag(null);
        this.statusSendBinding = (LayoutChatStatusSendIvhBinding) bindings[6];
        // Registers the child with this binding so its work runs as part of this binding's passes.
        setContainedBinding(this.statusSendBinding);
        this.sendLayout = (LinearLayout) bindings[0];
        this.sendLayout.setTag(null);
        this.avatarBinding = (LayoutChatAvatarIvhBinding) bindings[7];
        setContainedBinding(this.avatarBinding);
        this.checkBinding = (LayoutChatCheckBinding) bindings[8];
        setContainedBinding(this.checkBinding);
        this.displayNameView = (TextView) bindings[1];
        this.displayNameView.setTag(null);
        this.contentView = (TextView) bindings[3];
        this.contentView.setTag(null);
        this.thumbnailView = (SimpleDraweeView) bindings[4];
        this.thumbnailView.setTag(null);
        this.nameView = (TextView) bindings[5];
        this.nameView.setTag(null);
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings writes every view even before any
        // setter is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs the 0x8 bit. Every mask tested in executeBindings contains
            // it (0x9 config, 0xa handler, 0xc message), so this single bit forces all three
            // groups to rebind.
            mDirtyFlags = 0x8L;
        }
        // Children are invalidated too, so a full refresh also redraws the status, avatar and
        // check parts.
        statusSendBinding.invalidateAll();
        avatarBinding.invalidateAll();
        checkBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding or any of the three children still has dirty flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (statusSendBinding.hasPendingBindings()) {
            return true;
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
     * Dirty bit 0x1 marks config, 0x2 handler and 0x4 message. The id passed to
     * notifyPropertyChanged is the same one setVariable accepts for that input.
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

    /**
     * Forwards the owner to every included binding so they share this row's lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        statusSendBinding.setLifecycleOwner(lifecycleOwner);
        avatarBinding.setLifecycleOwner(lifecycleOwner);
        checkBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * No observed fields are registered, so no field change can trigger a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags under the lock means a setter that runs during this pass
        // sets a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults of 0f, null and false are what get applied when an input is null, so a null
        // config, handler or message clears the views and listeners it drives.
        float configDescSize = 0f;
        SharePatientCaseMessage messageGetPatientCase = null;
        View.OnClickListener handlerOnItemClickAndroidViewView = null;
        View.OnLongClickListener handlerOnContentLongClickAndroidViewView = null;
        ChatMessageConfig config = mConfig;
        View.OnClickListener handlerOnContentClickAndroidViewView = null;
        boolean messageIsShowName = false;
        String messagePatientCaseName = null;
        String messageDisplayName = null;
        ChatMessageHandler handler = mHandler;
        String messagePatientCaseThumbnail = null;
        ChatMessage message = mMessage;
        int messageIsShowNameViewVISIBLEViewGONE = 0;

        // For example, after setMessage alone the flags are 0x4: 0x4 & 0xc is nonzero, so the
        // message branch runs, while 0x4 & 0x9 and 0x4 & 0xa are zero, so text sizes and listeners
        // are left as they were.
        if ((dirtyFlags & 0x9L) != 0) {



                if (config != null) {
                    // read config.descSize
                    configDescSize = config.getDescSize();
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {



                // Each listener's setValue stores the handler and returns the listener; if the
                // handler is null, this block is skipped and the listener variables stay null.
                if (handler != null) {
                    // read handler::onItemClick
                    handlerOnItemClickAndroidViewView = (((itemClickListener == null) ? (itemClickListener = new OnClickListenerImpl()) : itemClickListener).setValue(handler));
                    // read handler::onContentClick
                    handlerOnContentClickAndroidViewView = (((contentClickListener == null) ? (contentClickListener = new OnClickListenerImpl1()) : contentClickListener).setValue(handler));
                    // read handler::onContentLongClick
                    handlerOnContentLongClickAndroidViewView = (((contentLongClickListener == null) ? (contentLongClickListener = new OnLongClickListenerImpl()) : contentLongClickListener).setValue(handler));
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {



                // With a null message, showName stays false, so the display name becomes View.GONE
                // and every text and thumbnail value stays null.
                if (message != null) {
                    // read message.patientCase
                    messageGetPatientCase = message.getPatientCase();
                    // read message.showName
                    messageIsShowName = message.isShowName();
                    // read message.displayName
                    messageDisplayName = message.getDisplayName();
                }
            if ((dirtyFlags & 0xcL) != 0) {
                if(messageIsShowName) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // A message without a patient case leaves the case name and thumbnail null; they
                // are still applied below, so old values are cleared.
                if (messageGetPatientCase != null) {
                    // read message.patientCase.name
                    messagePatientCaseName = messageGetPatientCase.getName();
                    // read message.patientCase.thumbnail
                    messagePatientCaseThumbnail = messageGetPatientCase.getThumbnail();
                }


                // read !message.showName
                boolean messageIsShowNameNot = !messageIsShowName;


                // read !message.showName ? View.GONE : View.VISIBLE
                messageIsShowNameViewVISIBLEViewGONE = ((messageIsShowNameNot) ? (View.GONE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // Content clicks and long clicks go to the content layout, while item clicks go to the
            // whole row; null listeners remove any earlier ones.
            this.layoutContent.setOnClickListener(handlerOnContentClickAndroidViewView);
            this.layoutContent.setOnLongClickListener(handlerOnContentLongClickAndroidViewView);
            this.statusSendBinding.setHandler(handler);
            this.sendLayout.setOnClickListener(handlerOnItemClickAndroidViewView);
            this.avatarBinding.setHandler(handler);
        }
        // The same message object is handed to all three children before this row's own text,
        // visibility and thumbnail are set.
        if ((dirtyFlags & 0xcL) != 0) {

            this.statusSendBinding.setMessage(message);
            this.avatarBinding.setMessage(message);
            this.checkBinding.setMessage(message);
            TextViewBindingAdapter.setText(this.displayNameView, messageDisplayName);
            this.displayNameView.setVisibility(messageIsShowNameViewVISIBLEViewGONE);
            CommonBindingAdapter.setThumbnail(this.thumbnailView, messagePatientCaseThumbnail);
            TextViewBindingAdapter.setText(this.nameView, messagePatientCaseName);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // One config value sets the text size of both the content view and the case name view.
            ChatBindingAdapter.setChatTextSize(this.contentView, configDescSize);
            ChatBindingAdapter.setChatTextSize(this.nameView, configDescSize);
        }
        // Runs the children last, so they bind with the handler and message that were just passed
        // to them in this same pass.
        executeBindingsOn(statusSendBinding);
        executeBindingsOn(avatarBinding);
        executeBindingsOn(checkBinding);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        private ChatMessageHandler value;
        /**
         * Stores the handler and returns this. For a null handler it returns null, so passing the
         * result to a view removes its click listener.
         */
        public OnClickListenerImpl setValue(ChatMessageHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) { this.value.onItemClick(view); }
    }
    /**
     * Same pattern as the item listener, but it forwards to the handler's content click instead.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener{
        private ChatMessageHandler value;
        public OnClickListenerImpl1 setValue(ChatMessageHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) { this.value.onContentClick(view); }
    }
    /**
     * Returns the handler's result from onLongClick, which tells the view whether the long press
     * was consumed.
     */
    public static class OnLongClickListenerImpl implements View.OnLongClickListener{
        private ChatMessageHandler value;
        public OnLongClickListenerImpl setValue(ChatMessageHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public boolean onLongClick(View view) { return this.value.onContentLongClick(view); }
    }
    /**
     * Inflate overloads without a component use DataBindingUtil's default component.
     */
    @NonNull
    public static LayoutChatShareSendVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutChatShareSendVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates the row layout under the given parent, attaching it only if attachToRoot is
        // true.
        return DataBindingUtil.<LayoutChatShareSendVhBinding>inflate(inflater, R.layout.layout_chat_share_send_vh, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutChatShareSendVhBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutChatShareSendVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then binds through the tag check below.
        return bind(inflater.inflate(R.layout.layout_chat_share_send_vh, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutChatShareSendVhBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutChatShareSendVhBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of this layout carries this tag; any other view, or one with no tag, is
        // rejected with a RuntimeException.
        if (!"layout/layout_chat_share_send_vh_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutChatShareSendVhBinding(bindingComponent, view);
    }
}
