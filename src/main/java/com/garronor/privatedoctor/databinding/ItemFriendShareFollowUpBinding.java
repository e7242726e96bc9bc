/*
 * Gives typed access to the five views of the item_friend_share_follow_up layout and fills them
 * from two variables: a click listener for the root LinearLayout and a FollowUpCenterVO whose
 * thumbnail, from, created and title values go into the image view and the three text views. Each
 * setter stores its value, ORs one bit into mDirtyFlags and asks for a rebind. executeBindings
 * later reads and clears those bits under the object lock, and it updates only the views whose
 * inputs are marked dirty. Callers get instances from the static inflate and bind factories, which
 * check the root view's tag before constructing.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.privatedoctor.binding.CommonBindingAdapter;

public class ItemFriendShareFollowUpBinding extends ViewDataBinding {

    /**
     * Neither included layouts nor id-only views exist here, so mapBindings finds all five views
     * by their binding tags alone.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.facebook.drawee.view.SimpleDraweeView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    /**
     * This wrapper is created once and then reused on later rebinds while onClick is non-null, so
     * a rebind does not allocate a new listener.
     */
    private OnClickListenerImpl mOnClickOnClickAndroidViewViewOnClickListener;

    // variables
    @Nullable
    private View.OnClickListener mOnClick;
    @Nullable
    private com.garronor.doctor.provider.dal.pojo.followup.FollowUpCenterVO mTemplate;

    public ItemFriendShareFollowUpBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot indexes follow the binding tags: 0 is the root LinearLayout, 1 is the
        // SimpleDraweeView, and 2 to 4 are the text views; the casts fail if the layout's view
        // types differ.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // A binding tag is no longer needed once it has been read. setRootTag then marks the root
        // so this binding can be found again from the view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Without this call nothing would be dirty and the first pass would leave every view
        // unset.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough, because every mask tested in executeBindings
                // includes 0x4, so this one bit forces all views to refresh.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts as pending, so the initial all-ones value and the 0x4 from
            // invalidateAll both report true until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The ids 89 and 128 match those that setOnClick and setTemplate pass to
     * notifyPropertyChanged. Any other id returns false and changes nothing, and a value of the
     * wrong type throws ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (89 == variableId) {
            setOnClick((View.OnClickListener) variable);
        }
        else if (128 == variableId) {
            setTemplate((com.garronor.doctor.provider.dal.pojo.followup.FollowUpCenterVO) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call registered no observable fields, so no field change ever triggers a
        // rebind.
        return false;
    }
    public void setOnClick(@Nullable View.OnClickListener onClick) {
        this.mOnClick = onClick;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(89);
        super.requestRebind();
    }
    @Nullable
    public View.OnClickListener getOnClick() {
        return mOnClick;
    }
    /**
     * Setting a null template is allowed: the next pass writes null text and a created value of 0
     * into the views.
     */
    public void setTemplate(@Nullable com.garronor.doctor.provider.dal.pojo.followup.FollowUpCenterVO template) {
        this.mTemplate = template;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(128);
        super.requestRebind();
    }
    @Nullable
    public com.garronor.doctor.provider.dal.pojo.followup.FollowUpCenterVO getTemplate() {
        return mTemplate;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags under the lock means that a setter running during this
        // pass sets its bit again for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener onClick = mOnClick;
        com.garronor.doctor.provider.dal.pojo.followup.FollowUpCenterVO template = mTemplate;
        String templateFrom = null;
        OnClickListenerImpl androidViewViewOnClickListener = null;
        String templateThumbnail = null;
        long templateCreated = 0;
        String templateTitle = null;

        // 0x5 is the onClick bit plus the invalidate bit. For example, after only setTemplate the
        // flags are 0x2, so this test fails and the root's listener stays as it is.
        if ((dirtyFlags & 0x5L) != 0) {
                if (onClick != null) {
                    androidViewViewOnClickListener = (mOnClickOnClickAndroidViewViewOnClickListener == null) ? (mOnClickOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mOnClickOnClickAndroidViewViewOnClickListener;
                    androidViewViewOnClickListener = androidViewViewOnClickListener.setValue(onClick);
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {


                // If template is null, the defaults stay in place: three null strings and a
                // created value of 0.
                if (template != null) {
                    // read template.from
                    templateFrom = template.getFrom();
                    // read template.thumbnail
                    templateThumbnail = template.getThumbnail();
                    // read template.title
                    templateTitle = template.getTitle();
                    // read template.created
                    templateCreated = template.getCreated();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // When onClick is null the local is still null here, so the root's click listener is
            // cleared.
            this.mboundView0.setOnClickListener(androidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The four writes run together because one template bit covers all of them.
            CommonBindingAdapter.setThumbnail(this.mboundView1, templateThumbnail);
            TextViewBindingAdapter.setText(this.mboundView2, templateFrom);
            CommonBindingAdapter.setDate(this.mboundView3, templateCreated);
            TextViewBindingAdapter.setText(this.mboundView4, templateTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onClick
        flag 1 (0x2L): template
        flag 2 (0x4L): null
    flag mapping end*/
    @NonNull
    public static ItemFriendShareFollowUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemFriendShareFollowUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
            return (ItemFriendShareFollowUpBinding)DataBindingUtil.<ItemFriendShareFollowUpBinding>inflate(inflater, com.garronor.privatedoctor.R.layout.item_friend_share_follow_up, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemFriendShareFollowUpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemFriendShareFollowUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
            // The view is inflated with no parent and not attached, and then passes through the
            // same tag check as any other view.
            return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.item_friend_share_follow_up, null, false), bindingComponent);
    }
    @NonNull
    public static ItemFriendShareFollowUpBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemFriendShareFollowUpBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view whose root tag equals this exact string is accepted; any other view throws
        // instead of binding the wrong layout.
        if (!"layout/item_friend_share_follow_up_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
            return new ItemFriendShareFollowUpBinding(bindingComponent, view);
    }
    /**
     * setValue returns null for a null delegate, so the caller installs no listener at all rather
     * than one with nothing to forward to.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener value;
        public OnClickListenerImpl setValue(android.view.View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click, with the clicked view, to the current delegate.
            this.value.onClick(arg0);
        }
    }
}
