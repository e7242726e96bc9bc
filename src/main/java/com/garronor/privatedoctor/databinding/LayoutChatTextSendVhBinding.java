/*
 * Binds a sent text chat message to its row layout. The constructor maps the inflated view tree,
 * including three nested bindings for avatar, send status and a check mark, then marks everything
 * dirty. Callers hand in a config, a handler and a message through the setters or setVariable, and
 * each setter records a dirty bit and asks for a rebind. executeBindings later reads the three
 * variables, pushes only the parts whose bits are set onto the views and nested bindings, and then
 * runs the nested bindings in the same pass. The dirty flags are the state shared between the
 * setters and the binding pass, guarded by synchronizing on the binding.
 */
package com.garronor.privatedoctor.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.method.MovementMethod;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageConfig;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageHandler;
import com.garronor.privatedoctor.binding.ChatBindingAdapter;

public class LayoutChatTextSendVhBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    private final LayoutChatAvatarIvhBinding mboundView1;
    @Nullable
    private final LayoutChatStatusSendIvhBinding mboundView11;
    @Nullable
    private final LayoutChatCheckBinding mboundView2;
    @NonNull
    private final LinearLayout mboundView3;
    @NonNull
    private final TextView mboundView4;
    /**
     * Listener adapters are created on first need in executeBindings and reused afterwards, so a
     * rebind with a new handler only swaps the wrapped reference.
     */
    private OnClickListenerImpl1 mContentClickListener;
    private OnLongClickListenerImpl mContentLongClickListener;
    private OnClickListenerImpl mItemClickListener;
    @Nullable
    private ChatMessageConfig mConfig;
    // 0x1 config, 0x2 handler, 0x4 message, 0x8 invalidate all
    private long mDirtyFlags = -1;
    @Nullable
    private ChatMessageHandler mHandler;
    @Nullable
    private ChatMessage mMessage;
    @NonNull
    private final LinearLayout mRootLayout;
    @NonNull
    private final TextView mNameText;
    /**
     * mContentLayout and mContentText are the same objects as mboundView3 and mboundView4, kept
     * under a second name.
     */
    @NonNull
    private final LinearLayout mContentLayout;
    @NonNull
    private final TextView mContentText;

    static {
        // Seven binding slots: positions 0 to 3 are this layout's own views and 4 to 6 hold the
        // included layouts' bindings. The status layout is attached under the content container at
        // position 2, and the avatar and check layouts under the root at position 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(2, new String[]{"layout_chat_status_send_ivh"}, new int[]{4}, new int[]{R.layout.layout_chat_status_send_ivh});
        sIncludes.setIncludes(0, new String[]{"layout_chat_avatar_ivh", "layout_chat_check"},
                new int[]{5, 6}, new int[]{R.layout.layout_chat_avatar_ivh, R.layout.layout_chat_check});
        // No view is recorded by id alone; every view this binding keeps comes from a binding tag.
        sViewsWithIds = null;
    }

    public LayoutChatTextSendVhBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the tree once and fills the array by index, so the casts below depend
        // on the slot layout set up in the static block.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        mboundView1 = (LayoutChatAvatarIvhBinding) bindings[5];
        // Registers the nested binding with this one as its container.
        setContainedBinding(this.mboundView1);
        mboundView11 = (LayoutChatStatusSendIvhBinding) bindings[4];
        setContainedBinding(this.mboundView11);
        mboundView2 = (LayoutChatCheckBinding) bindings[6];
        setContainedBinding(this.mboundView2);
        mRootLayout = (LinearLayout) bindings[0];
        // Clears the binding marker the layout put on the view, since it is no longer needed after
        // mapping.
        this.mRootLayout.setTag(null);
        mNameText = (TextView) bindings[1];
        this.mNameText.setTag(null);
        mboundView3 = (LinearLayout) bindings[2];
        this.mboundView3.setTag(null);
        mboundView4 = (TextView) bindings[3];
        this.mboundView4.setTag(null);
        mContentLayout = mboundView3;
        mContentText = mboundView4;
        // Stores this binding on the root view so it can be found from the view later.
        setRootTag(root);
        // Sets the invalidate-all bit 0x8, which passes all three mask checks (0x9, 0xa, 0xc) in
        // executeBindings, so the first pass writes every view even if no variable has been set
        // yet.
        invalidateAll();
    }

    @NonNull
    public static LayoutChatTextSendVhBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutChatTextSendVhBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root view tagged for this layout is accepted; a view from another layout, or one
        // with no tag, raises a RuntimeException before any view is cast.
        if (!"layout/layout_chat_text_send_vh_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutChatTextSendVhBinding(bindingComponent, view);
    }

    @NonNull
    public static LayoutChatTextSendVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutChatTextSendVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and constructs this binding for it, honouring the
        // given parent and attach choice.
        return (LayoutChatTextSendVhBinding) DataBindingUtil.<LayoutChatTextSendVhBinding>inflate(inflater, R.layout.layout_chat_text_send_vh, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LayoutChatTextSendVhBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutChatTextSendVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then validates the root tag in bind.
        return bind(inflater.inflate(R.layout.layout_chat_text_send_vh, null, false), bindingComponent);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the dirty bits under the lock, so a setter that runs during this pass
        // marks its change for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Variables are read into locals once so every view in this pass sees the same values.
        final ChatMessageConfig config = mConfig;
        final ChatMessageHandler handler = mHandler;
        OnLongClickListenerImpl handlerOnContentLongClickCom = null;
        OnClickListenerImpl handlerOnItemClickCom = null;
        java.lang.String messageDisplayName = null;
        CharSequence messageContentSequence = null;
        boolean messageShowName = false;
        OnClickListenerImpl1 handlerOnContentClickCom = null;
        com.garronor.doctor.provider.model.ChatMessage message = mMessage;
        float configTextSize = 0;
        MovementMethod configMovementMethod = null;
        int messageShowNameViewVISIBLEViewGONE = 0;

        // Mask 0x9 is config or invalidate-all. With a null config the text size stays 0 and the
        // movement method null, and those defaults still reach the adapters below.
        if ((dirtyFlags & 0x9L) != 0) {


                if (config != null) {
                    // read config.textSize
                    configTextSize = config.getTextSize();
                    // read config.movementMethod
                    configMovementMethod = config.getMovementMethod();
                }
        }
        // Mask 0xa is handler or invalidate-all. With a null handler all three listener locals
        // stay null, so the views below get null listeners, removing any earlier ones.
        if ((dirtyFlags & 0xaL) != 0) {



                if (handler != null) {
                    // read handler::onItemClick
                    if (mItemClickListener == null) {
                        mItemClickListener = new OnClickListenerImpl();
                    }
                    // For a non-null handler setValue returns the adapter itself, so the same
                    // listener object is reattached with the new handler inside.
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
        // Mask 0xc is message or invalidate-all. For example, showName true gives View.VISIBLE,
        // while showName false or a null message gives View.GONE with a null name and null
        // content.
        if ((dirtyFlags & 0xcL) != 0) {



                if (message != null) {
                    // read message.showName
                    messageShowName = message.isShowName();
                    // read message.displayName
                    messageDisplayName = message.getDisplayName();
                    // read message.contentSequence
                    messageContentSequence = message.getContentSequence();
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
                messageShowNameViewVISIBLEViewGONE = messageShowName ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // The handler goes to the root click, the content text's click and long click, and the
        // avatar and status layouts; the check layout gets only the message.
        if ((dirtyFlags & 0xaL) != 0) {
            this.mRootLayout.setOnClickListener(handlerOnItemClickCom);
            this.mboundView1.setHandler(handler);
            this.mboundView11.setHandler(handler);
            this.mboundView4.setOnClickListener(handlerOnContentClickCom);
            this.mboundView4.setOnLongClickListener(handlerOnContentLongClickCom);
        }
        // Every nested layout receives the message even when it is null, so they rebind in step
        // with this row.
        if ((dirtyFlags & 0xcL) != 0) {
            this.mboundView1.setMessage(message);
            this.mboundView2.setMessage(message);
            TextViewBindingAdapter.setText(this.mNameText, messageDisplayName);
            this.mNameText.setVisibility(messageShowNameViewVISIBLEViewGONE);
            this.mboundView11.setMessage(message);
            this.mboundView4.setText(messageContentSequence);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            ChatBindingAdapter.setMovementMethod(this.mboundView4, configMovementMethod);
            ChatBindingAdapter.setChatTextSize(this.mboundView4, configTextSize);
        }
        // Runs the nested bindings after their setters above have marked them dirty, so their
        // views update within this same pass.
        executeBindingsOn(mboundView11);
        executeBindingsOn(mboundView1);
        executeBindingsOn(mboundView2);
    }

    @Nullable
    public ChatMessageConfig getConfig() {
        return mConfig;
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
     * Own bits are checked under the lock, then each nested binding in turn; the first pending one
     * returns true.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView11.hasPendingBindings()) {
            return true;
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
            // Replaces the bits rather than ORing them; the invalidate-all bit alone selects every
            // branch of executeBindings. Nested bindings are invalidated too so the whole row is
            // rebound.
            mDirtyFlags = 0x8L;
        }
        mboundView11.invalidateAll();
        mboundView1.invalidateAll();
        mboundView2.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding was created with zero observable fields, so no field change is ever handled
        // here.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids 20, 48 and 77 route to setConfig, setHandler and setMessage. Any other id returns
        // false, telling the caller this layout has no such variable, and a value of the wrong
        // type fails the cast.
        if (20 == variableId) {
            setConfig((ChatMessageConfig) variable);
        } else if (48 == variableId) {
            setHandler((ChatMessageHandler) variable);
        } else if (77 == variableId) {
            setMessage((ChatMessage) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the value, sets bit 0x1 under the lock, notifies property observers and schedules a
     * rebind; the views change only when executeBindings runs.
     */
    public void setConfig(@Nullable ChatMessageConfig Config) {
        this.mConfig = Config;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    /**
     * Same steps as setConfig, with bit 0x2.
     */
    public void setHandler(@Nullable ChatMessageHandler Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    /**
     * Same steps as setConfig, with bit 0x4.
     */
    public void setMessage(@Nullable ChatMessage Message) {
        this.mMessage = Message;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }

    /**
     * Passes the lifecycle owner on to every nested binding so they follow the same lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView11.setLifecycleOwner(lifecycleOwner);
        mboundView1.setLifecycleOwner(lifecycleOwner);
        mboundView2.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Wraps the handler's content click. onClick calls the handler without a null check, and
     * setValue returns this instance only for a non-null handler; only that return value is
     * attached to a view.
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

    /**
     * Returns the handler's result, which the view takes as whether the long press was consumed.
     */
    public static class OnLongClickListenerImpl implements android.view.View.OnLongClickListener {
        private ChatMessageHandler value;

        public OnLongClickListenerImpl setValue(ChatMessageHandler value) {
            this.value = value;
            return value == null ? null : this;
        }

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
