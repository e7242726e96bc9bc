/*
 * Binds a chat message's hongbao data and a click handler onto a chat row that includes an avatar
 * sub-layout. The setters store a handler or a message, set a dirty bit and request a rebind.
 * executeBindings then reads and clears those bits under a lock and updates only the views whose
 * inputs changed. The handler feeds three reusable listener stubs on the content frame and the row
 * root. Both values are also passed to the included avatar binding, whose own bindings run at the
 * end of each pass. The static inflate and bind methods create instances, checking the root view's
 * tag first.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.doctor.provider.model.view.common.message.MessageHongbao;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageHandler;
import com.garronor.privatedoctor.binding.ChatBindingAdapter;
import com.garronor.privatedoctor.binding.CommonBindingAdapter;

public class LayoutChatHongbaoReceiveVhBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight binding slots in total: slot 0, the root, includes the avatar layout, and that
        // layout's binding is placed in slot 7 of the bindings array.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"layout_chat_avatar_ivh"},
            new int[] {7},
            new int[] {R.layout.layout_chat_avatar_ivh});
        // Null means no view is mapped by id alone; all eight slots are filled by mapBindings by
        // index.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final FrameLayout layoutContent;
    /**
     * Binding of the included avatar layout; it gets the same handler and message and is executed
     * after this binding's own updates.
     */
    @Nullable
    private final LayoutChatAvatarIvhBinding mboundView0;
    @NonNull
    private final LinearLayout mboundView01;
    @NonNull
    private final View mboundView2;
    @NonNull
    private final ImageView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    public final TextView tvArticleContent;
    // variables
    @Nullable
    private ChatMessageHandler mHandler;
    @Nullable
    private ChatMessage mMessage;
    // listeners
    private OnClickListenerImpl mHandlerOnItemClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mHandlerOnContentClickAndroidViewViewOnClickListener;
    private OnLongClickListenerImpl mHandlerOnContentLongClickAndroidViewViewOnLongClickListener;
    /**
     * Bit 0x1 marks a changed handler, 0x2 a changed message and 0x4 a full invalidation; -1 has
     * every bit set until the constructor's invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;

    public LayoutChatHongbaoReceiveVhBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Indexes 0 to 6 hold this layout's views and index 7 the included binding; each view's
        // tag is cleared once it has been captured.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.layoutContent = (FrameLayout) bindings[1];
        this.layoutContent.setTag(null);
        this.mboundView0 = (LayoutChatAvatarIvhBinding) bindings[7];
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (LinearLayout) bindings[0];
        this.mboundView01.setTag(null);
        this.mboundView2 = (View) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.tvArticleContent = (TextView) bindings[5];
        this.tvArticleContent.setTag(null);
        setRootTag(root);
        // Forces the first pass to fill every view, since no setter has run yet.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops any pending 0x1 or 0x2 bit, but 0x4 alone passes both the
                // 0x5 and 0x6 masks in executeBindings, so everything is rebound.
                mDirtyFlags = 0x4L;
        }
        // The avatar binding is invalidated too, so its views refresh in the same pass.
        mboundView0.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included avatar binding also counts as pending here.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Returns false for any id other than 48 (handler) or 77 (message); a value of the wrong type
     * makes the cast throw ClassCastException.
     */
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

    public void setHandler(@Nullable ChatMessageHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Only the handler bit is set, so the next pass redoes the listeners and the avatar
            // handler but skips the message views.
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
            // Only the message bit is set, so the next pass refreshes the texts, icon and avatar
            // message but leaves the listeners alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }
    @Nullable
    public ChatMessage getMessage() {
        return mMessage;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the included binding uses the same lifecycle owner.
        mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers zero observed fields, so there is never a field change to
        // handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock, so a setter that runs during this pass sets
        // a fresh bit and gets another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MessageHongbao messageHongbao = null;
        String messageHongbaoPeriod = null;
        ChatMessageHandler handler = mHandler;
        String messageHongbaoSummary = null;
        String messageHongbaoTitle = null;
        boolean messageHongbaoHasPeriod = false;
        int messageHongbaoStatus = 0;
        View.OnClickListener handlerOnItemClickAndroidViewViewOnClickListener = null;
        ChatMessage message = mMessage;
        View.OnClickListener handlerOnContentClickAndroidViewViewOnClickListener = null;
        int messageHongbaoHasPeriodViewGONEViewVISIBLE = 0;
        View.OnLongClickListener handlerOnContentLongClickAndroidViewViewOnLongClickListener = null;
        boolean messageHongbaoEnable = false;

        // Mask 0x5 means the handler changed or everything was invalidated. For example, after
        // setHandler alone the flags are 0x1: 0x1 & 0x5 is nonzero, so the listeners are rebuilt,
        // while 0x1 & 0x6 is 0, so the text views are skipped.
        if ((dirtyFlags & 0x5L) != 0) {

                // cached listener stubs are rebound to the current handler
                if (handler != null) {
                        if(mHandlerOnItemClickAndroidViewViewOnClickListener == null) {
                            mHandlerOnItemClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                        }
                        // For a non-null handler, setValue returns the stub itself; each stub is
                        // created once and reused on later rebinds.
                        handlerOnItemClickAndroidViewViewOnClickListener = mHandlerOnItemClickAndroidViewViewOnClickListener.setValue(handler);
                        if(mHandlerOnContentClickAndroidViewViewOnClickListener == null) {
                            mHandlerOnContentClickAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                        }
                        handlerOnContentClickAndroidViewViewOnClickListener = mHandlerOnContentClickAndroidViewViewOnClickListener.setValue(handler);
                        if(mHandlerOnContentLongClickAndroidViewViewOnLongClickListener == null) {
                            mHandlerOnContentLongClickAndroidViewViewOnLongClickListener = new OnLongClickListenerImpl();
                        }
                        handlerOnContentLongClickAndroidViewViewOnLongClickListener = mHandlerOnContentLongClickAndroidViewViewOnLongClickListener.setValue(handler);
                }
        }
        // Mask 0x6 means the message changed or everything was invalidated.
        if ((dirtyFlags & 0x6L) != 0) {

                if (message != null) {
                    // read message.hongbao
                    messageHongbao = message.getHongbao();
                }


                // With no message or no hongbao the defaults stay: null texts, status 0, enable
                // false and hasPeriod false, so the period line is hidden.
                if (messageHongbao != null) {
                    // read message.hongbao.enable
                    messageHongbaoEnable = messageHongbao.enable();
                    // read message.hongbao.summary
                    messageHongbaoSummary = messageHongbao.getSummary();
                    // read message.hongbao.period
                    messageHongbaoPeriod = messageHongbao.getPeriod();
                    // read message.hongbao.hasPeriod
                    messageHongbaoHasPeriod = messageHongbao.hasPeriod();
                    // read message.hongbao.title
                    messageHongbaoTitle = messageHongbao.getTitle();
                    // read message.hongbao.status
                    messageHongbaoStatus = messageHongbao.getStatus();
                }
            if((dirtyFlags & 0x6L) != 0) {
                if(messageHongbaoHasPeriod) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read message.hongbao.hasPeriod ? View.VISIBLE : View.GONE
                messageHongbaoHasPeriodViewGONEViewVISIBLE = messageHongbaoHasPeriod ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // When the handler is null the three locals are still null here, so these calls remove
            // any listeners set earlier.
            this.layoutContent.setOnClickListener(handlerOnContentClickAndroidViewViewOnClickListener);
            this.layoutContent.setOnLongClickListener(handlerOnContentLongClickAndroidViewViewOnLongClickListener);
            // The handler is passed to the avatar binding under the same mask as the listeners.
            this.mboundView0.setHandler(handler);
            this.mboundView01.setOnClickListener(handlerOnItemClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.mboundView0.setMessage(message);
            // The activated state of this view follows the hongbao's enable flag.
            CommonBindingAdapter.setActivated(this.mboundView2, messageHongbaoEnable);
            // The status integer is passed unchanged to chatHongbaoIcon.
            ChatBindingAdapter.chatHongbaoIcon(this.mboundView3, messageHongbaoStatus);
            TextViewBindingAdapter.setText(this.mboundView4, messageHongbaoTitle);
            TextViewBindingAdapter.setText(this.mboundView6, messageHongbaoPeriod);
            // GONE rather than INVISIBLE, so a hongbao without a period takes no space for this
            // line.
            this.mboundView6.setVisibility(messageHongbaoHasPeriodViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.tvArticleContent, messageHongbaoSummary);
        }
        // Runs the avatar binding's pending work after its handler and message were set above, so
        // it shows them in this same pass.
        executeBindingsOn(mboundView0);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        private ChatMessageHandler value;
        /**
         * Stores the handler and returns null for a null one, so the result can go straight to
         * setOnClickListener and clear it.
         */
        public OnClickListenerImpl setValue(ChatMessageHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            // Item clicks on the row root go to the handler; this stub is only attached after
            // setValue has been given a non-null handler.
            this.value.onItemClick(view);        }
    }
    public static class OnClickListenerImpl1 implements View.OnClickListener{
        private ChatMessageHandler value;
        public OnClickListenerImpl1 setValue(ChatMessageHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            // Clicks on the content frame go to the handler's onContentClick.
            this.value.onContentClick(view);        }
    }
    public static class OnLongClickListenerImpl implements View.OnLongClickListener{
        private ChatMessageHandler value;
        public OnLongClickListenerImpl setValue(ChatMessageHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public boolean onLongClick(View view) {
            // The handler's return value decides whether the long press is consumed.
            return this.value.onContentLongClick(view);        }
    }

    @NonNull
    public static LayoutChatHongbaoReceiveVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component that DataBindingUtil holds.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutChatHongbaoReceiveVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates against root so layout params come from it; the view is attached to root only
        // when attachToRoot is true.
        return DataBindingUtil.<LayoutChatHongbaoReceiveVhBinding>inflate(inflater, R.layout.layout_chat_hongbao_receive_vh, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutChatHongbaoReceiveVhBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutChatHongbaoReceiveVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then binds the new view through the tag check below.
        return bind(inflater.inflate(R.layout.layout_chat_hongbao_receive_vh, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutChatHongbaoReceiveVhBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutChatHongbaoReceiveVhBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag must equal this layout's tag string; any other tag makes bind throw
        // RuntimeException.
        if (!"layout/layout_chat_hongbao_receive_vh_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutChatHongbaoReceiveVhBinding(bindingComponent, view);
    }
}
