/*
 * Binds the schedule-add form, driven by two variables: a list of past titles and one click
 * listener. The first three titles in the list fill three quick-pick TextViews, and any view whose
 * title is empty is hidden. The listener is attached to the date, time, doctor, patient,
 * remind-time and delete views. Each setter stores its value, sets its dirty bit under the object
 * lock and requests a rebind. executeBindings then takes a snapshot of the bits and, for each
 * part, recomputes it only when that part's bit or the full-rebind bit 0x4 is set.
 */
package com.garronor.privatedoctor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.privatedoctor.R;
import com.landelin.hippo.utils.ValueUtils;

public class ActivityScheduleAddBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps the ids of views that carry no binding expressions to slots 10 through 26. Slots 1
        // to 9 hold the views with expressions, which are found by their layout tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sv_root, 10);
        sViewsWithIds.put(R.id.ll_root, 11);
        sViewsWithIds.put(R.id.et_schedule_title, 12);
        sViewsWithIds.put(R.id.ll_fast_title, 13);
        sViewsWithIds.put(R.id.fbl_fast_title, 14);
        sViewsWithIds.put(R.id.tv_date, 15);
        sViewsWithIds.put(R.id.tv_time, 16);
        sViewsWithIds.put(R.id.ll_doctor_with_divider, 17);
        sViewsWithIds.put(R.id.tv_doctor, 18);
        sViewsWithIds.put(R.id.tv_patient, 19);
        sViewsWithIds.put(R.id.fl_remind_doctor, 20);
        sViewsWithIds.put(R.id.tv_remind_doctor, 21);
        sViewsWithIds.put(R.id.sc_remind_doctor, 22);
        sViewsWithIds.put(R.id.ll_remind_patient, 23);
        sViewsWithIds.put(R.id.sc_remind_patient, 24);
        sViewsWithIds.put(R.id.tv_remind_time, 25);
        sViewsWithIds.put(R.id.et_schedule_remark, 26);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    @Nullable
    private java.util.ArrayList<java.lang.String> mHistoryTitle;
    @Nullable
    private android.view.View.OnClickListener mOnClick;
    // listeners
    private OnClickListenerImpl mOnClickOnClickAndroidViewViewOnClickListener;

    @NonNull
    public final android.widget.EditText etScheduleRemark;
    @NonNull
    public final android.widget.EditText etScheduleTitle;
    @NonNull
    public final com.google.android.flexbox.FlexboxLayout fblFastTitle;
    @NonNull
    public final android.widget.LinearLayout flRemindDoctor;
    @NonNull
    public final android.widget.LinearLayout llDate;
    @NonNull
    public final android.widget.LinearLayout llDoctor;
    @NonNull
    public final android.widget.LinearLayout llDoctorWithDivider;
    @NonNull
    public final android.widget.LinearLayout llFastTitle;
    @NonNull
    public final android.widget.LinearLayout llPatient;
    @NonNull
    public final android.widget.LinearLayout llRemindPatient;
    @NonNull
    public final android.widget.LinearLayout llRemindTime;
    @NonNull
    public final android.widget.LinearLayout llRoot;
    @NonNull
    public final android.widget.LinearLayout llTime;
    @NonNull
    public final android.support.v7.widget.SwitchCompat scRemindDoctor;
    @NonNull
    public final android.support.v7.widget.SwitchCompat scRemindPatient;
    @NonNull
    public final android.widget.ScrollView svRoot;
    @NonNull
    public final android.widget.TextView tvDate;
    @NonNull
    public final android.widget.TextView tvDelete;
    @NonNull
    public final android.widget.TextView tvDoctor;
    @NonNull
    public final android.widget.TextView tvFastOne;
    @NonNull
    public final android.widget.TextView tvFastThree;
    @NonNull
    public final android.widget.TextView tvFastTwo;
    @NonNull
    public final android.widget.TextView tvPatient;
    @NonNull
    public final android.widget.TextView tvRemindDoctor;
    @NonNull
    public final android.widget.TextView tvRemindTime;
    @NonNull
    public final android.widget.TextView tvTime;

    public ActivityScheduleAddBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);

        // Builds a 27-slot array, and each field below is cast from its fixed slot. Only views
        // found by tag (slots 0 to 9) have their tags cleared; views located through sViewsWithIds
        // keep theirs.
        final Object[] bindings = mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds);
        this.etScheduleRemark = (android.widget.EditText) bindings[26];
        this.etScheduleTitle = (android.widget.EditText) bindings[12];
        this.fblFastTitle = (com.google.android.flexbox.FlexboxLayout) bindings[14];
        this.flRemindDoctor = (android.widget.LinearLayout) bindings[20];
        this.llDate = (android.widget.LinearLayout) bindings[4];
        this.llDate.setTag(null);
        this.llDoctor = (android.widget.LinearLayout) bindings[6];
        this.llDoctor.setTag(null);
        this.llDoctorWithDivider = (android.widget.LinearLayout) bindings[17];
        this.llFastTitle = (android.widget.LinearLayout) bindings[13];
        this.llPatient = (android.widget.LinearLayout) bindings[7];
        this.llPatient.setTag(null);
        this.llRemindPatient = (android.widget.LinearLayout) bindings[23];
        this.llRemindTime = (android.widget.LinearLayout) bindings[8];
        this.llRemindTime.setTag(null);
        this.llRoot = (android.widget.LinearLayout) bindings[11];
        this.llTime = (android.widget.LinearLayout) bindings[5];
        this.llTime.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.scRemindDoctor = (android.support.v7.widget.SwitchCompat) bindings[22];
        this.scRemindPatient = (android.support.v7.widget.SwitchCompat) bindings[24];
        this.svRoot = (android.widget.ScrollView) bindings[10];
        this.tvDate = (android.widget.TextView) bindings[15];
        this.tvDelete = (android.widget.TextView) bindings[9];
        this.tvDelete.setTag(null);
        this.tvDoctor = (android.widget.TextView) bindings[18];
        this.tvFastOne = (android.widget.TextView) bindings[1];
        this.tvFastOne.setTag(null);
        this.tvFastThree = (android.widget.TextView) bindings[3];
        this.tvFastThree.setTag(null);
        this.tvFastTwo = (android.widget.TextView) bindings[2];
        this.tvFastTwo.setTag(null);
        this.tvPatient = (android.widget.TextView) bindings[19];
        this.tvRemindDoctor = (android.widget.TextView) bindings[21];
        this.tvRemindTime = (android.widget.TextView) bindings[25];
        this.tvTime = (android.widget.TextView) bindings[16];
        setRootTag(root);
        // Starts the first pass with the full-rebind bit, so both variable branches run even while
        // the variables are still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit. Together with 0x1 it forms mask 0x5, and together
                // with 0x2 it forms mask 0x6, the two masks executeBindings tests.
                mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        // Ids 52 and 89 must match the ids the setters pass to notifyPropertyChanged. Any other id
        // is left unset and false is returned, so the caller can tell the variable does not belong
        // to this layout.
        if (52 == variableId) {
            setHistoryTitle((java.util.ArrayList<java.lang.String>) variable);
        }
        else if (89 == variableId) {
            setOnClick((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHistoryTitle(@Nullable java.util.ArrayList<java.lang.String> HistoryTitle) {
        // The field is written before the lock is taken, but executeBindings reads it only after
        // the bit is set and the rebind is requested.
        this.mHistoryTitle = HistoryTitle;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 52 changed, then queues a pass that will
        // see bit 0x1.
        notifyPropertyChanged(52);
        super.requestRebind();
    }
    @Nullable
    public java.util.ArrayList<java.lang.String> getHistoryTitle() {
        return mHistoryTitle;
    }
    public void setOnClick(@Nullable android.view.View.OnClickListener OnClick) {
        // Bit 0x2 queues only the listener step. The title views are not touched unless 0x1 or 0x4
        // is also set.
        this.mOnClick = OnClick;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(89);
        super.requestRebind();
    }
    @Nullable
    public android.view.View.OnClickListener getOnClick() {
        return mOnClick;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copies and clears the flags in one locked step, so a setter that runs during this
            // pass sets fresh bits for a later pass instead of having them lost.
            mDirtyFlags = 0;
        }
        java.util.ArrayList<java.lang.String> historyTitle = mHistoryTitle;
        int historyTitleTvFastOneVISIBLEFbllFastTitleGONE = 0;
        int historyTitleTvFastThreeVISIBLEFbllFastTitleGONE = 0;
        android.view.View.OnClickListener onClick = mOnClick;
        int historyTitleTvFastTwoVISIBLEFbllFastTitleGONE = 0;
        java.lang.String historyTitleB = null;
        java.lang.String historyTitleC = null;
        java.lang.String historyTitleA = null;

        // Runs when the title list changed (0x1) or on a full rebind (0x4). Example: the list
        // ["Checkup", "Follow-up"] gives historyTitleC "Checkup" at index 0 and historyTitleA
        // "Follow-up" at index 1. Index 2 is past the end, so getFromList returns null for
        // historyTitleB.
        if ((dirtyFlags & 0x5L) != 0) {

                // A null list leaves all three strings null, and the isEmpty checks below then
                // decide each view's visibility from null.
                if (historyTitle != null) {
                    // read historyTitle.(2)
                    historyTitleB = getFromList(historyTitle, 2);
                    // read historyTitle.(0)
                    historyTitleC = getFromList(historyTitle, 0);
                    // read historyTitle.(1)
                    historyTitleA = getFromList(historyTitle, 1);
                }

                // read com.landelin.hippo.utils.ValueUtils.isEmpty(historyTitle.(2))
                boolean historyTitleBEmpty = ValueUtils.isEmpty(historyTitleB);
                // read com.landelin.hippo.utils.ValueUtils.isEmpty(historyTitle.(0))
                boolean historyTitleCEmpty = ValueUtils.isEmpty(historyTitleC);
                // read com.landelin.hippo.utils.ValueUtils.isEmpty(historyTitle.(1))
                boolean historyTitleAEmpty = ValueUtils.isEmpty(historyTitleA);
            // The bits set here only go into the local copy of the flags. Each pair records
            // whether the matching title was empty or not.
            if((dirtyFlags & 0x5L) != 0) {
                if(historyTitleBEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(historyTitleCEmpty) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(historyTitleAEmpty) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
                // read (com.landelin.hippo.utils.ValueUtils.isEmpty(historyTitle.(2))) ? View.GONE : View.VISIBLE
                historyTitleTvFastThreeVISIBLEFbllFastTitleGONE = historyTitleBEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
                // read (com.landelin.hippo.utils.ValueUtils.isEmpty(historyTitle.(0))) ? View.GONE : View.VISIBLE
                historyTitleTvFastOneVISIBLEFbllFastTitleGONE = historyTitleCEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
                // read (com.landelin.hippo.utils.ValueUtils.isEmpty(historyTitle.(1))) ? View.GONE : View.VISIBLE
                historyTitleTvFastTwoVISIBLEFbllFastTitleGONE = historyTitleAEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        // Stays null when onClick is null, so the views below get their listeners cleared.
        android.view.View.OnClickListener onClickAndroidViewViewOnClickListener = null;
        if ((dirtyFlags & 0x6L) != 0) {

                // Reuses the single wrapper. setValue returns the wrapper only for a non-null
                // listener and returns null otherwise.
                if (onClick != null) {
                    // read onClick::onClick
                    onClickAndroidViewViewOnClickListener = (((mOnClickOnClickAndroidViewViewOnClickListener == null) ? (mOnClickOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mOnClickOnClickAndroidViewViewOnClickListener).setValue(onClick));
                }
        }
        // Runs on a listener change (0x2) or a full rebind (0x4). Each of the six clickable views
        // gets the same wrapper, so the one listener must tell the views apart itself.
        if ((dirtyFlags & 0x6L) != 0) {

            this.llDate.setOnClickListener(onClickAndroidViewViewOnClickListener);
            this.llDoctor.setOnClickListener(onClickAndroidViewViewOnClickListener);
            this.llPatient.setOnClickListener(onClickAndroidViewViewOnClickListener);
            this.llRemindTime.setOnClickListener(onClickAndroidViewViewOnClickListener);
            this.llTime.setOnClickListener(onClickAndroidViewViewOnClickListener);
            this.tvDelete.setOnClickListener(onClickAndroidViewViewOnClickListener);
        }
        // Each quick-pick view gets its text and visibility together. Index 0 goes to tvFastOne,
        // index 1 to tvFastTwo and index 2 to tvFastThree, through the variables named C, A and B
        // respectively.
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvFastOne, historyTitleC);
            this.tvFastOne.setVisibility(historyTitleTvFastOneVISIBLEFbllFastTitleGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvFastThree, historyTitleB);
            this.tvFastThree.setVisibility(historyTitleTvFastThreeVISIBLEFbllFastTitleGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvFastTwo, historyTitleA);
            this.tvFastTwo.setVisibility(historyTitleTvFastTwoVISIBLEFbllFastTitleGONE);
        }
    }

    @NonNull
    public static ActivityScheduleAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityScheduleAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityScheduleAddBinding>inflate(inflater, R.layout.activity_schedule_add, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityScheduleAddBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityScheduleAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then checks the root tag through bind.
        return bind(inflater.inflate(R.layout.activity_schedule_add, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityScheduleAddBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityScheduleAddBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws unless the root carries this layout's tag, so the slot casts in the constructor
        // only run on a matching view tree.
        if (!"layout/activity_schedule_add_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityScheduleAddBinding(bindingComponent, view);
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The listener that clicks are forwarded to. setValue replaces it on each rebind that has
         * a non-null onClick.
         */
        private android.view.View.OnClickListener value;
        public OnClickListenerImpl setValue(android.view.View.OnClickListener value) {
            this.value = value;
            // Returning null for a null value lets the caller assign the result straight to the
            // views and clear their listeners.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards every click to the current value. The wrapper is only handed out while
            // value is non-null.
            this.value.onClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): historyTitle
        flag 1 (0x2L): onClick
        flag 2 (0x4L): null
        flag 3 (0x8L): historyTitle.(2) not empty
        flag 4 (0x10L): historyTitle.(2) empty
        flag 5 (0x20L): historyTitle.(0) not empty
        flag 6 (0x40L): historyTitle.(0) empty
        flag 7 (0x80L): historyTitle.(1) not empty
        flag 8 (0x100L): historyTitle.(1) empty
    flag mapping end*/
}
