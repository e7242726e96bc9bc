/*
 * Connects a system chat message layout to its data: a LinearLayout root holding one TextView that
 * shows the message's content sequence, with text size and movement method taken from a config
 * object. setConfig and setMessage store their value, OR a bit into mDirtyFlags, fire a property
 * change and request a rebind. executeBindings later takes and clears those bits, then writes to
 * the TextView only the parts whose bits are set. The static inflate and bind factories build
 * instances, and bind first checks the root view's tag.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageConfig;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageHandler;
import com.garronor.privatedoctor.binding.ChatBindingAdapter;

public class LayoutChatSystemVhBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView contentView;
    @Nullable
    private ChatMessageConfig mConfig;
    @Nullable
    private ChatMessageHandler mHandler;
    @Nullable
    private ChatMessage mMessage;
    /**
     * Pending-change bits: 0x1 config, 0x4 message, 0x8 full refresh. Every read and write happens
     * under synchronized(this). The starting -1 is replaced by 0x8 when the constructor calls
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public LayoutChatSystemVhBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the root's view tree and collects 2 views: index 0 is the root
        // LinearLayout and index 1 is the content TextView.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentView = (TextView) bindings[1];
        this.contentView.setTag(null);
        setRootTag(root);
        // The 0x8 bit set here makes the first executeBindings write every bound property.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x8 replaces any partial bits. Both masks used in executeBindings (0x9
                // and 0xc) contain 0x8, so the config branch and the message branch both run.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches on the variable id: 20 is config, 48 is handler, 77 is message. Any other id
     * leaves state untouched and returns false. A value of the wrong type for a known id fails the
     * cast with ClassCastException.
     */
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

    public void setConfig(@Nullable ChatMessageConfig Config) {
        this.mConfig = Config;
        synchronized(this) {
            // The bit is set before the rebind is requested, so the scheduled executeBindings sees
            // it.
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
     * Only stores the handler: it sets no dirty bit and does not request a rebind.
     */
    public void setHandler(@Nullable ChatMessageHandler Handler) {
        this.mHandler = Handler;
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are read and zeroed in one locked step. A setter called while the views are
        // being written therefore sets fresh bits and schedules another pass instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float configDescSize = 0;
        com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageConfig Config = mConfig;
        com.garronor.doctor.provider.model.ChatMessage Message = mMessage;
        java.lang.CharSequence messageContentSequence = null;
        android.text.method.MovementMethod configMovementMethod = null;

        // 0x9 is config (0x1) plus refresh (0x8). With a null config, size stays 0 and movement
        // method stays null, and both are still passed to the adapters below.
        if ((dirtyFlags & 0x9L) != 0) {

                if (Config != null) {
                    // read config.descSize
                    configDescSize = Config.getDescSize();
                    // read config.movementMethod
                    configMovementMethod = Config.getMovementMethod();
                }
        }
        // 0xc is message (0x4) plus refresh (0x8). With a null message, the TextView's text is set
        // to null.
        if ((dirtyFlags & 0xcL) != 0) {

                if (Message != null) {
                    // read message.contentSequence
                    messageContentSequence = Message.getContentSequence();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            TextViewBindingAdapter.setText(this.contentView, messageContentSequence);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            ChatBindingAdapter.setMovementMethod(this.contentView, configMovementMethod);
            ChatBindingAdapter.setChatTextSize(this.contentView, configDescSize);
        }
    }

    @NonNull
    public static LayoutChatSystemVhBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutChatSystemVhBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<LayoutChatSystemVhBinding>inflate(inflater, R.layout.layout_chat_system_vh, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutChatSystemVhBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutChatSystemVhBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, then binds the detached view.
        return bind(inflater.inflate(R.layout.layout_chat_system_vh, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutChatSystemVhBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutChatSystemVhBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a root view tagged for this layout is accepted. Any other tag, including null,
        // throws a RuntimeException.
        if (!"layout/layout_chat_system_vh_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutChatSystemVhBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): config
        flag 1 (0x2L): handler
        flag 2 (0x4L): message
        flag 3 (0x8L): null
    flag mapping end*/
}
