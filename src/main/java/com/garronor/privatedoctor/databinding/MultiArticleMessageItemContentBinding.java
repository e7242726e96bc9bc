/*
 * Binds one article entry view (a container, a title, a summary and an image) to a MessageArticle
 * and two optional listeners, using the Android data binding runtime. Each setter stores its
 * value, sets one bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears
 * those bits under the instance lock and updates only the views whose inputs changed. Listeners
 * are wrapped in reusable forwarding objects, so a view's listener is cleared when its input
 * becomes null. Instances come from the static inflate and bind methods, which check the root
 * view's layout tag before construction.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.garronor.doctor.provider.model.view.common.message.MessageArticle;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.binding.CommonBindingAdapter;

public class MultiArticleMessageItemContentBinding extends ViewDataBinding {
    /**
     * With no included layouts and no views bound only by id, mapBindings collects just the tagged
     * views of this layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final LinearLayout layoutArticleContent;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvArticleContent;
    @NonNull
    public final SimpleDraweeView tvArticleLogo;
    @NonNull
    public final TextView tvArticleTitle;
    // variables
    @Nullable
    private View.OnLongClickListener mLongLick;
    @Nullable
    private View.OnClickListener mClickListener;
    @Nullable
    private MessageArticle mMessage;
    // listeners
    private OnLongClickListenerImpl mLongLickOnLongClickAndroidViewViewOnLongClickListener;
    private OnClickListenerImpl mClickListenerOnClickAndroidViewViewOnClickListener;
    // runtime
    private long mDirtyFlags = -1L;

    public MultiArticleMessageItemContentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Gathers the 5 tagged views into an array indexed by tag number; for example, bindings[1]
        // is the content container and bindings[3] is the image view.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.layoutArticleContent = (LinearLayout) bindings[1];
        // Clearing each tag removes the binding marker now that the view is held in a field.
        this.layoutArticleContent.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvArticleContent = (TextView) bindings[4];
        this.tvArticleContent.setTag(null);
        this.tvArticleLogo = (SimpleDraweeView) bindings[3];
        this.tvArticleLogo.setTag(null);
        this.tvArticleTitle = (TextView) bindings[2];
        this.tvArticleTitle.setTag(null);
        setRootTag(root);
        // Forces the first binding pass to push every input to the views, even though all inputs
        // are still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x8 alone matches all three masks used in executeBindings
            // (0x9, 0xa and 0xc), so every view is rebound.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (73 == variableId) {
            setLongLick((View.OnLongClickListener) variable);
        } else if (17 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (77 == variableId) {
            setMessage((MessageArticle) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the listener, marks bit 0x1 under the lock, notifies observers with id 73, then
     * schedules a rebind; the view itself is updated later in executeBindings, not here.
     */
    public void setLongLick(@Nullable View.OnLongClickListener LongLick) {
        this.mLongLick = LongLick;
        synchronized (this) {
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
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    public void setMessage(@Nullable MessageArticle Message) {
        this.mMessage = Message;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }

    @Nullable
    public MessageArticle getMessage() {
        return mMessage;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers 0 observed fields, so there is never a field change to react
        // to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshotting and clearing under the lock means a setter called during this pass sets
            // a fresh bit and causes another pass, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnLongClickListener longLick = mLongLick;
        View.OnClickListener clickListener = mClickListener;
        java.lang.String messageSummary = null;
        MessageArticle message = mMessage;
        java.lang.String messageTitle = null;
        OnLongClickListenerImpl longLickOnLongClickAndroidViewViewOnLongClickListener = null;
        OnClickListenerImpl clickListenerOnClickAndroidViewViewOnClickListener = null;
        java.lang.String messageImage = null;

        // 0x9 covers a long-click change (0x1) or a full invalidation (0x8).
        if ((dirtyFlags & 0x9L) != 0) {
            // read longLick != null
            boolean longLickJavaLangObjectNull = (longLick) != (null);
            // read longLick
            if (longLickJavaLangObjectNull) {
                if (mLongLickOnLongClickAndroidViewViewOnLongClickListener == null) {
                    mLongLickOnLongClickAndroidViewViewOnLongClickListener = new OnLongClickListenerImpl();
                }
                // setValue returns the wrapper itself for a non-null target. So the local stays
                // null only when the listener is null, and the view's long-click listener is then
                // cleared below.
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
        // With a null message, all three values stay null, so both texts are cleared and null is
        // passed to setThumbnail.
        if ((dirtyFlags & 0xcL) != 0) {
            // read message.summary
            messageSummary = message != null ? message.getSummary() : null;

            // read message.title
            messageTitle = message != null ? message.getTitle() : null;
            // read message.image
            messageImage = message != null ? message.getImage() : null;
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {
            // Both click and long click are attached to the content container, not to the root
            // view.
            this.layoutArticleContent.setOnClickListener(clickListenerOnClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.layoutArticleContent.setOnLongClickListener(longLickOnLongClickAndroidViewViewOnLongClickListener);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.tvArticleContent, messageSummary);
            CommonBindingAdapter.setThumbnail(this.tvArticleLogo, messageImage);
            TextViewBindingAdapter.setText(this.tvArticleTitle, messageTitle);
        }
    }

    @NonNull
    public static MultiArticleMessageItemContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MultiArticleMessageItemContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // attachToRoot decides whether the inflated view is added to root; DataBindingUtil creates
        // the binding for the inflated layout.
        return DataBindingUtil.<MultiArticleMessageItemContentBinding>inflate(inflater, R.layout.multi_article_message_item_content, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static MultiArticleMessageItemContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MultiArticleMessageItemContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and not attached, then binds the result through the tag check
        // below.
        return bind(inflater.inflate(R.layout.multi_article_message_item_content, null, false), bindingComponent);
    }

    @NonNull
    public static MultiArticleMessageItemContentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MultiArticleMessageItemContentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries this tag; any other view throws here,
        // before the constructor casts the mapped views.
        if (!"layout/multi_article_message_item_content_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MultiArticleMessageItemContentBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): longLick
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): message
        flag 3 (0x8L): null
    flag mapping end*/

    public static class OnLongClickListenerImpl implements android.view.View.OnLongClickListener {
        private View.OnLongClickListener value;

        /**
         * Returning null for a null target lets the caller pass the result straight to
         * setOnLongClickListener, which then clears the listener.
         */
        public OnLongClickListenerImpl setValue(View.OnLongClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public boolean onLongClick(android.view.View arg0) {
            // executeBindings calls setValue only with a non-null listener, so value is set before
            // this wrapper is ever installed on a view.
            return this.value.onLongClick(arg0);
        }
    }

    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private View.OnClickListener value;

        public OnClickListenerImpl setValue(View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Same forwarding as the long-click wrapper; the target is always set before
            // installation, because setValue runs only for non-null listeners.
            this.value.onClick(arg0);
        }
    }
}
