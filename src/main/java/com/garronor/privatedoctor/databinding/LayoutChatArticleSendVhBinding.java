/*
 * Binds a chat message of the article type to a sent-message row. The message's display name,
 * article title, thumbnail and summary go into the row's views, a handler's callbacks go onto the
 * row and its content area, and a config sets the title and summary text sizes. Each setter stores
 * its value, ORs a bit into mDirtyFlags and requests a rebind. executeBindings later takes and
 * clears those bits and updates only the views whose inputs changed. Three included sub-layouts
 * (status, avatar, check box) receive the same message, the first two also the handler, and are
 * flushed at the end of each pass.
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

public class LayoutChatArticleSendVhBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit set of pending changes: 1 config, 2 handler, 4 message, 8 full invalidation. It is read
     * and written only under synchronized(this), so a setter on one thread and executeBindings on
     * another cannot lose bits.
     */
    private long mDirtyFlags;
    @Nullable
    private ChatMessageConfig mConfig;
    /**
     * These listener adapters are created on the first bind with a non-null handler and then
     * reused; only the handler they forward to is replaced.
     */
    private OnClickListenerImpl mHandlerOnItemClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mHandlerOnContentClickAndroidViewViewOnClickListener;
    private OnLongClickListenerImpl mHandlerOnContentLongClickAndroidViewViewOnLongClickListener;
    @Nullable
    private ChatMessageHandler mHandler;
    @Nullable
    private ChatMessage mMessage;
    @Nullable
    private final LayoutChatStatusSendIvhBinding mboundView0;
    @NonNull
    private final LinearLayout mboundView01;
    @Nullable
    private final LayoutChatAvatarIvhBinding mboundView02;
    @Nullable
    private final LayoutChatCheckBinding mboundView03;
    @NonNull
    public final LinearLayout layoutContent;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final SimpleDraweeView mboundView4;
    @NonNull
    public final TextView tvArticleContent;

    static {
        // Nine slots: 0 to 5 hold views of this layout and 6 to 8 hold the included bindings.
        IncludedLayouts includes = new IncludedLayouts(9);
        includes.setIncludes(0, new String[]{"layout_chat_status_send_ivh", "layout_chat_avatar_ivh", "layout_chat_check"}, new int[]{6, 7, 8}, new int[]{R.layout.layout_chat_status_send_ivh, R.layout.layout_chat_avatar_ivh, R.layout.layout_chat_check});
        sIncludes = includes;
        sViewsWithIds = null;
    }

    public LayoutChatArticleSendVhBinding(@NonNull DataBindingComponent component, @NonNull View view) {
        super(component, view, 0);
        // All bits are set until invalidateAll below narrows the value to the full-rebind bit.
        this.mDirtyFlags = -1L;
        // mapBindings walks the inflated tree and returns one entry per slot, so each cast below
        // depends on the slot order fixed by the layout and sIncludes.
        Object[] bindings = mapBindings(component, view, 9, sIncludes, sViewsWithIds);
        this.layoutContent = (LinearLayout) bindings[2];
        // Each tag is cleared once its view has been mapped.
        this.layoutContent.setTag(null);
        this.mboundView0 = (LayoutChatStatusSendIvhBinding) bindings[6];
        // Registers the included binding as a child of this one.
        this.setContainedBinding(this.mboundView0);
        this.mboundView01 = (LinearLayout) bindings[0];
        this.mboundView01.setTag(null);
        this.mboundView02 = (LayoutChatAvatarIvhBinding) bindings[7];
        this.setContainedBinding(this.mboundView02);
        this.mboundView03 = (LayoutChatCheckBinding) bindings[8];
        this.setContainedBinding(this.mboundView03);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (SimpleDraweeView) bindings[4];
        this.mboundView4.setTag(null);
        this.tvArticleContent = (TextView) bindings[5];
        this.tvArticleContent.setTag(null);
        // Stores this binding on the root view so it can be found from the view later.
        this.setRootTag(view);
        // Marks everything dirty so the first pass fills every view.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 alone is enough, because every mask tested in executeBindings (9, 10 and 12)
            // contains it, so every group of views is refreshed.
            this.mDirtyFlags = 8L;
        }

        // Included bindings keep their own dirty flags and must be invalidated separately.
        this.mboundView0.invalidateAll();
        this.mboundView02.invalidateAll();
        this.mboundView03.invalidateAll();
        this.requestRebind();
    }

    /**
     * Reports pending work if this binding or any of the three included bindings still has dirty
     * bits.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        if (this.mboundView0.hasPendingBindings()) {
            return true;
        } else if (this.mboundView02.hasPendingBindings()) {
            return true;
        } else {
            return this.mboundView03.hasPendingBindings();
        }
    }

    /**
     * Routes a generic variable id to its typed setter: 20 to config, 48 to handler, 77 to
     * message. Any other id returns false, so the caller knows the variable is not handled here. A
     * value of the wrong type fails at the cast with ClassCastException.
     */
    public boolean setVariable(int variableId, @Nullable Object value) {
        if (20 == variableId) {
            this.setConfig((ChatMessageConfig) value);
        } else if (48 == variableId) {
            this.setHandler((ChatMessageHandler) value);
        } else {
            if (77 != variableId) {
                return false;
            }

            this.setMessage((ChatMessage) value);
        }

        return true;
    }

    public void setConfig(@Nullable ChatMessageConfig config) {
        this.mConfig = config;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        // Observers are notified before the rebind is requested. The rebind itself is deferred, so
        // several setters called in a row are applied in one pass.
        this.notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Nullable
    public ChatMessageConfig getConfig() {
        return this.mConfig;
    }

    public void setHandler(@Nullable ChatMessageHandler handler) {
        this.mHandler = handler;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(48);
        super.requestRebind();
    }

    @Nullable
    public ChatMessageHandler getHandler() {
        return this.mHandler;
    }

    public void setMessage(@Nullable ChatMessage message) {
        this.mMessage = message;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(77);
        super.requestRebind();
    }

    @Nullable
    public ChatMessage getMessage() {
        return this.mMessage;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        this.mboundView0.setLifecycleOwner(owner);
        this.mboundView02.setLifecycleOwner(owner);
        this.mboundView03.setLifecycleOwner(owner);
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and reset together under the lock, so a change made while the views
        // update stays pending for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ChatMessageConfig config = this.mConfig;
        ChatMessageHandler handler = this.mHandler;
        ChatMessage message = this.mMessage;
        float titleSize = 0.0F;
        float descSize = 0.0F;
        // Runs when the config bit (1) or the full bit (8) is set. A null config leaves both sizes
        // at 0.
        if ((dirtyFlags & 9L) != 0L && config != null) {
            descSize = config.getDescSize();
            titleSize = config.getTitleSize();
        }

        boolean showName = false;
        String image = null;
        String title = null;
        OnClickListenerImpl itemClickListener = null;
        int nameVisibility = 0;
        OnLongClickListenerImpl contentLongClickListener = null;
        OnClickListenerImpl1 contentClickListener = null;
        String displayName = null;
        String summary = null;
        // Runs when the handler bit (2) or the full bit is set. With a null handler all three
        // listeners stay null, and the views below then receive null listeners, which removes any
        // earlier ones.
        if ((dirtyFlags & 10L) != 0L && handler != null) {
            if (this.mHandlerOnItemClickAndroidViewViewOnClickListener == null) {
                this.mHandlerOnItemClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
            }

            // setValue returns the adapter itself for a non-null handler.
            itemClickListener = this.mHandlerOnItemClickAndroidViewViewOnClickListener.setValue(handler);
            if (this.mHandlerOnContentClickAndroidViewViewOnClickListener == null) {
                this.mHandlerOnContentClickAndroidViewViewOnClickListener = new OnClickListenerImpl1();
            }

            contentClickListener = this.mHandlerOnContentClickAndroidViewViewOnClickListener.setValue(handler);
            if (this.mHandlerOnContentLongClickAndroidViewViewOnLongClickListener == null) {
                this.mHandlerOnContentLongClickAndroidViewViewOnLongClickListener = new OnLongClickListenerImpl();
            }

            contentLongClickListener = this.mHandlerOnContentLongClickAndroidViewViewOnLongClickListener.setValue(handler);
        }

        // Runs when the message bit (4) or the full bit is set. A null message, or a message
        // without an article, leaves the name, title, image and summary null.
        if ((dirtyFlags & 12L) != 0L) {
            MessageArticle article = null;
            if (message != null) {
                article = message.getMessageArticle();
                showName = message.isShowName();
                displayName = message.getDisplayName();
            }

            if ((dirtyFlags & 12L) != 0L) {
                if (showName) {
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 16L;
                }
            }

            if (article != null) {
                image = article.getImage();
                title = article.getTitle();
                summary = article.getSummary();
            }

            // 8 is View.GONE: the name view is hidden unless the message asks to show the name,
            // otherwise it keeps 0, which is VISIBLE.
            if (!showName) {
                nameVisibility = 8;
            }
        }

        // The handler goes to the content area (click and long click), the status and avatar
        // includes, and the root row (item click). The check include takes no handler.
        if ((dirtyFlags & 10L) != 0L) {
            this.layoutContent.setOnClickListener(contentClickListener);
            this.layoutContent.setOnLongClickListener(contentLongClickListener);
            this.mboundView0.setHandler(handler);
            this.mboundView01.setOnClickListener(itemClickListener);
            this.mboundView02.setHandler(handler);
        }

        // Example: setMessage alone leaves the flags at 4. Then 4 & 12 is non-zero, so the texts,
        // image and includes are rebound, while 4 & 10 and 4 & 9 are zero, so the listeners and
        // text sizes are left as they are.
        if ((dirtyFlags & 12L) != 0L) {
            this.mboundView0.setMessage(message);
            this.mboundView02.setMessage(message);
            this.mboundView03.setMessage(message);
            TextViewBindingAdapter.setText(this.mboundView1, displayName);
            this.mboundView1.setVisibility(nameVisibility);
            TextViewBindingAdapter.setText(this.mboundView3, title);
            CommonBindingAdapter.setThumbnail(this.mboundView4, image);
            TextViewBindingAdapter.setText(this.tvArticleContent, summary);
        }

        // Example: a config with title size 16 and description size 14 sets the title view to 16
        // and the summary view to 14. With a null config, both views receive 0.
        if ((dirtyFlags & 9L) != 0L) {
            ChatBindingAdapter.setChatTextSize(this.mboundView3, titleSize);
            ChatBindingAdapter.setChatTextSize(this.tvArticleContent, descSize);
        }

        // Flushes the included bindings in the same pass, so their views match this row once
        // executeBindings returns.
        executeBindingsOn(this.mboundView0);
        executeBindingsOn(this.mboundView02);
        executeBindingsOn(this.mboundView03);
    }

    @NonNull
    public static LayoutChatArticleSendVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutChatArticleSendVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // DataBindingUtil chooses the binding class from the layout, so this cast holds as long as
        // this class is that layout's binding.
        return (LayoutChatArticleSendVhBinding) DataBindingUtil.inflate(inflater, R.layout.layout_chat_article_send_vh, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutChatArticleSendVhBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutChatArticleSendVhBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Inflates the layout without a parent and binds its root directly.
        return bind(inflater.inflate(R.layout.layout_chat_article_send_vh, (ViewGroup) null, false), component);
    }

    @NonNull
    public static LayoutChatArticleSendVhBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutChatArticleSendVhBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // The root view must carry this layout's binding tag. Any other view makes bind throw a
        // RuntimeException that names the tag it found.
        if (!"layout/layout_chat_article_send_vh_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new LayoutChatArticleSendVhBinding(component, view);
        }
    }

    /**
     * Forwards a long click to the handler's onContentLongClick and returns that result, which
     * tells the view whether the long click was consumed. setValue must have been given the
     * handler before the listener is attached.
     */
    public static class OnLongClickListenerImpl implements View.OnLongClickListener {
        private ChatMessageHandler value;

        public OnLongClickListenerImpl() {
        }

        public OnLongClickListenerImpl setValue(ChatMessageHandler value) {
            this.value = value;
            // A null result lets executeBindings pass null to the view and so detach the listener.
            return value == null ? null : this;
        }

        public boolean onLongClick(View view) {
            return this.value.onContentLongClick(view);
        }
    }

    /**
     * Forwards clicks on the content area to the handler's onContentClick.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private ChatMessageHandler value;

        public OnClickListenerImpl1() {
        }

        public OnClickListenerImpl1 setValue(ChatMessageHandler value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View view) {
            this.value.onContentClick(view);
        }
    }

    /**
     * Forwards clicks on the whole row to the handler's onItemClick.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private ChatMessageHandler value;

        public OnClickListenerImpl() {
        }

        public OnClickListenerImpl setValue(ChatMessageHandler value) {
            this.value = value;
            return value == null ? null : this;
        }

        public void onClick(View view) {
            this.value.onItemClick(view);
        }
    }
}
