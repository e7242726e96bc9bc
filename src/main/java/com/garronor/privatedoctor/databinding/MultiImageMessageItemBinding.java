/*
 * Binds a multi-message image row to a MultiChatMessageModel and two optional listeners. The row
 * has a header view, an image, a status text and a second text view. Setters record changes as
 * bits in mDirtyFlags and request a rebind. executeBindings then takes the bits under the lock and
 * refreshes only the affected views. The status text's wording and colour come from
 * message.getStatus(). The header and image are filled through MultiMessageBindingAdapter, which
 * also receives the raw click listener for the header. Instances are built only through inflate or
 * bind, which verify the root's layout tag.
 */
package com.garronor.privatedoctor.databinding;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.model.MultiChatMessageModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.view.MultiMessageHeaderView;
import com.garronor.privatedoctor.binding.MultiMessageBindingAdapter;

public class MultiImageMessageItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * The header view; it receives the message and the raw click listener through
     * MultiMessageBindingAdapter, not through a wrapper.
     */
    @NonNull
    private final MultiMessageHeaderView mboundView1;
    @NonNull
    public final ImageView ivContent;
    /**
     * The status line; its text and colour are both derived from the message status.
     */
    @NonNull
    private final TextView mboundView3;
    @NonNull
    public final TextView tvSendOneMore;
    // variables
    @Nullable
    private View.OnLongClickListener mLongLick;
    @Nullable
    private View.OnClickListener mClickListener;
    @Nullable
    private MultiChatMessageModel mMessage;
    // listeners
    private OnLongClickListenerImpl mLongLickOnLongClickAndroidViewViewOnLongClickListener;
    /**
     * Lazily created and then reused across passes; it forwards clicks for both the image and
     * tvSendOneMore.
     */
    private OnClickListenerImpl mClickListenerOnClickAndroidViewViewOnClickListener;
    // runtime
    private long mDirtyFlags = -1L;

    public MultiImageMessageItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five tagged views: 0 root, 1 header, 2 image, 3 status text, 4 tvSendOneMore. The cast
        // order below must match these indices.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivContent = (ImageView) bindings[2];
        this.ivContent.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (MultiMessageHeaderView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.tvSendOneMore = (TextView) bindings[4];
        this.tvSendOneMore.setTag(null);
        setRootTag(root);
        // The initial full invalidation makes the first pass fill every view, including the status
        // defaults for a null message.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                    // 0x8 matches the 0x9, 0xa and 0xc masks, so one pass refreshes the listeners,
                    // the header, the image and the status line.
                    mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (73 == variableId) {
            setLongLick((View.OnLongClickListener) variable);
        }
        else if (17 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else if (77 == variableId) {
            setMessage((MultiChatMessageModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1 and notifies with id 73; the long-click listener reaches the root view only in
     * the next executeBindings.
     */
    public void setLongLick(@Nullable View.OnLongClickListener LongLick) {
        this.mLongLick = LongLick;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }
    @Nullable
    public View.OnLongClickListener getLongLick() {
        return mLongLick;
    }

    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    /**
     * Sets bit 0x4, which makes the next pass recompute the status text and colour and refill the
     * header and image.
     */
    public void setMessage(@Nullable MultiChatMessageModel Message) {
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }
    @Nullable
    public MultiChatMessageModel getMessage() {
        return mMessage;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the constructor passes 0), so nothing inside the
        // message triggers a rebind; only a new setMessage call does.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking the flags and zeroing them under one lock keeps a concurrent setter's bit for
            // the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnLongClickListener longLick = mLongLick;
        android.view.View.OnClickListener clickListener = mClickListener;
        MultiChatMessageModel message = mMessage;
        java.lang.String messageGetStatusInt2MboundView3AndroidStringMultiMessageSendSuccessMboundView3AndroidStringMultiMessageSendInprogress = null;
        // The default 0 stands for a missing message, which then matches neither status 1 nor
        // status 2.
        int messageStatus = 0;
        boolean messageGetStatusInt1 = false;
        boolean messageGetStatusInt2 = false;
        int messageGetStatusInt2MboundView3AndroidColorXrGrayMboundView3AndroidColorTextBlue = 0;
        OnLongClickListenerImpl longLickOnLongClickAndroidViewViewOnLongClickListener = null;
        OnClickListenerImpl clickListenerOnClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x9L) != 0) {
                        // read longLick != null
            boolean longLickJavaLangObjectNull = (longLick) != (null);
                        // read longLick
                        if (longLickJavaLangObjectNull) {
                                if (mLongLickOnLongClickAndroidViewViewOnLongClickListener == null) {
                                    mLongLickOnLongClickAndroidViewViewOnLongClickListener = new OnLongClickListenerImpl();
                                }
                                // Keeps the wrapper when the listener is non-null; otherwise the
                                // local stays null and the root's long-click listener is cleared.
                                longLickOnLongClickAndroidViewViewOnLongClickListener = mLongLickOnLongClickAndroidViewViewOnLongClickListener.setValue(longLick);
                        }
        }
        if ((dirtyFlags & 0xaL) != 0) {
                        // read clickListener != null
            boolean clickListenerJavaLangObjectNull = (clickListener) != (null);
                        // read clickListener
                        if (clickListenerJavaLangObjectNull) {
                                if (mClickListenerOnClickAndroidViewViewOnClickListener == null) {
                                    mClickListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                                }
                                clickListenerOnClickAndroidViewViewOnClickListener = mClickListenerOnClickAndroidViewViewOnClickListener.setValue(clickListener);
                        }
        }
        // 0xc covers a message change (0x4) or a full invalidation (0x8).
        if ((dirtyFlags & 0xcL) != 0) {
                        // read message.status
                        messageStatus = message != null ? message.getStatus() : 0;


                        // read message.status == 1
                        messageGetStatusInt1 = (messageStatus) == (1);
                        // read message.status == 2
                        messageGetStatusInt2 = (messageStatus) == (2);
            // Records the branch in the local bits: 0x80 when status is 1, 0x40 otherwise.
            if((dirtyFlags & 0xcL) != 0) {
                if(messageGetStatusInt1) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            // Likewise 0x20 when status is 2, 0x10 otherwise.
            if((dirtyFlags & 0xcL) != 0) {
                if(messageGetStatusInt2) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                        // read message.status == 1 ? @color/text_blue : @color/xr_gray
                        messageGetStatusInt2MboundView3AndroidColorXrGrayMboundView3AndroidColorTextBlue = ((messageGetStatusInt1) ? (getColorFromResource(mboundView3, R.color.text_blue)) : (getColorFromResource(mboundView3, R.color.xr_gray)));
                        // read message.status == 2 ? @string/multi_message_send_success : @string/multi_message_send_inprogress
                        messageGetStatusInt2MboundView3AndroidStringMultiMessageSendSuccessMboundView3AndroidStringMultiMessageSendInprogress = ((messageGetStatusInt2) ? (mboundView3.getResources().getString(R.string.multi_message_send_success)) : (mboundView3.getResources().getString(R.string.multi_message_send_inprogress)));
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {
            // The image and tvSendOneMore share the same wrapper, so one click listener serves
            // both views. It is null when the listener is null, which clears both.
            this.ivContent.setOnClickListener(clickListenerOnClickAndroidViewViewOnClickListener);
            // The header gets the unwrapped listener, possibly null, and its handling is left to
            // the adapter.
            MultiMessageBindingAdapter.onExpandClick(this.mboundView1, clickListener);
            this.tvSendOneMore.setOnClickListener(clickListenerOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // The message goes to the adapters even when null; what they do with null depends on
            // MultiMessageBindingAdapter.
            MultiMessageBindingAdapter.fillImageContent(this.ivContent, message);
            MultiMessageBindingAdapter.fillHeader(this.mboundView1, message);
            // The text and colour were resolved together above, so they always reflect the same
            // status value.
            TextViewBindingAdapter.setText(this.mboundView3, messageGetStatusInt2MboundView3AndroidStringMultiMessageSendSuccessMboundView3AndroidStringMultiMessageSendInprogress);
            this.mboundView3.setTextColor(messageGetStatusInt2MboundView3AndroidColorXrGrayMboundView3AndroidColorTextBlue);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // The long click is attached to the whole row root, unlike the click, which goes to
            // the inner views.
            this.mboundView0.setOnLongClickListener(longLickOnLongClickAndroidViewViewOnLongClickListener);
        }
    }

    @NonNull
    public static MultiImageMessageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MultiImageMessageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The inflated layout is R.layout.multi_image_message_item; attachToRoot decides whether
        // it joins root.
        return DataBindingUtil.<MultiImageMessageItemBinding>inflate(inflater, R.layout.multi_image_message_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MultiImageMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MultiImageMessageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The view is inflated detached, with no parent, and then passes through the tag check in
        // bind.
        return bind(inflater.inflate(R.layout.multi_image_message_item, null, false), bindingComponent);
    }
    @NonNull
    public static MultiImageMessageItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MultiImageMessageItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries this tag. A mismatch throws before the
        // constructor maps and casts the five views.
        if (!"layout/multi_image_message_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MultiImageMessageItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): longLick
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): message
        flag 3 (0x8L): null
        flag 4 (0x10L): message.status == 2 ? @string/multi_message_send_success : @string/multi_message_send_inprogress
        flag 5 (0x20L): message.status == 2 ? @string/multi_message_send_success : @string/multi_message_send_inprogress
        flag 6 (0x40L): message.status == 1 ? @color/text_blue : @color/xr_gray
        flag 7 (0x80L): message.status == 1 ? @color/text_blue : @color/xr_gray
    flag mapping end*/
    //end
public static class OnLongClickListenerImpl implements android.view.View.OnLongClickListener{
        private View.OnLongClickListener value;
        public OnLongClickListenerImpl setValue(View.OnLongClickListener value) {
                this.value = value;
                // A null result lets a caller clear the view's listener directly. executeBindings
                // calls this only with non-null listeners.
                return value == null ? null : this;
        }
        @Override
        public boolean onLongClick(android.view.View arg0) {
                // value is always non-null here, because the wrapper is installed only after
                // setValue received a listener.
                return this.value.onLongClick(arg0);
        }
}
public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private View.OnClickListener value;
        public OnClickListenerImpl setValue(View.OnClickListener value) {
                this.value = value;
                // Returns this for a non-null target, so the same instance is reused on every
                // pass.
                return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                // Forwards the click, with the clicked view, to the listener most recently given
                // to setValue.
                this.value.onClick(arg0);
        }
}
}
