/*
 * Binds one chat row for a multi-recipient article message. The row has a header filled from a
 * MultiChatMessageModel, an included content binding showing a MessageArticle, a status line whose
 * text and colour follow the message status, and a tvSendOneMore text that reacts to clicks. Each
 * setter stores its value, sets one bit in mDirtyFlags and asks for a rebind; executeBindings
 * takes and clears the bits under the lock and touches only the views that those bits map to. The
 * header adapter and the included binding get the click and long-click listeners directly, while
 * the root and tvSendOneMore get them through reusable wrapper objects. Instances come from
 * inflate or bind, which check the root's layout tag.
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
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.model.MultiChatMessageModel;
import com.garronor.doctor.provider.model.view.common.message.MessageArticle;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.view.MultiMessageHeaderView;
import com.garronor.privatedoctor.binding.MultiMessageBindingAdapter;

public class MultiArticleMessageItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * View slots from mapBindings: 0 is the root row, 1 the header, 2 the container holding the
     * included content, 3 the status text and 4 tvSendOneMore, with the included content binding
     * itself in slot 5.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final MultiMessageHeaderView mboundView1;
    @NonNull
    private final LinearLayout mboundView2;
    @Nullable
    private final MultiArticleMessageItemContentBinding mboundView21;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    public final TextView tvSendOneMore;
    /**
     * Bits: 1 = long-click listener, 2 = click listener, 4 = article, 8 = message, 16 = rebind
     * everything. The field starts at -1 until the constructor's invalidateAll sets it to 16.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private OnLongClickListener mLongLick;
    @Nullable
    private OnClickListener mClickListener;
    @Nullable
    private MessageArticle mArticleMessage;
    @Nullable
    private MultiChatMessageModel mMessage;
    /**
     * Wrappers are created on the first non-null listener and then kept. A later listener is
     * written into the same object by setValue, so no new wrapper is allocated.
     */
    private OnLongClickListenerImpl mLongLickOnLongClickAndroidViewViewOnLongClickListener;
    private OnClickListenerImpl mClickListenerOnClickAndroidViewViewOnClickListener;

    public MultiArticleMessageItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 means no fields are observed, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.mboundView1 = (MultiMessageHeaderView) bindings[1];
        this.mboundView1.setTag((Object) null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag((Object) null);
        // The included content binding sits in slot 5 and is nested inside the container in slot
        // 2, as sIncludes records.
        this.mboundView21 = (MultiArticleMessageItemContentBinding) bindings[5];
        this.setContainedBinding(this.mboundView21);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag((Object) null);
        this.tvSendOneMore = (TextView) bindings[4];
        this.tvSendOneMore.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 16 on its own satisfies every mask that executeBindings tests: 17, 18, 20 and
            // 24.
            this.mDirtyFlags = 16L;
        }

        this.mboundView21.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Pending work in the included content binding also counts as pending here.
        if (this.mboundView21.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Routes a variable id to its setter: 73 goes to the long-click listener, 17 to the click
     * listener, 7 to the article and 77 to the message. Any other id returns false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (73 == variableId) {
            this.setLongLick((OnLongClickListener) variable);
        } else if (17 == variableId) {
            this.setClickListener((OnClickListener) variable);
        } else if (7 == variableId) {
            this.setArticleMessage((MessageArticle) variable);
        } else if (77 == variableId) {
            this.setMessage((MultiChatMessageModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Bit 1 falls under mask 17, which rewires the root's long-click and updates the included
     * content binding.
     */
    public void setLongLick(@Nullable OnLongClickListener LongLick) {
        this.mLongLick = LongLick;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(73);
        super.requestRebind();
    }

    @Nullable
    public OnLongClickListener getLongLick() {
        return this.mLongLick;
    }

    /**
     * Bit 2 falls under mask 18, which covers the header's expand click, the content binding and
     * tvSendOneMore.
     */
    public void setClickListener(@Nullable OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Nullable
    public OnClickListener getClickListener() {
        return this.mClickListener;
    }

    /**
     * Bit 4 falls under mask 20 only, so a new article reaches just the included content binding.
     */
    public void setArticleMessage(@Nullable MessageArticle ArticleMessage) {
        this.mArticleMessage = ArticleMessage;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Nullable
    public MessageArticle getArticleMessage() {
        return this.mArticleMessage;
    }

    /**
     * Bit 8 falls under mask 24, which refills the header and recomputes the status text and
     * colour.
     */
    public void setMessage(@Nullable MultiChatMessageModel Message) {
        this.mMessage = Message;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(77);
        super.requestRebind();
    }

    @Nullable
    public MultiChatMessageModel getMessage() {
        return this.mMessage;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    /**
     * Passes the lifecycle owner on to the included content binding.
     */
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.mboundView21.setLifecycleOwner(lifecycleOwner);
    }

    protected void executeBindings() {
        long dirtyFlags = 0L;
        String messageStatusTextJavaLangStringMMessageStatusTextString = null;
        int messageStatusStatus = 0;
        int messageStatusMMessageStatusStatus = 0;
        int messageStatusSendSuccess = 0;
        int messageStatusTextViewAndroidColorR21051 = 0;
        // Takes and clears the flags in one locked step, so changes made during the bind trigger
        // another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        OnLongClickListener longLick = this.mLongLick;
        OnClickListener clickListener = this.mClickListener;
        MessageArticle articleMessage = this.mArticleMessage;
        MultiChatMessageModel message = this.mMessage;
        // 17 is the long-click bit 1 plus the full-rebind bit 16.
        long dirtyFlagsMaskDirtyFlags18 = dirtyFlags & 17L;
        OnLongClickListenerImpl messageLongLickBindingAndroidViewViewOnLongClickListener$_20 = null;
        if (dirtyFlagsMaskDirtyFlags18 != 0L) {
            // When longLick is null the wrapper variable stays null, so the root ends up with no
            // long-click listener.
            if (longLick != null) {
                messageLongLickBindingAndroidViewViewOnLongClickListener$_20 = this.mLongLickOnLongClickAndroidViewViewOnLongClickListener;
                if (this.mLongLickOnLongClickAndroidViewViewOnLongClickListener == null) {
                    messageLongLickBindingAndroidViewViewOnLongClickListener$_20 = new OnLongClickListenerImpl();
                    this.mLongLickOnLongClickAndroidViewViewOnLongClickListener = messageLongLickBindingAndroidViewViewOnLongClickListener$_20;
                }

                // setValue stores the listener and, for a non-null value, returns the wrapper
                // itself.
                messageLongLickBindingAndroidViewViewOnLongClickListener$_20 = messageLongLickBindingAndroidViewViewOnLongClickListener$_20.setValue(longLick);
            }
        }

        OnClickListenerImpl messageClickBindingAndroidViewViewOnClickListener$_21 = null;
        // 18 is the click bit 2 plus bit 16; this block follows the same wrapper pattern as the
        // long-click one.
        long dirtyFlagsMask = dirtyFlags & 18L;
        if (dirtyFlagsMask != 0L) {
            if (clickListener != null) {
                messageClickBindingAndroidViewViewOnClickListener$_21 = this.mClickListenerOnClickAndroidViewViewOnClickListener;
                if (this.mClickListenerOnClickAndroidViewViewOnClickListener == null) {
                    messageClickBindingAndroidViewViewOnClickListener$_21 = new OnClickListenerImpl();
                    this.mClickListenerOnClickAndroidViewViewOnClickListener = messageClickBindingAndroidViewViewOnClickListener$_21;
                }

                messageClickBindingAndroidViewViewOnClickListener$_21 = messageClickBindingAndroidViewViewOnClickListener$_21.setValue(clickListener);
            }
        }

        // 24 is the message bit 8 plus bit 16.
        long messageStatusStatusMMessageStatusStatus1 = dirtyFlags & 24L;
        if (messageStatusStatusMMessageStatusStatus1 != 0L) {
            // A null message leaves the status at 0.
            if (message != null) {
                messageStatusStatus = message.getStatus();
            }

            // These are two independent tests: status 1 picks the colour and status 2 picks the
            // text.
            messageStatusMMessageStatusStatus = messageStatusStatus == 1 ? 1 : 0;
            messageStatusSendSuccess = messageStatusStatus == 2 ? 1 : 0;
            if (messageStatusStatusMMessageStatusStatus1 != 0L) {
                if (messageStatusMMessageStatusStatus != 0) {
                    dirtyFlags |= 256L;
                } else {
                    dirtyFlags |= 128L;
                }
            }

            if ((dirtyFlags & 24L) != 0L) {
                if (messageStatusSendSuccess != 0) {
                    dirtyFlags |= 64L;
                } else {
                    dirtyFlags |= 32L;
                }
            }

            // Example: status 1 gives blue with the in-progress text; status 2 gives gray with the
            // success text; status 0, or a null message, gives gray with the in-progress text.
            messageStatusTextViewAndroidColorR21051 = messageStatusMMessageStatusStatus != 0 ? getColorFromResource(this.mboundView3, R.color.text_blue) : getColorFromResource(this.mboundView3, R.color.xr_gray);
            messageStatusTextJavaLangStringMMessageStatusTextString = messageStatusSendSuccess != 0 ? this.mboundView3.getResources().getString(R.string.multi_message_send_success) : this.mboundView3.getResources().getString(R.string.multi_message_send_inprogress);
        }

        if ((dirtyFlags & 17L) != 0L) {
            // The root gets the wrapper, while the included binding receives the raw listener and
            // wires it up itself.
            this.mboundView0.setOnLongClickListener(messageLongLickBindingAndroidViewViewOnLongClickListener$_20);
            this.mboundView21.setLongLick(longLick);
        }

        if ((dirtyFlags & 18L) != 0L) {
            // The header gets the raw click listener through the adapter, while tvSendOneMore gets
            // the wrapper, which is null when clickListener is null.
            MultiMessageBindingAdapter.onExpandClick(this.mboundView1, clickListener);
            this.mboundView21.setClickListener(clickListener);
            this.tvSendOneMore.setOnClickListener(messageClickBindingAndroidViewViewOnClickListener$_21);
        }

        if ((dirtyFlags & 24L) != 0L) {
            // fillHeader is called even when message is null.
            MultiMessageBindingAdapter.fillHeader(this.mboundView1, message);
            TextViewBindingAdapter.setText(this.mboundView3, messageStatusTextJavaLangStringMMessageStatusTextString);
            this.mboundView3.setTextColor(messageStatusTextViewAndroidColorR21051);
        }

        if ((dirtyFlags & 20L) != 0L) {
            this.mboundView21.setMessage(articleMessage);
        }

        // Runs the included content binding's pending work on every pass, after its inputs have
        // been pushed.
        executeBindingsOn(this.mboundView21);
    }

    @NonNull
    public static MultiArticleMessageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MultiArticleMessageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates multi_article_message_item, attaches it only when attachToRoot
        // is true, and returns its binding.
        return (MultiArticleMessageItemBinding) DataBindingUtil.<MultiArticleMessageItemBinding>inflate(inflater, R.layout.multi_article_message_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MultiArticleMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MultiArticleMessageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params apply, and then goes through the tag
        // check in bind.
        return bind(inflater.inflate(R.layout.multi_article_message_item, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static MultiArticleMessageItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MultiArticleMessageItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/multi_article_message_item_0; any other view raises a
        // RuntimeException that names the tag it actually found.
        if (!"layout/multi_article_message_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new MultiArticleMessageItemBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The view in slot 2 includes multi_article_message_item_content, and its binding goes
        // into slot 5.
        sIncludes.setIncludes(2, new String[]{"multi_article_message_item_content"}, new int[]{5}, new int[]{R.layout.multi_article_message_item_content});
        // Every bound view here is found through a binding tag, so no id-only lookups are needed.
        sViewsWithIds = null;
    }

    /**
     * A reusable long-click forwarder. setValue returns null for a null listener, so the caller
     * installs nothing rather than a wrapper with nothing inside; onLongClick returns the inner
     * listener's result.
     */
    public static class OnLongClickListenerImpl implements OnLongClickListener {
        private OnLongClickListener value;

        public OnLongClickListenerImpl setValue(OnLongClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }

        public boolean onLongClick(View arg0) {
            return this.value.onLongClick(arg0);
        }
    }

    /**
     * A reusable click forwarder with the same contract: setValue returns null for a null listener
     * and the wrapper otherwise, and onClick passes the view straight through.
     */
    public static class OnClickListenerImpl implements OnClickListener {
        private OnClickListener value;

        public OnClickListenerImpl setValue(OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View arg0) {
            this.value.onClick(arg0);
        }
    }
}
