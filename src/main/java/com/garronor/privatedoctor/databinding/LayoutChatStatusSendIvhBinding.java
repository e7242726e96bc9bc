/*
 * Binds the send-status part of a chat row. It shows a progress bar while a message is sending and
 * an error button when sending has failed, and that error button's click goes to the handler.
 * Setting the handler or the message marks a dirty bit and asks for a rebind. executeBindings then
 * applies only the marked parts. When this binding is included in a row, the parent passes both
 * inputs down and runs this binding at the end of its own pass.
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageHandler;
import com.garronor.privatedoctor.binding.CommonBindingAdapter;

public class LayoutChatStatusSendIvhBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts and no views found only by id; all three views come from
        // binding slots.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final FrameLayout statusFrame;
    @NonNull
    private final ProgressBar progressBar;
    @NonNull
    private final ImageButton errorButton;
    // variables
    @Nullable
    private ChatMessageHandler mHandler;
    @Nullable
    private ChatMessage mMessage;
    // listeners
    private OnClickListenerImpl errorClickListener;
    // dirty flags
    private long mDirtyFlags = -1L;

    /**
     * Slot 0 is the root frame, slot 1 the progress bar and slot 2 the error button. invalidateAll
     * at the end makes the first pass set everything.
     */
    public LayoutChatStatusSendIvhBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.statusFrame = (FrameLayout) bindings[0];
        this.statusFrame.setTag(null);
        this.progressBar = (ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        this.errorButton = (ImageButton) bindings[2];
        this.errorButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x1 marks the handler and 0x2 the message. The 0x4 set here belongs to both
            // masks used later (0x5 and 0x6), so it refreshes both groups.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * There are no child bindings, so only this binding's own flags count as pending work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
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

    /**
     * Stores the handler and sets bit 0x1, then notifies with the same id setVariable uses and
     * schedules a rebind.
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

    /**
     * No observable fields are tracked, so there is never a field change to act on.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so updates made during binding mark the flags for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean messageSending = false;
        boolean messageSendFailure = false;
        ChatMessageHandler handler = mHandler;
        View.OnClickListener handlerOnErrorClickAndroidViewView = null;
        ChatMessage message = mMessage;

        // For example, setHandler alone leaves the flags at 0x1: 0x1 & 0x5 is nonzero, so the
        // listener is rewired, while 0x1 & 0x6 is zero, so visibility is left alone.
        if ((dirtyFlags & 0x5L) != 0) {



                if (handler != null) {
                    // read handler::onErrorClick
                    handlerOnErrorClickAndroidViewView = (((errorClickListener == null) ? (errorClickListener = new OnClickListenerImpl()) : errorClickListener).setValue(handler));
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // A null message leaves both booleans false, so the progress bar and the error
                // button are both set not visible.
                if (message != null) {
                    // read message.sending
                    messageSending = message.isSending();
                    // read message.sendFailure
                    messageSendFailure = message.isSendFailure();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The two flags are applied independently, so one message can show the progress bar,
            // the error button, both or neither.
            CommonBindingAdapter.setVisible(this.progressBar, messageSending);
            CommonBindingAdapter.setVisible(this.errorButton, messageSendFailure);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // A null handler leaves this listener null, which removes any click listener set on
            // the error button earlier.
            this.errorButton.setOnClickListener(handlerOnErrorClickAndroidViewView);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        private ChatMessageHandler value;
        /**
         * Returns null when the handler is null so that the caller passes null to the button and
         * no listener stays attached.
         */
        public OnClickListenerImpl setValue(ChatMessageHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) { this.value.onErrorClick(view); }
    }
    /**
     * Inflate overloads without a component fall back to DataBindingUtil's default component.
     */
    @NonNull
    public static LayoutChatStatusSendIvhBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutChatStatusSendIvhBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LayoutChatStatusSendIvhBinding>inflate(inflater, R.layout.layout_chat_status_send_ivh, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutChatStatusSendIvhBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutChatStatusSendIvhBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layout_chat_status_send_ivh, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutChatStatusSendIvhBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutChatStatusSendIvhBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of the status layout carries this tag; binding any other view throws a
        // RuntimeException.
        if (!"layout/layout_chat_status_send_ivh_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutChatStatusSendIvhBinding(bindingComponent, view);
    }
}
