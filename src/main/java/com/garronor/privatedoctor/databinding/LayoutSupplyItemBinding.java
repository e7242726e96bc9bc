/*
 * Shows one supply as a row: the supply's name in a text view and a click listener on the root,
 * with the picture view left to callers through sdvSupplyPic. The two setters each own a dirty
 * bit, 0x1 for the listener and 0x2 for the supply, and invalidateAll owns 0x4. executeBindings
 * copies and clears the bits under the lock, then updates only the views whose bits are set.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garronor.doctor.provider.dal.pojo.Supply;
import com.garronor.privatedoctor.R;

/** Binds the layout_supply_item layout: a supply's picture and name; a click goes to onClick (variable 89). */
public class LayoutSupplyItemBinding extends ViewDataBinding {

    /**
     * Views listed here are found by resource id rather than by a binding tag; the picture view
     * lands in slot 2, which is why the constructor does not clear its tag.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sdv_supply_pic, 2);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    public final SimpleDraweeView sdvSupplyPic;
    @Nullable
    private View.OnClickListener mOnClick;
    @Nullable
    private Supply mSupply;
    private long mDirtyFlags = -1L;

    public LayoutSupplyItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, null, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.sdvSupplyPic = (SimpleDraweeView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the full-rebind bit, and both masks in executeBindings include it, so the
            // first pass sets both the listener and the name.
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
        // Id 89 routes to setOnClick and 126 to setSupply; any other id returns false without
        // marking anything dirty.
        if (89 == variableId) {
            setOnClick((View.OnClickListener) variable);
        } else if (126 == variableId) {
            setSupply((Supply) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setOnClick(@Nullable View.OnClickListener onClick) {
        this.mOnClick = onClick;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(89);
        super.requestRebind();
    }

    public void setSupply(@Nullable Supply supply) {
        this.mSupply = supply;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(126);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The bits are copied and then cleared inside one lock, so a setter called during this
            // pass sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x5 means the listener bit or the full bit. Calling only setSupply leaves 0x2, and 0x2 &
        // 0x5 is 0, so the listener is left untouched.
        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView0.setOnClickListener(mOnClick);
        }
        // 0x6 means the supply bit or the full bit; a null supply writes null, which leaves the
        // name empty.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, mSupply != null ? mSupply.getName() : null);
        }
    }

    @NonNull
    public static LayoutSupplyItemBinding bind(@NonNull View view) {
        if (!"layout/layout_supply_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutSupplyItemBinding(DataBindingUtil.getDefaultComponent(), view);
    }
}
