/*
 * Binds one received chat article message to its row. A ChatMessage supplies the sender name, the
 * name's visibility and the article's title, image and summary; a ChatMessageConfig supplies the
 * title and summary text sizes; a ChatMessageHandler supplies click and long-click callbacks. Each
 * setter stores its value, ORs in its own dirty bit and requests a rebind. executeBindings then
 * snapshots the bits and reapplies only the view groups whose bit or the invalidate bit is set.
 * Two included layouts are contained bindings that receive invalidation, lifecycle owner, handler
 * and message from this one, and their own bindings run at the end of each pass.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garronor.doctor.provider.model.ChatMessage;
import com.garronor.doctor.provider.model.view.common.message.MessageArticle;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageConfig;
import com.garronor.privatedoctor.activities.chats.ui.vh.ChatMessageHandler;
import com.garronor.privatedoctor.binding.ChatBindingAdapter;
import com.garronor.privatedoctor.binding.CommonBindingAdapter;

public class LayoutChatArticleReceiveVhBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0, the root, contains two included layouts whose bindings land in slots 6 and 7.
        // With 8 slots in total, slots 1 to 5 hold the root's bound views, found without an id
        // table.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0,
            new String[] {"layout_chat_avatar_ivh", "layout_chat_check"},
            new int[] {6, 7},
            new int[] {R.layout.layout_chat_avatar_ivh, R.layout.layout_chat_check});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final LinearLayout layoutContent;
    @Nullable
    private final LayoutChatAvatarIvhBinding mboundView0;
    @NonNull
    private final LinearLayout mboundView01;
    @Nullable
    private final LayoutChatCheckBinding mboundView02;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final SimpleDraweeView mboundView4;
    @NonNull
    public final TextView tvArticleContent;
    // variables
    @Nullable
    private ChatMessageConfig mConfig;
    @Nullable
    private ChatMessage mMessage;
    @Nullable
    private ChatMessageHandler mHandler;
    // listeners
    private OnClickListenerImpl mHandlerOnItemClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mHandlerOnContentClickAndroidViewViewOnClickListener;
    private OnLongClickListenerImpl mHandlerOnContentLongClickAndroidViewViewOnLongClickListener;

    public LayoutChatArticleReceiveVhBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fills 8 slots. Slots 0 to 5 are plain views, and slots 6 and 7 are the included layouts'
        // bindings, created by mapBindings from sIncludes.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.layoutContent = (LinearLayout) bindings[2];
        this.layoutContent.setTag(null);
        this.mboundView0 = (LayoutChatAvatarIvhBinding) bindings[6];
        setContainedBinding(this.mboundView0);
        this.mboundView01 = (LinearLayout) bindings[0];
        this.mboundView01.setTag(null);
        this.mboundView02 = (LayoutChatCheckBinding) bindings[7];
        setContainedBinding(this.mboundView02);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (SimpleDraweeView) bindings[4];
        this.mboundView4.setTag(null);
        this.tvArticleContent = (TextView) bindings[5];
        this.tvArticleContent.setTag(null);
        setRootTag(root);
        // Forces a full first bind, which also invalidates both included bindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every group test in executeBindings includes 0x8, so after this call all views
                // are recomputed. The assignment also replaces the all-ones start value.
                mDirtyFlags = 0x8L;
        }
        // The included bindings keep their own dirty flags, so each one must be invalidated
        // separately.
        mboundView0.invalidateAll();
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
        // A pending rebind in either included layout also counts, because this binding's
        // executeBindings is what runs theirs.
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        if (mboundView02.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The ids match the ones each setter passes to notifyPropertyChanged. Any other id returns
        // false and changes nothing. A value of the wrong type for a listed id makes the cast
        // throw.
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
     * Null is accepted, and executeBindings then applies text sizes of 0f. Setting the same object
     * again still marks the sizes dirty.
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
    /**
     * A null handler leaves every listener stub unfilled, so the next pass sets null click and
     * long-click listeners on the views.
     */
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
    /**
     * With a null message, showName stays false, so the name is set to GONE, and null is passed to
     * the text and thumbnail adapters.
     */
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
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Passed on to both included bindings so that they use the same lifecycle owner.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView0.setLifecycleOwner(lifecycleOwner);
        mboundView02.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one step, so a setter that runs later keeps its bit for
        // the next pass. Example: after setHandler alone the snapshot is 0x2. Only the 0xa tests
        // pass, so the listeners and handler are reapplied, while the 0x9 text sizes and the 0xc
        // message fields stay as they were.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChatMessageConfig config = mConfig;
        boolean messageShowName = false;
        String messageArticleTitle = null;
        int messageShowNameViewVISIBLEViewGONE = 0;
        ChatMessageHandler handler = mHandler;
        ChatMessage message = mMessage;
        String messageArticleImage = null;
        float configDescSize = 0f;
        OnClickListenerImpl handlerOnItemClickAndroidViewViewOnClickListener = null;
        float configTitleSize = 0f;
        MessageArticle messageArticle = null;
        OnClickListenerImpl1 handlerOnContentClickAndroidViewViewOnClickListener = null;
        String messageDisplayName = null;
        OnLongClickListenerImpl handlerOnContentLongClickAndroidViewViewOnLongClickListener = null;
        String messageArticleSummary = null;

        // 0x9 is the config bit 0x1 plus the invalidate bit 0x8.
        if ((dirtyFlags & 0x9L) != 0) {

                if (config != null) {
                    // read config.descSize
                    configDescSize = config.getDescSize();
                    // read config.titleSize
                    configTitleSize = config.getTitleSize();
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {



                // Each listener stub is created once, cached in a field and pointed at the current
                // handler. setValue returns the stub itself, so the same instance stays on the
                // view when the handler changes.
                if (handler != null) {
                    // read handler::onItemClick
                    handlerOnItemClickAndroidViewViewOnClickListener = (mHandlerOnItemClickAndroidViewViewOnClickListener == null) ? (mHandlerOnItemClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHandlerOnItemClickAndroidViewViewOnClickListener;
                    handlerOnItemClickAndroidViewViewOnClickListener = handlerOnItemClickAndroidViewViewOnClickListener.setValue(handler);
                    // read handler::onContentClick
                    handlerOnContentClickAndroidViewViewOnClickListener = (mHandlerOnContentClickAndroidViewViewOnClickListener == null) ? (mHandlerOnContentClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHandlerOnContentClickAndroidViewViewOnClickListener;
                    handlerOnContentClickAndroidViewViewOnClickListener = handlerOnContentClickAndroidViewViewOnClickListener.setValue(handler);
                    // read handler::onContentLongClick
                    handlerOnContentLongClickAndroidViewViewOnLongClickListener = (mHandlerOnContentLongClickAndroidViewViewOnLongClickListener == null) ? (mHandlerOnContentLongClickAndroidViewViewOnLongClickListener = new OnLongClickListenerImpl()) : mHandlerOnContentLongClickAndroidViewViewOnLongClickListener;
                    handlerOnContentLongClickAndroidViewViewOnLongClickListener = handlerOnContentLongClickAndroidViewViewOnLongClickListener.setValue(handler);
                }
        }
        // 0xc is the message bit 0x4 plus the invalidate bit 0x8. The article's image, title and
        // summary are read only when the message has an article; otherwise they stay null.
        if ((dirtyFlags & 0xcL) != 0) {



                if (message != null) {
                    // read message.messageArticle
                    messageArticle = message.getMessageArticle();
                    // read message.isShowName()
                    messageShowName = message.isShowName();
                    // read message.displayName
                    messageDisplayName = message.getDisplayName();
                }
                if((dirtyFlags & 0xcL) != 0) {
                    if(messageShowName) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                // read message.isShowName() ? View.VISIBLE : View.GONE
                messageShowNameViewVISIBLEViewGONE = ((messageShowName) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                if (messageArticle != null) {
                    // read message.messageArticle.image
                    messageArticleImage = messageArticle.getImage();
                    // read message.messageArticle.title
                    messageArticleTitle = messageArticle.getTitle();
                    // read message.messageArticle.summary
                    messageArticleSummary = messageArticle.getSummary();
                }
        }
        // Applies the handler group: the content view gets the click and long-click listeners, the
        // root gets the item click, and the avatar binding gets the handler itself.
        if ((dirtyFlags & 0xaL) != 0) {

            this.layoutContent.setOnClickListener(handlerOnContentClickAndroidViewViewOnClickListener);
            this.layoutContent.setOnLongClickListener(handlerOnContentLongClickAndroidViewViewOnLongClickListener);
            this.mboundView0.setHandler(handler);
            this.mboundView01.setOnClickListener(handlerOnItemClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Both included bindings receive the message here, before their own bindings run
            // below, so they show the same message in this pass.
            this.mboundView0.setMessage(message);
            this.mboundView02.setMessage(message);
            TextViewBindingAdapter.setText(this.mboundView1, messageDisplayName);
            this.mboundView1.setVisibility(messageShowNameViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.mboundView3, messageArticleTitle);
            CommonBindingAdapter.setThumbnail(this.mboundView4, messageArticleImage);
            TextViewBindingAdapter.setText(this.tvArticleContent, messageArticleSummary);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // Text sizes are applied after the texts, and only when the config bit or the
            // invalidate bit is set. A null config passes 0f for both.
            ChatBindingAdapter.setChatTextSize(this.mboundView3, configTitleSize);
            ChatBindingAdapter.setChatTextSize(this.tvArticleContent, configDescSize);
        }
        // Runs each included binding's pending work last, so the values pushed to them above take
        // effect in this same pass.
        executeBindingsOn(mboundView0);
        executeBindingsOn(mboundView02);
    }
    // Listener Stub Implementations
    public static class OnLongClickListenerImpl implements android.view.View.OnLongClickListener{
        private ChatMessageHandler value;
        /**
         * Returns null for a null handler, so the caller sets no listener at all instead of one
         * with nothing to forward to.
         */
        public OnLongClickListenerImpl setValue(ChatMessageHandler value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public boolean onLongClick(android.view.View arg0) {
            // The handler's return value decides whether the long click is consumed.
            return this.value.onContentLongClick(arg0);
        }
    }
    /**
     * Forwards content clicks and follows the same null rule in setValue as the long-click stub.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private ChatMessageHandler value;
        public OnClickListenerImpl1 setValue(ChatMessageHandler value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onContentClick(arg0);
        }
    }
    /**
     * Forwards clicks on the whole row, set on the root view, to onItemClick.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ChatMessageHandler value;
        public OnClickListenerImpl setValue(ChatMessageHandler value) {
            this.value = value;
            return this.value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onItemClick(arg0);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): config
        flag 1 (0x2L): handler
        flag 2 (0x4L): message
        flag 3 (0x8L): null
        flag 4 (0x10L): message.showName ? View.VISIBLE : View.GONE
        flag 5 (0x20L): message.showName ? View.VISIBLE : View.GONE
    flag mapping end*/
    
    @NonNull
    public static LayoutChatArticleReceiveVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutChatArticleReceiveVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding class by layout id; the cast depends on this layout
        // mapping to this class.
        return (LayoutChatArticleReceiveVhBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.layout_chat_article_receive_vh, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutChatArticleReceiveVhBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutChatArticleReceiveVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then bind checks the root tag.
        return bind(inflater.inflate(R.layout.layout_chat_article_receive_vh, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutChatArticleReceiveVhBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutChatArticleReceiveVhBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout file is accepted. Any other tag, including null,
        // throws with the tag in the message.
        if (!"layout/layout_chat_article_receive_vh_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutChatArticleReceiveVhBinding(bindingComponent, view);
    }
}
