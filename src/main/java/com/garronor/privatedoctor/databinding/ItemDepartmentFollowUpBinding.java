/*
 * Binds one follow-up template row: the template's title and source go into two text views, and a
 * click listener goes on the root layout. Setting a variable ORs in a dirty bit and asks for a
 * rebind. executeBindings later takes and clears the bits under the lock and refreshes only the
 * views those bits touch.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.followup.FollowUpCenterVO;

/**
 * Binds the item_department_follow_up layout: a template of a collection (template, variable 128) by its
 * title and where it comes from, on a root that takes the click (onClick, 89).
 */
public class ItemDepartmentFollowUpBinding extends ViewDataBinding {

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @Nullable
    private FollowUpCenterVO mTemplate;
    @Nullable
    private View.OnClickListener mOnClick;
    /**
     * Dirty bits are 0x1 for the template, 0x2 for the click listener and 0x4 for everything. The
     * constructor's invalidateAll replaces this starting value with 0x4.
     */
    private long mDirtyFlags = -1L;

    public ItemDepartmentFollowUpBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, null, null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // An unknown id returns false before any flag or notification changes, so the caller can
        // tell the variable is not part of this layout.
        if (128 == variableId) {
            mTemplate = (FollowUpCenterVO) variable;
        } else if (89 == variableId) {
            mOnClick = (View.OnClickListener) variable;
        } else {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= variableId == 128 ? 0x1L : 0x2L;
        }
        notifyPropertyChanged(variableId);
        super.requestRebind();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x5 means the template changed or a full refresh is due. Example: after only
        // setVariable(128, vo) the bits are 0x1, so this block runs while the 0x6 block below does
        // not, and the listener is left untouched. A null template sets both texts to null.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, mTemplate == null ? null : mTemplate.getTitle());
            TextViewBindingAdapter.setText(this.mboundView2, mTemplate == null ? null : mTemplate.getFrom());
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // A null listener replaces any earlier one on the root, so clicks stop reaching it.
            this.mboundView0.setOnClickListener(mOnClick);
        }
    }
}
