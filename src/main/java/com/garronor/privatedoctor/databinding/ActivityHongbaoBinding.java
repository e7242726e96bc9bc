/*
 * Binds the activity_hongbao layout to a nullable MessageHongbao and a nullable click listener.
 * The constructor maps ten views by tag. setHongbao and setOnClick each set their own bit in
 * mDirtyFlags and schedule a rebind. executeBindings then reads the fields, clears the bits under
 * the lock and updates only the views whose inputs changed. The model drives six text views and
 * four visibilities derived from getStatus() and hasPeriod(). One reused wrapper passes the
 * listener to both the image and the button, and the static inflate and bind methods create
 * instances after checking the root tag.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garronor.doctor.provider.model.view.common.message.MessageHongbao;
import com.garronor.privatedoctor.R;

public class ActivityHongbaoBinding extends ViewDataBinding    {
    /**
     * Kept for the life of the binding, so each rebind of onClick reuses one wrapper object.
     */
    private OnClickListenerImpl mOnClickOnClickAndroidViewViewOnClickListener;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No view is looked up by id; every mapped view carries a binding tag.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final SimpleDraweeView ivOpenHongbao;
    @NonNull
    private final FrameLayout frameRoot;
    @NonNull
    private final FrameLayout frameInfo;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final TextView summaryText;
    @NonNull
    private final TextView periodText;
    @NonNull
    private final LinearLayout amountLayout;
    @NonNull
    private final TextView amountText;
    @NonNull
    private final TextView messageText;
    @NonNull
    public final TextView tvButton;
    // variables
    @Nullable
    private MessageHongbao mHongbao;
    @Nullable
    private View.OnClickListener mOnClick;

    public ActivityHongbaoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Ten slots: 0 is the root FrameLayout and 1 to 9 are the inner views as assigned below.
        // ivOpenHongbao sits at slot 4, between the summary and period texts.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.ivOpenHongbao = (SimpleDraweeView) bindings[4];
        this.ivOpenHongbao.setTag(null);
        this.frameRoot = (FrameLayout) bindings[0];
        this.frameRoot.setTag(null);
        this.frameInfo = (FrameLayout) bindings[1];
        this.frameInfo.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.summaryText = (TextView) bindings[3];
        this.summaryText.setTag(null);
        this.periodText = (TextView) bindings[5];
        this.periodText.setTag(null);
        this.amountLayout = (LinearLayout) bindings[6];
        this.amountLayout.setTag(null);
        this.amountText = (TextView) bindings[7];
        this.amountText.setTag(null);
        this.messageText = (TextView) bindings[8];
        this.messageText.setTag(null);
        this.tvButton = (TextView) bindings[9];
        this.tvButton.setTag(null);
        // Links the root to this binding. invalidateAll then schedules a first full bind, so the
        // views show their null-model defaults even before setHongbao is called.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate bit. It matches both the 0x5 and the 0x6 masks in
                // executeBindings, so the model branch and the listener branch both run.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until executeBindings clears all bits, and true again after either setter.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 54 maps to the model and 89 to the listener. An unknown id changes nothing and yields
        // false.
        if (54 == variableId) {
            setHongbao((MessageHongbao) variable);
        }
        else if (89 == variableId) {
            setOnClick((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHongbao(@Nullable MessageHongbao Hongbao) {
        this.mHongbao = Hongbao;
        synchronized(this) {
            // Bit 0x1 marks only the model. A model change alone does not rebuild the listener
            // wrapper.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(54);
        // Defers the view work. Calling both setters before the rebind runs still produces a
        // single pass.
        super.requestRebind();
    }
    @Nullable
    public MessageHongbao getHongbao() {
        return mHongbao;
    }
    public void setOnClick(@Nullable View.OnClickListener OnClick) {
        this.mOnClick = OnClick;
        synchronized(this) {
            // Bit 0x2 marks only the listener. A new listener alone does not re-read the model's
            // getters or touch any text.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(89);
        super.requestRebind();
    }
    @Nullable
    public View.OnClickListener getOnClick() {
        return mOnClick;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and reset atomically, so bits set by a setter during this pass
        // trigger another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MessageHongbao hongbao = mHongbao;
        android.view.View.OnClickListener onClick = mOnClick;
        java.lang.String hongbaoGetPeriod = null;
        int hongbaoStatus = 0;
        java.lang.String hongbaoGetTitle = null;
        java.lang.String hongbaoGetAmountStr = null;
        boolean hongbaoHasPeriod = false;
        java.lang.String hongbaoGetButtonStr = null;
        java.lang.String hongbaoGetMessage = null;
        java.lang.String hongbaoGetSummary = null;
        boolean hongbaoStatusIsOne = false;
        boolean hongbaoStatusIsZero = false;
        int hongbaoHasPeriodVisibility = 0;
        int hongbaoStatusIsOneGoneVisible = 0;
        int hongbaoStatusIsOneVisibleGone = 0;
        int hongbaoStatusIsZeroVisibleGone = 0;
        OnClickListenerImpl onClickOnClick = null;

        // Runs when the model changed (0x1) or on full invalidation (0x4).
        if ((dirtyFlags & 0x5L) != 0) {


                // With a null model the locals keep their defaults: status 0, no period and null
                // strings. The texts are then emptied, ivOpenHongbao and frameInfo are shown, and
                // periodText and amountLayout are hidden.
                if (hongbao != null) {
                    // read hongbao.hasPeriod()
                    hongbaoHasPeriod = hongbao.hasPeriod();
                    // read hongbao.getPeriod()
                    hongbaoGetPeriod = hongbao.getPeriod();
                    // read hongbao.getStatus()
                    hongbaoStatus = hongbao.getStatus();
                    // read hongbao.getTitle()
                    hongbaoGetTitle = hongbao.getTitle();
                    // read hongbao.getAmountStr()
                    hongbaoGetAmountStr = hongbao.getAmountStr();
                    // read hongbao.getButtonStr()
                    hongbaoGetButtonStr = hongbao.getButtonStr();
                    // read hongbao.getMessage()
                    hongbaoGetMessage = hongbao.getMessage();
                    // read hongbao.getSummary()
                    hongbaoGetSummary = hongbao.getSummary();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(hongbaoHasPeriod) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


            // read hongbao.hasPeriod() ? View.VISIBLE : View.GONE
            hongbaoHasPeriodVisibility = ((hongbaoHasPeriod) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read hongbao.getStatus() == 1
            hongbaoStatusIsOne = (hongbaoStatus) == (1);
            // read hongbao.getStatus() == 0
            hongbaoStatusIsZero = (hongbaoStatus) == (0);
            if((dirtyFlags & 0x5L) != 0) {
                if(hongbaoStatusIsOne) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(hongbaoStatusIsZero) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // read (hongbao.getStatus() == 1) ? View.GONE : View.VISIBLE
            hongbaoStatusIsOneGoneVisible = ((hongbaoStatusIsOne) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read (hongbao.getStatus() == 1) ? View.VISIBLE : View.GONE
            hongbaoStatusIsOneVisibleGone = ((hongbaoStatusIsOne) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read (hongbao.getStatus() == 0) ? View.VISIBLE : View.GONE
            hongbaoStatusIsZeroVisibleGone = ((hongbaoStatusIsZero) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Runs when the listener changed (0x2) or on full invalidation (0x4), independent of the
        // model branch.
        if ((dirtyFlags & 0x6L) != 0) {

                // A null listener makes the wrapper return null, which removes click handling from
                // both views below.
                if (onClick != null) {
                    // one wrapper instance is kept and reused across rebinds
                    onClickOnClick = (((mOnClickOnClickAndroidViewViewOnClickListener == null) ? (mOnClickOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mOnClickOnClickAndroidViewViewOnClickListener).setValue(onClick));
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The same wrapper serves both views, so a click on either one reaches the single
            // listener.
            this.ivOpenHongbao.setOnClickListener(onClickOnClick);
            this.tvButton.setOnClickListener(onClickOnClick);
        }
        // Example: status 1 hides ivOpenHongbao and frameInfo and shows amountLayout. Status 0
        // shows ivOpenHongbao and frameInfo and hides amountLayout. Any other status, such as 2,
        // hides ivOpenHongbao and amountLayout and leaves only frameInfo visible.
        if ((dirtyFlags & 0x5L) != 0) {
            this.ivOpenHongbao.setVisibility(hongbaoStatusIsZeroVisibleGone);
            this.frameInfo.setVisibility(hongbaoStatusIsOneGoneVisible);
            TextViewBindingAdapter.setText(this.titleText, hongbaoGetTitle);
            TextViewBindingAdapter.setText(this.summaryText, hongbaoGetSummary);
            // periodText gets its text even when hidden; only its visibility follows hasPeriod().
            TextViewBindingAdapter.setText(this.periodText, hongbaoGetPeriod);
            this.periodText.setVisibility(hongbaoHasPeriodVisibility);
            this.amountLayout.setVisibility(hongbaoStatusIsOneVisibleGone);
            TextViewBindingAdapter.setText(this.amountText, hongbaoGetAmountStr);
            TextViewBindingAdapter.setText(this.messageText, hongbaoGetMessage);
            TextViewBindingAdapter.setText(this.tvButton, hongbaoGetButtonStr);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private android.view.View.OnClickListener value;
        public OnClickListenerImpl setValue(android.view.View.OnClickListener value) {
            this.value = value;
            // Null in, null out: the view then gets no listener rather than a wrapper holding
            // null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards each click to the listener that was set last.
            this.value.onClick(arg0);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): hongbao
        flag 1 (0x2L): onClick
        flag 2 (0x4L): null
        flag 3 (0x8L): hongbao.getStatus() == 1 ? View.GONE : View.VISIBLE
        flag 4 (0x10L): hongbao.getStatus() == 1 ? View.GONE : View.VISIBLE
        flag 5 (0x20L): hongbao.getStatus() == 0 ? View.VISIBLE : View.GONE
        flag 6 (0x40L): hongbao.getStatus() == 0 ? View.VISIBLE : View.GONE
        flag 7 (0x80L): hongbao.hasPeriod() ? View.VISIBLE : View.GONE
        flag 8 (0x100L): hongbao.hasPeriod() ? View.VISIBLE : View.GONE
        flag 9 (0x200L): hongbao.getStatus() == 1 ? View.VISIBLE : View.GONE
        flag 10 (0x400L): hongbao.getStatus() == 1 ? View.VISIBLE : View.GONE
    flag mapping end*/
    @NonNull
    public static ActivityHongbaoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityHongbaoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root when attachToRoot is true and returns its
        // binding.
        return (ActivityHongbaoBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_hongbao, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityHongbaoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityHongbaoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates the layout without a parent, then bind checks the root tag.
        return bind(inflater.inflate(R.layout.activity_hongbao, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityHongbaoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityHongbaoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from this layout carries this tag. Any other view, including one
        // with a null tag, is rejected with a RuntimeException.
        if (!"layout/activity_hongbao_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHongbaoBinding(bindingComponent, view);
    }
}
