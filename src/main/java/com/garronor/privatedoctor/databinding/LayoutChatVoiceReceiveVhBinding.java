/*
 * Binds a received-voice chat row: the voice length text, a clickable bubble, a view shown only
 * while a flag is set, and avatar and check includes on the root. The handler, message and flag
 * setters each OR in their own dirty bit and request a rebind. executeBindings applies only the
 * groups whose bits are set, then runs the includes' pending bindings. Full refresh, pending
 * checks and the lifecycle owner are forwarded to both includes.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageHandler;

/**
 * Binds the received-voice chat row: the length label, the voice bubble that plays on a click, the
 * flag of a voice not played yet, and the avatar and check includes, driven by a handler, a message
 * and the flag.
 */
public class LayoutChatVoiceReceiveVhBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // Slots: 0 root, 1 length label, 2 bubble, 3 unplayed flag, 4 avatar, 5 check.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // Only the root holds includes here, avatar at slot 4 and check at slot 5, and the
        // mapBindings call passes no id table.
        sIncludes.setIncludes(0,
            new String[] {"layout_chat_avatar_ivh", "layout_chat_check"},
            new int[] {4, 5},
            new int[] {R.layout.layout_chat_avatar_ivh, R.layout.layout_chat_check});
    }
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final LinearLayout mboundView2;
    @NonNull
    private final View mboundView3;
    @Nullable
    private final LayoutChatAvatarIvhBinding mboundView01;
    @Nullable
    private final LayoutChatCheckBinding mboundView02;
    @Nullable
    private ChatMessageHandler mHandler;
    @Nullable
    private ChatMessage mMessage;
    private boolean mShowFlag;
    /**
     * These fields reuse LayoutChatImageSendVhBinding's listener types. Each is created at most
     * once and re-pointed at the handler whenever a non-null handler is bound.
     */
    private LayoutChatImageSendVhBinding.OnClickListenerImpl mHandlerOnItemClick;
    private LayoutChatImageSendVhBinding.OnClickListenerImpl1 mHandlerOnContentClick;
    private LayoutChatImageSendVhBinding.OnLongClickListenerImpl mHandlerOnContentLongClick;
    /* flag mapping: 0x1 handler, 0x2 message, 0x4 showFlag, 0x8 all */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LayoutChatVoiceReceiveVhBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (View) bindings[3];
        // The tags are cleared once the views are found, and setRootTag lets the binding be looked
        // up from the root.
        this.mboundView3.setTag(null);
        this.mboundView01 = (LayoutChatAvatarIvhBinding) bindings[4];
        setContainedBinding(this.mboundView01);
        this.mboundView02 = (LayoutChatCheckBinding) bindings[5];
        setContainedBinding(this.mboundView02);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The 0x9, 0xa and 0xc masks all match 0x8, so a full refresh reruns every block.
            mDirtyFlags = 0x8L;
        }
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
        // The check short-circuits: once the avatar include is pending, the check include is not
        // asked.
        return mboundView01.hasPendingBindings() || mboundView02.hasPendingBindings();
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 48, 77 and 122 are the generated ids of the handler, message and showFlag variables.
        if (48 == variableId) {
            setHandler((ChatMessageHandler) variable);
        } else if (77 == variableId) {
            setMessage((ChatMessage) variable);
        } else if (122 == variableId) {
            // The value is cast to Boolean and unboxed for setShowFlag, so this id expects a
            // non-null Boolean.
            setShowFlag((Boolean) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setHandler(@Nullable ChatMessageHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    public void setMessage(@Nullable ChatMessage Message) {
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }

    public void setShowFlag(boolean ShowFlag) {
        this.mShowFlag = ShowFlag;
        synchronized(this) {
            // Example: setShowFlag(true) leaves bits 0x4. Then 0x4 & 0x9 and 0x4 & 0xa are both 0
            // while 0x4 & 0xc is 4, so only the flag view's visibility changes.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(122);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView01.setLifecycleOwner(lifecycleOwner);
        mboundView02.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The bits are taken and cleared under the lock, so a setter running during the pass keeps
        // its bits for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChatMessageHandler handler = mHandler;
        // Each variable is read once, so the whole pass uses one handler and one message.
        ChatMessage message = mMessage;
        if ((dirtyFlags & 0x9L) != 0) {
            // A null handler leaves the listeners null, which detaches them.
            View.OnClickListener onItemClick = null;
            View.OnClickListener onContentClick = null;
            View.OnLongClickListener onContentLongClick = null;
            if (handler != null) {
                // Each ternary creates the listener on first use and stores it, then setValue
                // points it at this handler; what setValue returns is what the views receive.
                onItemClick = (mHandlerOnItemClick == null ? (mHandlerOnItemClick = new LayoutChatImageSendVhBinding.OnClickListenerImpl()) : mHandlerOnItemClick).setValue(handler);
                onContentClick = (mHandlerOnContentClick == null ? (mHandlerOnContentClick = new LayoutChatImageSendVhBinding.OnClickListenerImpl1()) : mHandlerOnContentClick).setValue(handler);
                onContentLongClick = (mHandlerOnContentLongClick == null ? (mHandlerOnContentLongClick = new LayoutChatImageSendVhBinding.OnLongClickListenerImpl()) : mHandlerOnContentLongClick).setValue(handler);
            }
            this.mboundView0.setOnClickListener(onItemClick);
            // The avatar include takes the handler; the check include gets only the message below.
            this.mboundView01.setHandler(handler);
            this.mboundView2.setOnClickListener(onContentClick);
            this.mboundView2.setOnLongClickListener(onContentLongClick);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.mboundView01.setMessage(message);
            this.mboundView02.setMessage(message);
            // The length, as ChatVoiceVH writes it (12''), once known.
            this.mboundView1.setText(message != null ? message.getContentSequence() : null);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // GONE, not INVISIBLE, so the hidden flag view takes no space in the row.
            this.mboundView3.setVisibility(mShowFlag ? View.VISIBLE : View.GONE);
        }
        // The includes flush after their variables are set above, so they show the new handler and
        // message in this same pass.
        executeBindingsOn(mboundView01);
        executeBindingsOn(mboundView02);
    }

    @NonNull
    public static LayoutChatVoiceReceiveVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // This inflates through DataBindingUtil with the default component, and the result is cast
        // to this binding for the layout's root.
        return (LayoutChatVoiceReceiveVhBinding) DataBindingUtil.inflate(inflater, R.layout.layout_chat_voice_receive_vh, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutChatVoiceReceiveVhBinding bind(@NonNull View view) {
        // A root without this layout's tag throws RuntimeException before any binding is built;
        // the default binding component is used.
        if (!"layout/layout_chat_voice_receive_vh_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutChatVoiceReceiveVhBinding(DataBindingUtil.getDefaultComponent(), view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
