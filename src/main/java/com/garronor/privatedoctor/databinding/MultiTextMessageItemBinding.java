/*
 * Binds one text chat message to its list-item layout: a root LinearLayout, a
 * MultiMessageHeaderView, the message text, a status label and a send-one-more TextView. Callers
 * supply three variables through the setters or setVariable: a long-click listener, a click
 * listener and a MultiChatMessageModel. Each setter records a dirty bit and requests a rebind.
 * executeBindings later takes and clears those bits under the object's lock and pushes only the
 * affected values into the views. The static inflate and bind methods build the instance from the
 * layout, and bind rejects a view whose tag is not this layout's.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.model.MultiChatMessageModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.view.MultiMessageHeaderView;

public class MultiTextMessageItemBinding extends ViewDataBinding {
    /**
     * Both are null, so mapBindings gets no included layouts and no extra views to capture by id;
     * every bound view is found by its binding tag.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @Nullable
    private View.OnClickListener mClickListener;
    /**
     * Wrapper that forwards to mClickListener; it is created on the first non-null listener and
     * then reused, so later rebinds only swap its target instead of allocating a new one.
     */
    private OnClickListenerImpl mClickListenerOnClickAndroidViewViewOnClickListener;
    @Nullable
    private View.OnLongClickListener mLongLick;
    private OnLongClickListenerImpl mLongLickOnLongClickAndroidViewViewOnLongClickListener;
    @Nullable
    private MultiChatMessageModel mMessage;
    /**
     * Pending-change bits: 0x1 longLick, 0x2 clickListener, 0x4 message, 0x8 full invalidate. The
     * value starts as all ones until the constructor's invalidateAll replaces it with 0x8.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final MultiMessageHeaderView mboundView1;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    public final TextView tvMessageContent;
    @NonNull
    public final TextView tvSendOneMore;

    public MultiTextMessageItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);

        // Index order: 0 is the root, 1 the header, 2 the message text, 3 the status label, 4 the
        // send-one-more view; five views in all are looked up by their binding tags.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);

        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);

        this.mboundView1 = (MultiMessageHeaderView) bindings[1];
        this.mboundView1.setTag(null);

        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);

        this.tvMessageContent = (TextView) bindings[2];
        this.tvMessageContent.setTag(null);

        this.tvSendOneMore = (TextView) bindings[4];
        this.tvSendOneMore.setTag(null);

        // Links this binding to the root view, after each captured view's own tag has been cleared
        // above.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills all views even if no variable
        // is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x8 drops any single-variable bits, and nothing is lost by that. Every
                // mask tested in executeBindings (0x9, 0xa, 0xc) includes 0x8, so all three groups
                // rebind.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while a setter or invalidateAll has left a bit that executeBindings has not yet
            // consumed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids 73, 17 and 77 route to the three setters. Any other id returns false, telling the
        // caller this layout has no such variable. A wrong object type for a known id fails the
        // cast with ClassCastException.
        switch(variableId) {
            case 73: {
                setLongLick((View.OnLongClickListener) variable);
                return true;
            }
            case 17: {
                setClickListener((View.OnClickListener) variable);
                return true;
            }
            case 77: {
                setMessage((MultiChatMessageModel) variable);
                return true;
            }
        }
        return false;
    }

    public void setLongLick(@Nullable View.OnLongClickListener LongLick) {
        this.mLongLick = LongLick;
        // Bit 0x1 is tested with mask 0x9, so the next pass redoes only the long-click wiring.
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
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized(this) {
            // Bit 0x2 is tested with mask 0xa, which redoes the header's expand click and the
            // send-one-more listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }
    public void setMessage(@Nullable MultiChatMessageModel Message) {
        this.mMessage = Message;
        synchronized(this) {
            // Bit 0x4 is tested with mask 0xc, which refills the header, the status label and the
            // message text.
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing together under the lock means a setter that runs during this pass
        // sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String statusText = null;
        int statusTextColor = 0;
        boolean messageStatusEqualsTwo = false;
        // Each variable is read once into a local, so the whole pass works from one value per
        // variable.
        android.view.View.OnLongClickListener longLick = mLongLick;
        android.view.View.OnClickListener clickListener = mClickListener;
        com.garronor.doctor.provider.model.MultiChatMessageModel message = mMessage;
        boolean messageStatusEqualsOne = false;
        java.lang.String messageContent = null;
        int messageStatus = 0;
        OnLongClickListenerImpl androidViewViewOnLongClickListenerInt10 = null;
        OnClickListenerImpl androidViewViewOnClickListenerInt3 = null;

        if ((dirtyFlags & 0x9L) != 0) {



                // With a null listener the local wrapper stays null, so the root and the message
                // text are given a null listener and lose any earlier one.
                if (longLick != null) {
                    // read androidView.View-OnLongClickListener((View.OnLongClickListener) longLick)
                    androidViewViewOnLongClickListenerInt10 = (((mLongLickOnLongClickAndroidViewViewOnLongClickListener == null) ? (mLongLickOnLongClickAndroidViewViewOnLongClickListener = new OnLongClickListenerImpl()) : mLongLickOnLongClickAndroidViewViewOnLongClickListener).setValue(longLick));
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {



                if (clickListener != null) {
                    // read androidView.View-OnClickListener((View.OnClickListener) clickListener)
                    androidViewViewOnClickListenerInt3 = (((mClickListenerOnClickAndroidViewViewOnClickListener == null) ? (mClickListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mClickListenerOnClickAndroidViewViewOnClickListener).setValue(clickListener));
                }
        }
        // Worked cases: status 1 gives text_blue with the in-progress text, because 1 is not 2.
        // Status 2 gives xr_gray with the send-success text. Any other status gives xr_gray with
        // the in-progress text.
        if ((dirtyFlags & 0xcL) != 0) {


                // With a null message, content stays null and status stays 0, so both comparisons
                // are false and the label shows gray in-progress text.
                if (message != null) {
                    // read message.content
                    messageContent = message.getContent();
                    // read message.status
                    messageStatus = message.getStatus();
                }


                // read message.status == 1
                messageStatusEqualsOne = (messageStatus == 1);
                // read message.status == 2
                messageStatusEqualsTwo = (messageStatus == 2);
            if((dirtyFlags & 0xcL) != 0) {
                if(messageStatusEqualsOne) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0xcL) != 0) {
                if(messageStatusEqualsTwo) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read message.status == 1 ? @color/text_blue : @color/xr_gray
                statusTextColor = ((messageStatusEqualsOne) ? (getColorFromResource(mboundView3, R.color.text_blue)) : (getColorFromResource(mboundView3, R.color.xr_gray)));
                // read message.status == 2 ? @string/multi_message_send_success : @string/multi_message_send_inprogress
                statusText = ((messageStatusEqualsTwo) ? (mboundView3.getResources().getString(R.string.multi_message_send_success)) : (mboundView3.getResources().getString(R.string.multi_message_send_inprogress)));
        }
        if ((dirtyFlags & 0x9L) != 0) {

                this.mboundView0.setOnLongClickListener(androidViewViewOnLongClickListenerInt10);
                this.tvMessageContent.setOnLongClickListener(androidViewViewOnLongClickListenerInt10);
        }
        if ((dirtyFlags & 0xaL) != 0) {

                // The header receives the raw clickListener through the adapter, null included.
                // tvSendOneMore receives the wrapper, which is null whenever the listener is null.
                com.garronor.privatedoctor.binding.MultiMessageBindingAdapter.onExpandClick(this.mboundView1, clickListener);
                this.tvSendOneMore.setOnClickListener(androidViewViewOnClickListenerInt3);
        }
        if ((dirtyFlags & 0xcL) != 0) {

                // MultiMessageBindingAdapter fills the header and, below, the text content; both
                // receive null when no message is set.
                com.garronor.privatedoctor.binding.MultiMessageBindingAdapter.fillHeader(this.mboundView1, message);
                // message.status == 2 ? @string/multi_message_send_success : @string/multi_message_send_inprogress
                android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, statusText);
                this.mboundView3.setTextColor(statusTextColor);
                com.garronor.privatedoctor.binding.MultiMessageBindingAdapter.fillTextContent(this.tvMessageContent, messageContent);
        }
    }
    // Listener Stub Implementations
    public static class OnLongClickListenerImpl implements android.view.View.OnLongClickListener{
        /**
         * onLongClick forwards to this target without a null check. A wrapper with a null target
         * is never attached, because setValue returns null in that case instead of this.
         */
        private android.view.View.OnLongClickListener value;
        public OnLongClickListenerImpl setValue(android.view.View.OnLongClickListener value) {
            this.value = value;
            // Returning null for a null value leaves the view with no listener at all, rather than
            // a wrapper that would forward to null.
            return value == null ? null : this;
        }

        @Override
        public boolean onLongClick(android.view.View arg0) {
            // The target's return value decides whether the long click is consumed.
            return this.value.onLongClick(arg0); 
        }

        }
    /**
     * Same forwarding scheme for plain clicks, with the same null handling in setValue.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener value;
        public OnClickListenerImpl setValue(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0); 
        }

        }
    @NonNull
    public static MultiTextMessageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MultiTextMessageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates the binding for this layout id.
        return DataBindingUtil.<MultiTextMessageItemBinding>inflate(inflater, R.layout.multi_text_message_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MultiTextMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MultiTextMessageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so the tag check
        // still applies.
        return bind(inflater.inflate(R.layout.multi_text_message_item, null, false), bindingComponent);
    }
    @NonNull
    public static MultiTextMessageItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MultiTextMessageItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view whose tag differs from this layout's tag is rejected with a RuntimeException
        // that names the tag found.
        if (!"layout/multi_text_message_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MultiTextMessageItemBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the constructor passed 0 to super), so field-change
        // callbacks never request a rebind.
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): longLick
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): message
        flag 3 (0x8L): null
        flag 4 (0x10L): message.status == 2 is false
        flag 5 (0x20L): message.status == 2 is true
        flag 6 (0x40L): message.status == 1 is false
        flag 7 (0x80L): message.status == 1 is true
    flag mapping end*/
}
