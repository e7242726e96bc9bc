/*
 * Binds a practice list item to a Practice object. The icon view gets the practice picture through
 * CommonBindingAdapter.setThumbnail, and two text views get the title and the tip. The tip view is
 * hidden when ValueUtils.isEmpty reports the tip empty. setPractice marks bit 0x1 and asks for a
 * rebind. executeBindings reads and clears the mask under the lock and applies every value
 * together when bit 0x1 or the full-refresh bit 0x2 is set. Static inflate and bind helpers create
 * instances after checking the root view's tag.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.model.view.worksite.Practice;
import com.garronor.privatedoctor.binding.CommonBindingAdapter;
import com.landelin.hippo.utils.ValueUtils;

public class PracticeItemViewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView itemViewIconIv;
    @NonNull
    public final android.widget.RelativeLayout itemViewRoot;
    @NonNull
    public final android.widget.TextView itemViewTipsTv;
    @NonNull
    public final android.widget.TextView itemViewTitleTv;
    @Nullable
    private Practice mPractice;

    public PracticeItemViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four bound views: the root at index 0, the icon at 1, the title at 2 and the tip at 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.itemViewIconIv = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.itemViewIconIv.setTag(null);
        this.itemViewRoot = (android.widget.RelativeLayout) bindings[0];
        this.itemViewRoot.setTag(null);
        this.itemViewTipsTv = (android.widget.TextView) bindings[3];
        this.itemViewTipsTv.setTag(null);
        this.itemViewTitleTv = (android.widget.TextView) bindings[2];
        this.itemViewTitleTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Full-refresh bit, so the first executeBindings fills all four views even before
                // a practice is set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 103 is applied; any other id returns false, so the caller knows the
        // variable is not part of this layout.
        if (103 == variableId) {
            setPractice((Practice) variable);
        }
        else {
            return false;
        }
        return true;
    }

    public void setPractice(@Nullable Practice Practice) {
        this.mPractice = Practice;
        synchronized(this) {
            // Set under the lock that executeBindings uses for its read-and-clear, so a change
            // made during a bind pass is kept for the next one.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(103);
        super.requestRebind();
    }
    @Nullable
    public Practice getPractice() {
        return mPractice;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing the mask inside the lock means a later setter call starts a new pending
            // rebind instead of being swallowed.
            mDirtyFlags = 0;
        }
        // These defaults stand when practice is null: tip, title and picture stay null, and the
        // visibility stays 0 unless isEmpty reports the tip empty.
        int practiceTipIsEmptyViewGoneVisibility = 0;
        java.lang.String practiceTip = null;
        java.lang.String practiceTitle = null;
        Practice practice = mPractice;
        java.lang.String practicePic = null;
        boolean practiceTipIsEmpty = false;

        if ((dirtyFlags & 0x3L) != 0) {

            // A null practice still binds: title and tip become null, the thumbnail gets a null
            // picture, and the tip's visibility follows whatever isEmpty returns for null.
            if (practice != null) {
                // read practice.tip
                practiceTip = practice.getTip();
                // read practice.title
                practiceTitle = practice.getTitle();
                // read practice.pic
                practicePic = practice.getPic();
            }

            // read ValueUtils.isEmpty(practice.tip)
            practiceTipIsEmpty = ValueUtils.isEmpty(practiceTip);


            if ((dirtyFlags & 0x3L) != 0) {
                if(practiceTipIsEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read ValueUtils.isEmpty(practice.tip) ? View.GONE : View.VISIBLE
                practiceTipIsEmptyViewGoneVisibility = practiceTipIsEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        // Example: if isEmpty reports the tip empty, the tip view is set to View.GONE; otherwise
        // it is set to View.VISIBLE. The title and the icon are written in both cases.
        if ((dirtyFlags & 0x3L) != 0) {
            CommonBindingAdapter.setThumbnail(this.itemViewIconIv, practicePic);
            // The text is set before the visibility, so a hidden tip view still holds the tip
            // string.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.itemViewTipsTv, practiceTip);
            // GONE rather than INVISIBLE, so an empty tip takes up no space in the item layout.
            this.itemViewTipsTv.setVisibility(practiceTipIsEmptyViewGoneVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.itemViewTitleTv, practiceTitle);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): practice
        flag 1 (0x2L): null
        flag 2 (0x4L): ValueUtils.isEmpty(practice.tip) ? View.GONE : View.VISIBLE
        flag 3 (0x8L): ValueUtils.isEmpty(practice.tip) ? View.GONE : View.VISIBLE
    flag mapping end*/


    @NonNull
    public static PracticeItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PracticeItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil with an optional parent and an attach flag.
        return (PracticeItemViewBinding)DataBindingUtil.<PracticeItemViewBinding>inflate(inflater, com.garronor.privatedoctor.R.layout.practice_item_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PracticeItemViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PracticeItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is given, and the view goes through bind, so the tag check applies.
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.practice_item_view, null, false), bindingComponent);
    }
    @NonNull
    public static PracticeItemViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PracticeItemViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws a RuntimeException naming the tag it found when the view is not tagged as this
        // layout's root.
        if (!"layout/practice_item_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PracticeItemViewBinding(bindingComponent, view);
    }
}
