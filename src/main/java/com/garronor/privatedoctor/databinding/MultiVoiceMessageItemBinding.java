/*
 * Binds one voice message row: a header view, a voice view, a status text and a send-again text
 * inside a LinearLayout root. Callers supply a long-click listener, a click listener and a
 * MultiChatMessageModel through the setters or setVariable. Each setter sets one bit in
 * mDirtyFlags and requests a rebind. executeBindings then snapshots and clears the flags under the
 * lock and re-applies only the view groups whose inputs changed. The invalidate-all bit 0x8 forces
 * every group. The static inflate and bind methods create the binding from the
 * multi_voice_message_item layout.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.model.MultiChatMessageModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.view.MultiMessageHeaderView;
import com.garronor.privatedoctor.activities.chats.ui.view.MultiVoiceView;
import com.garronor.privatedoctor.binding.MultiMessageBindingAdapter;

public class MultiVoiceMessageItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Wrapper handed to tvSendOneMore. It is created on the first rebind that has a non-null click
     * listener, and after that only its delegate is swapped.
     */
    private OnClickListenerImpl mClickListenerOnClickAndroidViewViewOnClickListener;
    /**
     * Wrapper installed as the root's long-click handler. It is created on the first rebind that
     * has a non-null long-click listener and reused afterwards.
     */
    private OnLongClickListenerImpl mLongLickOnLongClickAndroidViewViewOnLongClickListener;
    // 0x1 longLick, 0x2 clickListener, 0x4 message, 0x8 invalidate all
    private long mDirtyFlags = -1L;
    @Nullable
    private View.OnLongClickListener mLongLick;
    @Nullable
    private View.OnClickListener mClickListener;
    /**
     * Read by executeBindings, where a null message leaves the status at 0.
     */
    @Nullable
    private MultiChatMessageModel mMessage;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final MultiMessageHeaderView mboundView1;
    @NonNull
    private final MultiVoiceView mboundView2;
    @NonNull
    private final TextView mboundView3;
    /**
     * The only publicly exposed view. Its click handler is set in executeBindings from
     * mClickListener.
     */
    @NonNull
    public final TextView tvSendOneMore;

    /**
     * Takes the five views at indexes 0 to 4, clears the tags used to find them and stores this
     * binding on the root. Calling invalidateAll last queues a full first bind, so every view is
     * filled even if no setter is ever called.
     */
    public MultiVoiceMessageItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        mboundView0 = (LinearLayout)bindings[0];
        mboundView0.setTag(null);
        mboundView1 = (MultiMessageHeaderView)bindings[1];
        mboundView1.setTag(null);
        mboundView2 = (MultiVoiceView)bindings[2];
        mboundView2.setTag(null);
        mboundView3 = (TextView)bindings[3];
        mboundView3.setTag(null);
        tvSendOneMore = (TextView)bindings[4];
        tvSendOneMore.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs. Bit 0x8 alone is enough because each branch in
            // executeBindings tests it through its own mask (0x9, 0xa or 0xc).
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    /**
     * Stays true until executeBindings clears the flags. It is true from construction because
     * mDirtyFlags starts at -1, with every bit set.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any id other than these three returns false and leaves the binding unchanged. For a
        // matching id, a value of the wrong type throws ClassCastException at the cast.
        switch(variableId) {
        case 73 :
            setLongLick((View.OnLongClickListener) variable);
            return true;
        case 17 :
            setClickListener((View.OnClickListener) variable);
            return true;
        case 77 :
            setMessage((MultiChatMessageModel) variable);
            return true;
        }
        return false;
    }

    public void setLongLick(@Nullable View.OnLongClickListener LongLick) {
        this.mLongLick = LongLick;
        synchronized(this) {
            // With only 0x1 pending, the next rebind touches just the root's long-click handler.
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
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    public void setMessage(@Nullable MultiChatMessageModel message) {
        this.mMessage = message;
        synchronized(this) {
            // There is no equality check, so setting the same model again still marks 0x4 and
            // refills the header, the voice view and the status text.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and reset happen under the same lock the setters use. A setter that
            // runs during this pass therefore marks a new pending rebind instead of being wiped by
            // this one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int messageGetStatus = 0;
        String stringValueOfTvSendOneMoreAndro = null;
        View.OnLongClickListener longLick = mLongLick;
        int tvSendOneMoreAndroidColorTextBlueMv = 0;
        OnLongClickListenerImpl androidViewViewOnLongClickListener = null;
        View.OnClickListener clickListener = mClickListener;
        OnClickListenerImpl androidViewViewOnClickListener = null;
        MultiChatMessageModel message = mMessage;
        boolean messageGetStatusEq1MessageGetStatus = false;
        boolean messageGetStatusEq2MessageGetStatus = false;

        // Mask 0x9 is the long-click bit or invalidate-all. With a null listener the wrapper is
        // skipped and null is applied below, which removes the root's long-click handler.
        if ((dirtyFlags & 0x9L) != 0) {
                if (longLick != null) {
                    if (mLongLickOnLongClickAndroidViewViewOnLongClickListener == null) {
                        mLongLickOnLongClickAndroidViewViewOnLongClickListener = new OnLongClickListenerImpl();
                    }
                    androidViewViewOnLongClickListener = mLongLickOnLongClickAndroidViewViewOnLongClickListener.setValue(longLick);
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {
                if (clickListener != null) {
                    if (mClickListenerOnClickAndroidViewViewOnClickListener == null) {
                        mClickListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    androidViewViewOnClickListener = mClickListenerOnClickAndroidViewViewOnClickListener.setValue(clickListener);
            }
        }
        // Worked cases: status 1 gives the in-progress text in text_blue, and status 2 gives the
        // success text in xr_gray. Any other status gives the in-progress text in xr_gray,
        // including the 0 left by a null message.
        if ((dirtyFlags & 0xcL) != 0) {
                if (message != null) {
                    messageGetStatus = message.getStatus();
                }

                messageGetStatusEq1MessageGetStatus = messageGetStatus == 1;
                messageGetStatusEq2MessageGetStatus = messageGetStatus == 2;

            if((dirtyFlags & 0xcL) != 0) {
                if(messageGetStatusEq1MessageGetStatus) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0xcL) != 0) {
                if(messageGetStatusEq2MessageGetStatus) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                tvSendOneMoreAndroidColorTextBlueMv = ((messageGetStatusEq1MessageGetStatus) ? (getColorFromResource(mboundView3, R.color.text_blue)) : (getColorFromResource(mboundView3, R.color.xr_gray)));
            stringValueOfTvSendOneMoreAndro = ((messageGetStatusEq2MessageGetStatus) ? (mboundView3.getResources().getString(R.string.multi_message_send_success)) : (mboundView3.getResources().getString(R.string.multi_message_send_inprogress)));
        }
        // Each apply step uses the same mask as its compute step. A view is therefore never reset
        // to a default null or 0 local when its own input did not change.
        if ((dirtyFlags & 0x9L) != 0) {
            this.mboundView0.setOnLongClickListener(androidViewViewOnLongClickListener);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // The header receives the raw listener, while the send-again text receives the wrapper
            // or null.
            MultiMessageBindingAdapter.onExpandClick(this.mboundView1, clickListener);
            this.tvSendOneMore.setOnClickListener(androidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Both the header and the voice view are filled through MultiMessageBindingAdapter
            // with the model itself, which may be null.
            MultiMessageBindingAdapter.fillHeader(this.mboundView1, message);
            MultiMessageBindingAdapter.fillVoiceContent(this.mboundView2, message);
            TextViewBindingAdapter.setText(this.mboundView3, stringValueOfTvSendOneMoreAndro);
            this.mboundView3.setTextColor(tvSendOneMoreAndroidColorTextBlueMv);
        }
    }
    /**
     * Keeps one listener object whose delegate can be replaced between rebinds. setValue returns
     * null for a null delegate, so its result can be applied directly to the view to clear the
     * handler.
     */
    public static class OnLongClickListenerImpl implements android.view.View.OnLongClickListener{
        private View.OnLongClickListener value;
        public OnLongClickListenerImpl setValue(View.OnLongClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public boolean onLongClick(android.view.View arg0) {
                // Installed on a view only after a non-null delegate has been set.
                return this.value.onLongClick(arg0);
        }
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private View.OnClickListener value;
        public OnClickListenerImpl setValue(View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
    }
    @NonNull
    public static MultiVoiceMessageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MultiVoiceMessageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (MultiVoiceMessageItemBinding)DataBindingUtil.inflate(inflater, R.layout.multi_voice_message_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MultiVoiceMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MultiVoiceMessageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then bind checks the root tag.
        return bind(inflater.inflate(R.layout.multi_voice_message_item, null, false), bindingComponent);
    }
    @NonNull
    public static MultiVoiceMessageItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MultiVoiceMessageItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view not inflated from multi_voice_message_item fails with a RuntimeException naming
        // the tag it found.
        if (!"layout/multi_voice_message_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MultiVoiceMessageItemBinding(bindingComponent, view);
    }
}
