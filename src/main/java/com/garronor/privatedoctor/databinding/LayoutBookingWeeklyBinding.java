/*
 * Holds references to the fifteen id-matched views of the layout_booking_weekly layout and its
 * root LinearLayout, and binds no data to them. The static table gives each view id a slot in the
 * array that mapBindings fills, and the constructor casts each slot into a public field. Every
 * inflate and bind factory ends in that constructor. The dirty-flag methods only track whether a
 * rebind is pending, and executeBindings clears that flag without touching any view.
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

import com.garronor.privatedoctor.R;

public class LayoutBookingWeeklyBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.layout_1, 1);
        sViewsWithIds.put(R.id.tv_date, 2);
        sViewsWithIds.put(R.id.tv_desc, 3);
        sViewsWithIds.put(R.id.chk_check, 4);
        sViewsWithIds.put(R.id.layout_2, 5);
        sViewsWithIds.put(R.id.tv_date1, 6);
        sViewsWithIds.put(R.id.tv_desc1, 7);
        sViewsWithIds.put(R.id.chk_check1, 8);
        sViewsWithIds.put(R.id.layout_3, 9);
        sViewsWithIds.put(R.id.tv_date2, 10);
        sViewsWithIds.put(R.id.tv_desc2, 11);
        sViewsWithIds.put(R.id.chk_check2, 12);
        sViewsWithIds.put(R.id.layout_end, 13);
        sViewsWithIds.put(R.id.tv_weekly_title, 14);
        sViewsWithIds.put(R.id.chk_weekly_check, 15);
    }
    // views
    @NonNull
    public final android.widget.CheckBox chkCheck;
    @NonNull
    public final android.widget.CheckBox chkCheck1;
    @NonNull
    public final android.widget.CheckBox chkCheck2;
    @NonNull
    public final android.widget.CheckBox chkWeeklyCheck;
    @NonNull
    public final android.widget.RelativeLayout layout1;
    @NonNull
    public final android.widget.RelativeLayout layout2;
    @NonNull
    public final android.widget.RelativeLayout layout3;
    @NonNull
    public final android.widget.RelativeLayout layoutEnd;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView tvDate;
    @NonNull
    public final android.widget.TextView tvDate1;
    @NonNull
    public final android.widget.TextView tvDate2;
    @NonNull
    public final android.widget.TextView tvDesc;
    @NonNull
    public final android.widget.TextView tvDesc1;
    @NonNull
    public final android.widget.TextView tvDesc2;
    @NonNull
    public final android.widget.TextView tvWeeklyTitle;

    public LayoutBookingWeeklyBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks the view tree once and returns the matched views by slot. The size 16 must cover
        // every index in sViewsWithIds plus the root's slot 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.chkCheck = (android.widget.CheckBox) bindings[4];
        this.chkCheck1 = (android.widget.CheckBox) bindings[8];
        this.chkCheck2 = (android.widget.CheckBox) bindings[12];
        this.chkWeeklyCheck = (android.widget.CheckBox) bindings[15];
        this.layout1 = (android.widget.RelativeLayout) bindings[1];
        this.layout2 = (android.widget.RelativeLayout) bindings[5];
        this.layout3 = (android.widget.RelativeLayout) bindings[9];
        this.layoutEnd = (android.widget.RelativeLayout) bindings[13];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag once it has been matched; setRootTag below then attaches
        // this binding to the root.
        this.mboundView0.setTag(null);
        this.tvDate = (android.widget.TextView) bindings[2];
        this.tvDate1 = (android.widget.TextView) bindings[6];
        this.tvDate2 = (android.widget.TextView) bindings[10];
        this.tvDesc = (android.widget.TextView) bindings[3];
        this.tvDesc1 = (android.widget.TextView) bindings[7];
        this.tvDesc2 = (android.widget.TextView) bindings[11];
        this.tvWeeklyTitle = (android.widget.TextView) bindings[14];
        setRootTag(root);
        // Marks the binding dirty so that a first pass of executeBindings is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the single bit this binding defines instead of ORing it in, which also
                // drops the all-ones start value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero value means executeBindings has not run since the last invalidate. Reading
            // under the same lock as the writers gives a consistent answer.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and resets the flags as one step, so an invalidate that arrives after this
        // snapshot keeps its bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    
    @NonNull
    public static LayoutBookingWeeklyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutBookingWeeklyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and picks the binding class by layout id; the cast
        // holds only because this layout id maps to this class.
        return (LayoutBookingWeeklyBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.layout_booking_weekly, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutBookingWeeklyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutBookingWeeklyBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so that the root
        // tag is checked.
        return bind(inflater.inflate(R.layout.layout_booking_weekly, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutBookingWeeklyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutBookingWeeklyBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view must carry the tag for this layout file. Any other view, including one with a
        // null tag, is rejected with its tag in the message before the constructor casts anything.
        if (!"layout/layout_booking_weekly_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutBookingWeeklyBinding(bindingComponent, view);
    }
}
