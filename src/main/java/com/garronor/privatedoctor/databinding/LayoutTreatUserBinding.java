/*
 * Fills the layout_treat_user row from a TreatUser: a thumbnail image, the name, and a count
 * formatted through the treat_count_template string resource. setUser stores the user and sets
 * dirty bit 0x1, and invalidateAll sets 0x2. executeBindings, run later by the data binding
 * framework, snapshots and clears the bits, reads the user's getters and pushes the results into
 * three views. Views are located by tags alone because there is no id table. Every inflate and
 * bind helper ends in the constructor once bind has checked the root's tag.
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
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.treat.TreatUser;
import com.garronor.privatedoctor.binding.CommonBindingAdapter;

public class LayoutTreatUserBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no view here is found by id; all four slots come from tagged views.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Bit 0x1 means the user changed and bit 0x2 means a full invalidation; executeBindings
     * refreshes on either (mask 0x3).
     */
    private long mDirtyFlags;

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final SimpleDraweeView thumbnailView;
    @NonNull
    private final TextView countView;
    @NonNull
    public final TextView tvName;
    @Nullable
    private TreatUser mUser;

    public LayoutTreatUserBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);

        this.mDirtyFlags = -1;

        // Slot order is 0 root, 1 thumbnail, 2 name, 3 count, which differs from the order the
        // fields are declared in.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];

        this.rootLayout.setTag(null);

        this.thumbnailView = (SimpleDraweeView) bindings[1];

        this.thumbnailView.setTag(null);

        this.countView = (TextView) bindings[3];

        this.countView.setTag(null);

        this.tvName = (TextView) bindings[2];
        this.tvName.setTag(null);

        setRootTag(root);

        // Without this first invalidation the row would stay blank until setUser is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the -1 start value with 0x2 alone, which still satisfies the 0x3 mask.
            mDirtyFlags = 0x2L;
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
        // Only variable id 139 is handled; other ids return false, and a value of the wrong type
        // would fail the cast with ClassCastException.
        if (139 == variableId) {
            setUser((TreatUser) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setUser(@Nullable TreatUser user) {
        this.mUser = user;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers are told of the change first, and then executeBindings is scheduled to update
        // the views.
        notifyPropertyChanged(139);
        super.requestRebind();
    }
    @Nullable
    public TreatUser getUser() {
        return mUser;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshotting under the lock lets a concurrent setUser leave its bit for the next
            // pass rather than lose it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TreatUser user = mUser;
        java.lang.String userName = null;
        java.lang.String countTreat = null;
        java.lang.Object userCount = null;
        java.lang.String userThumbnail = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null user all three locals stay null, so the views are cleared instead of
                // keeping the previous user's data.
                if (user != null) {
                    // read user.name
                    userName = user.getName();
                    // read user.count
                    userCount = user.getCount();
                    // read user.thumbnail
                    userThumbnail = user.getThumbnail();
                }


                // count text from the treat_count_template string
                countTreat = countView.getResources().getString(R.string.treat_count_template, userCount);
        }
        // Example: setUser gives flags 0x1, and 0x1 & 0x3 = 1, so all three views are refreshed
        // together; there is no per-field bit.
        if ((dirtyFlags & 0x3L) != 0) {

            // The thumbnail string goes to CommonBindingAdapter.setThumbnail, which loads it into
            // the SimpleDraweeView.
            CommonBindingAdapter.setThumbnail(this.thumbnailView, userThumbnail);
            // TextViewBindingAdapter.setText leaves the view alone when the text has not changed.
            TextViewBindingAdapter.setText(this.countView, countTreat);
            TextViewBindingAdapter.setText(this.tvName, userName);
        }
    }
    @NonNull
    public static LayoutTreatUserBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutTreatUserBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (LayoutTreatUserBinding)DataBindingUtil.<LayoutTreatUserBinding>inflate(layoutInflater, R.layout.layout_treat_user, viewGroup, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutTreatUserBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutTreatUserBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached and then goes through bind, so the tag check applies here too.
        return bind(layoutInflater.inflate(R.layout.layout_treat_user, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutTreatUserBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutTreatUserBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries this tag; any other view throws, and the
        // message shows the tag that was found.
        if (!"layout/layout_treat_user_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutTreatUserBinding(bindingComponent, view);
    }
}
