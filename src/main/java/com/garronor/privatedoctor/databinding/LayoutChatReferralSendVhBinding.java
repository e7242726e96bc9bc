/*
 * Binds one sent chat message that carries a referral to a row layout: a root LinearLayout with a
 * name line, a content block showing the referral's thumbnail, name and remarks, and three
 * included sub-layouts for status, avatar and a check mark. Each of the three variables (config,
 * handler, message) sets its own dirty bit and requests a rebind. executeBindings later takes and
 * clears those bits and writes only the views that depend on what changed. Config drives text
 * size, the handler supplies click and long-click listeners, and the message supplies text,
 * visibility and the thumbnail. The included bindings receive the same handler and message, and
 * they are invalidated, given the lifecycle owner and executed together with this one.
 */
package com.garronor.privatedoctor.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageConfig;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageHandler;
import com.garronor.privatedoctor.binding.CommonBindingAdapter;

public class LayoutChatReferralSendVhBinding extends ViewDataBinding  {

    /**
     * Describes the three included layouts: they sit inside the root (index 0) and take slots 7, 8
     * and 9 of the binding array, which is why the array is sized 10.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes =
            new ViewDataBinding.IncludedLayouts(10);

        sIncludes.setIncludes(0,
            new String[] { "layout_chat_status_send_ivh", "layout_chat_avatar_ivh", "layout_chat_check" },
            new int[] { 7, 8, 9 },
            new int[] { R.layout.layout_chat_status_send_ivh, R.layout.layout_chat_avatar_ivh, R.layout.layout_chat_check
             });
        // No views are looked up by id alone; every view used here is found through its tag by
        // mapBindings.
        sViewsWithIds = null;

    }
    /**
     * The content block is the only public view, and it receives the content click and long-click
     * listeners.
     */
    public final LinearLayout layoutContent;


    private final LayoutChatStatusSendIvhBinding mboundView0;

    private final LinearLayout mboundView01;

    private final LayoutChatAvatarIvhBinding mboundView02;

    private final LayoutChatCheckBinding mboundView03;

    private final TextView mboundView1;

    private final TextView mboundView3;

    private final SimpleDraweeView mboundView4;

    private final TextView mboundView5;

    private final TextView mboundView6;

    /**
     * Each listener object is created the first time a non-null handler is bound and is then
     * reused; later rebinds only swap the handler it forwards to.
     */
    private OnLongClickListenerImpl mHandlerOnContentLongClickAndroidViewViewOnLongClickListener;
    private OnClickListenerImpl mHandlerOnItemClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mHandlerOnContentClickAndroidViewViewOnClickListener;

    /**
     * Bit set: 0x1 config, 0x2 handler, 0x4 message, 0x8 full invalidation. It starts at -1 so
     * every bit is set until the constructor's invalidateAll replaces it with 0x8.
     */
    private long mDirtyFlags = -1L;

    @Nullable
    private ChatMessageConfig mConfig;

    @Nullable
    private ChatMessageHandler mHandler;

    @Nullable
    private ChatMessage mMessage;
    /**
     * Takes the views out of the inflated tree by index and registers the included bindings as
     * children. It clears the tags used to find the views and marks everything dirty so the first
     * pass writes every view. Indices: 0 root, 1 name line, 2 content block, 3 to 6 content views,
     * 7 to 9 included layouts.
     */
    public LayoutChatReferralSendVhBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.layoutContent = ((LinearLayout) bindings[2]);
        this.layoutContent.setTag(null);
        this.mboundView0 = (LayoutChatStatusSendIvhBinding) bindings[7];
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (LinearLayout) bindings[0];
        this.mboundView01.setTag(null);
        this.mboundView02 = (LayoutChatAvatarIvhBinding) bindings[8];
        setContainedBinding(this.mboundView02);
        this.mboundView03 = (LayoutChatCheckBinding) bindings[9];
        setContainedBinding(this.mboundView03);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (SimpleDraweeView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x8 instead of OR-ing it in is enough, because 0x8 is part of every
                // mask tested in executeBindings (0x9, 0xa, 0xc), so every group of views is
                // rewritten.
                mDirtyFlags = 0x8L;
        }
        // Included bindings keep their own dirty state, so each one has to be invalidated on its
        // own.
        mboundView0.invalidateAll();
        mboundView02.invalidateAll();
        mboundView03.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding or any included binding still has changes that have
        // not been applied.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        if (mboundView02.hasPendingBindings()) {
            return true;
        }
        if (mboundView03.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Dispatches by numeric variable id; an unknown id returns false so the caller knows the
        // variable does not belong to this layout, and a value of the wrong type fails at the
        // cast.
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
     * Each setter stores the value, sets its bit under the lock shared with executeBindings,
     * notifies property observers and schedules a rebind; the views change only when that rebind
     * runs.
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

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView0.setLifecycleOwner(lifecycleOwner);
        mboundView02.setLifecycleOwner(lifecycleOwner);
        mboundView03.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags in one synchronized block means a setter running during
        // this pass sets its bit again and causes a later pass, instead of its change being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults apply when a source object is null: text size 0, no listeners, null strings,
        // and the name line hidden with GONE.
        float config = 0f;
        ChatMessageHandler handler = mHandler;
        boolean isShowName = false;
        ChatMessage message = mMessage;
        String messageReferralRemarks = null;
        String messageReferralName = null;
        String messageReferralThumbnail = null;
        String messageDisplayName = null;
        com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageConfig messageConfig = mConfig;
        int messageIsShowNameViewVISIBLEViewGONE = 0;
        com.garronor.doctor.provider.model.view.common.message.MessageReferral messageReferral = null;
        android.view.View.OnClickListener handlerOnContentClickAndroidViewViewOnClickListener = null;
        android.view.View.OnLongClickListener handlerOnContentLongClickAndroidViewViewOnLongClickListener = null;
        android.view.View.OnClickListener handlerOnItemClickAndroidViewViewOnClickListener = null;

        // 0x9 is the config bit or full invalidation.
        if ((dirtyFlags & 0x9L) != 0) {



                if (messageConfig != null) {
                    // read config.descSize
                    config = messageConfig.getDescSize();
                }
        }
        // 0xa is the handler bit or full invalidation. A null handler leaves all three listeners
        // null, so the views lose any listeners set earlier.
        if ((dirtyFlags & 0xaL) != 0) {



                if (handler != null) {
                    // read handler::onItemClick
                    handlerOnItemClickAndroidViewViewOnClickListener = (((mHandlerOnItemClickAndroidViewViewOnClickListener == null) ? (mHandlerOnItemClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerOnItemClickAndroidViewViewOnClickListener).setValue(handler));
                }
                if (handler != null) {
                    // read handler::onContentClick
                    handlerOnContentClickAndroidViewViewOnClickListener = (((mHandlerOnContentClickAndroidViewViewOnClickListener == null) ? (mHandlerOnContentClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandlerOnContentClickAndroidViewViewOnClickListener).setValue(handler));
                }
                if (handler != null) {
                    // read handler::onContentLongClick
                    handlerOnContentLongClickAndroidViewViewOnLongClickListener = (((mHandlerOnContentLongClickAndroidViewViewOnLongClickListener == null) ? (mHandlerOnContentLongClickAndroidViewViewOnLongClickListener = new OnLongClickListenerImpl()) : mHandlerOnContentLongClickAndroidViewViewOnLongClickListener).setValue(handler));
                }
        }
        // 0xc is the message bit or full invalidation. For example, setMessage on a clean binding
        // leaves 0x4, and 0x4 & 0xc = 0x4, so only this block and the message writes below run.
        if ((dirtyFlags & 0xcL) != 0) {



                if (message != null) {
                    // read message.isShowName()
                    isShowName = message.isShowName();
                    // read message.getDisplayName()
                    messageDisplayName = message.getDisplayName();
                    // read message.getReferral()
                    messageReferral = message.getReferral();
                }


            if((dirtyFlags & 0xcL) != 0) {
                if(isShowName) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }



                // read isShowName ? View.VISIBLE : View.GONE
                messageIsShowNameViewVISIBLEViewGONE = ((isShowName) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // A message without a referral passes null name, remarks and thumbnail to the views
            // rather than keeping the values from an earlier message.
            if (messageReferral != null) {
                // read message.referral.name
                messageReferralName = messageReferral.getName();
                // read message.referral.remarks
                messageReferralRemarks = messageReferral.getRemarks();
                // read message.referral.thumbnail
                messageReferralThumbnail = messageReferral.getThumbnail();
            }
        }
        // The status and avatar bindings get the same handler; the check binding gets only the
        // message.
        if ((dirtyFlags & 0xaL) != 0) {

            this.layoutContent.setOnClickListener(handlerOnContentClickAndroidViewViewOnClickListener);
            this.layoutContent.setOnLongClickListener(handlerOnContentLongClickAndroidViewViewOnLongClickListener);
            this.mboundView0.setHandler(handler);
            // Item clicks go on the root row, while content clicks and long clicks go on the inner
            // content block.
            this.mboundView01.setOnClickListener(handlerOnItemClickAndroidViewViewOnClickListener);
            this.mboundView02.setHandler(handler);
        }
        // All three included bindings get the message. The name line shows the display name and is
        // visible only when isShowName() is true.
        if ((dirtyFlags & 0xcL) != 0) {

            this.mboundView0.setMessage(message);
            this.mboundView02.setMessage(message);
            this.mboundView03.setMessage(message);
            TextViewBindingAdapter.setText(this.mboundView1, messageDisplayName);
            this.mboundView1.setVisibility(messageIsShowNameViewVISIBLEViewGONE);
            CommonBindingAdapter.setThumbnail(this.mboundView4, messageReferralThumbnail);
            TextViewBindingAdapter.setText(this.mboundView5, messageReferralName);
            TextViewBindingAdapter.setText(this.mboundView6, messageReferralRemarks);
        }
        // The config's desc size is applied to views 3, 5 and 6; view 3 gets nothing else from
        // this class.
        if ((dirtyFlags & 0x9L) != 0) {

            com.garronor.privatedoctor.binding.ChatBindingAdapter.setChatTextSize(this.mboundView3, config);
            com.garronor.privatedoctor.binding.ChatBindingAdapter.setChatTextSize(this.mboundView5, config);
            com.garronor.privatedoctor.binding.ChatBindingAdapter.setChatTextSize(this.mboundView6, config);
        }
        // Runs the included bindings' pending work in the same pass, so they update together with
        // this row.
        executeBindingsOn(mboundView0);
        executeBindingsOn(mboundView02);
        executeBindingsOn(mboundView03);
    }

    /**
     * Inflates with the default binding component.
     */
    public static LayoutChatReferralSendVhBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutChatReferralSendVhBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (LayoutChatReferralSendVhBinding)DataBindingUtil.<LayoutChatReferralSendVhBinding>inflate(inflater, R.layout.layout_chat_referral_send_vh, root, attachToRoot, bindingComponent);
    }
    public static LayoutChatReferralSendVhBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and then binds the resulting view.
     */
    public static LayoutChatReferralSendVhBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layout_chat_referral_send_vh, null, false), bindingComponent);
    }
    public static LayoutChatReferralSendVhBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static LayoutChatReferralSendVhBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout can be bound; any other view, including one with no
        // tag, fails with a RuntimeException.
        if (!"layout/layout_chat_referral_send_vh_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutChatReferralSendVhBinding(bindingComponent, view);
    }

    /**
     * None of the variables is observable, so field-change callbacks never cause a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /**
     * setValue returns null for a null handler, so the caller installs no listener at all; because
     * of this, onLongClick always has a handler. Its result from onContentLongClick tells Android
     * whether the long click was consumed.
     */
    public static class OnLongClickListenerImpl implements android.view.View.OnLongClickListener{
        private ChatMessageHandler value;
        public OnLongClickListenerImpl setValue(ChatMessageHandler value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public boolean onLongClick(android.view.View arg0) {
            return this.value.onContentLongClick(arg0);
        }
    }
    /**
     * Forwards clicks on the content block to onContentClick, with the same null rule in setValue.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private ChatMessageHandler value;
        public OnClickListenerImpl1 setValue(ChatMessageHandler value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onContentClick(arg0);
        }
    }
    /**
     * Forwards clicks on the root row to onItemClick, with the same null rule in setValue.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ChatMessageHandler value;
        public OnClickListenerImpl setValue(ChatMessageHandler value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onItemClick(arg0);
        }
    }
}
