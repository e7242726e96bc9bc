/*
 * Binds the doctor-tab layout to two variables, a click listener and a doctor-info view model, and
 * pushes their values into the views. Each setter stores its value, sets a dirty bit under the
 * instance lock and requests a rebind. executeBindings later swaps the bits out and updates only
 * the views whose bits are set. Bit 0x1 tracks the listener, 0x2 the model and 0x4 a full refresh,
 * and higher bits added during a pass decide whether the intro text is read. One reusable wrapper
 * forwards clicks from four views to the current listener.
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

import com.garronor.doctor.provider.dal.pojo.DoctorIntro;
import com.garronor.doctor.provider.dal.pojo.HomePageFeed;
import com.garronor.doctor.provider.dal.pojo.Illness;
import com.garronor.doctor.provider.model.view.doctor.DoctorInfoViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.binding.CommonBindingAdapter;
import com.garronor.privatedoctor.binding.TabDoctorBindingAdapter;

import java.util.List;

public class FragmentTabDoctorLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 11 to 15 are views that have ids but no bound values. Slots 1 to 10 are the bound
        // views whose tags the constructor clears, and the size 16 passed to mapBindings must
        // cover slot 15.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pzsv_container, 11);
        sViewsWithIds.put(R.id.dhv_header, 12);
        sViewsWithIds.put(R.id.rv_doctor_nav, 13);
        sViewsWithIds.put(R.id.toolbar, 14);
        sViewsWithIds.put(R.id.tab_loading, 15);
    }
    // views
    @NonNull
    public final com.garronor.privatedoctor.activities.doctor.tab.view.DoctorHeaderView dhvHeader;
    @NonNull
    public final com.garronor.privatedoctor.activities.doctor.tab.view.DoctorItemContainerView dicvHomepage;
    @NonNull
    public final com.garronor.privatedoctor.activities.doctor.tab.view.DoctorItemContainerView dicvIllness;
    @NonNull
    public final com.garronor.privatedoctor.activities.doctor.tab.view.DoctorItemContainerView dicvInfo;
    @NonNull
    public final com.garronor.privatedoctor.activities.profile.controls.PullToZoomScrollView pzsvContainer;
    @NonNull
    public final android.support.v7.widget.RecyclerView rvDoctorNav;
    @NonNull
    public final com.garronor.privatedoctor.customview.loading.TabLoadingView tabLoading;
    @NonNull
    public final com.garronor.privatedoctor.customview.toolbar.TitleToolbar toolbar;
    @NonNull
    public final android.widget.TextView tvCertifyTip;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final com.garronor.privatedoctor.activities.profile.controls.ProfileIllnessView mboundView10;
    @NonNull
    private final com.garronor.privatedoctor.activities.profile.controls.ProfileArticleView mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    // variables
    @Nullable
    private android.view.View.OnClickListener mClickListener;
    /**
     * A null model is allowed; executeBindings then treats the intro as present but empty rather
     * than as missing.
     */
    @Nullable
    private com.garronor.doctor.provider.model.view.doctor.DoctorInfoViewModel mDoctorData;
    // listeners
    private OnClickListenerImpl mClickListenerOnClickAndroidViewViewOnClickListener;

    // runtime
    private long mDirtyFlags = -1;

    public FragmentTabDoctorLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Views that the constructor casts but never untags (12 to 15 and 11) were found by id,
        // not by a binding tag.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.dhvHeader = (com.garronor.privatedoctor.activities.doctor.tab.view.DoctorHeaderView) bindings[12];
        this.dicvHomepage = (com.garronor.privatedoctor.activities.doctor.tab.view.DoctorItemContainerView) bindings[2];
        this.dicvHomepage.setTag(null);
        this.dicvIllness = (com.garronor.privatedoctor.activities.doctor.tab.view.DoctorItemContainerView) bindings[9];
        this.dicvIllness.setTag(null);
        this.dicvInfo = (com.garronor.privatedoctor.activities.doctor.tab.view.DoctorItemContainerView) bindings[4];
        this.dicvInfo.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (com.garronor.privatedoctor.activities.profile.controls.ProfileIllnessView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView3 = (com.garronor.privatedoctor.activities.profile.controls.ProfileArticleView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.pzsvContainer = (com.garronor.privatedoctor.activities.profile.controls.PullToZoomScrollView) bindings[11];
        this.rvDoctorNav = (android.support.v7.widget.RecyclerView) bindings[13];
        this.tabLoading = (com.garronor.privatedoctor.customview.loading.TabLoadingView) bindings[15];
        this.toolbar = (com.garronor.privatedoctor.customview.toolbar.TitleToolbar) bindings[14];
        this.tvCertifyTip = (android.widget.TextView) bindings[1];
        this.tvCertifyTip.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x4 is set, but it falls inside both the 0x5 and 0x6 masks. A full
                // refresh therefore rebinds the listener, the model and the fixed empty-tip text.
                // Starting from -1 would already trigger all of them.
                mDirtyFlags = 4;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches on the numeric variable id. A value of the wrong type throws
        // ClassCastException at the cast, and any other id returns false so the caller knows
        // nothing was stored.
        if (17 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (31 == variableId) {
            setDoctorData((com.garronor.doctor.provider.model.view.doctor.DoctorInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        // The field is written before the bit is set. executeBindings reads the field only after
        // swapping the flags, so a pass that sees the bit also sees the new listener.
        // notifyPropertyChanged informs this binding's observers, and requestRebind schedules the
        // pass.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        return mClickListener;
    }
    public void setDoctorData(@Nullable com.garronor.doctor.provider.model.view.doctor.DoctorInfoViewModel DoctorData) {
        // Follows the same order as setClickListener but uses bit 0x2. Null is accepted and takes
        // the empty-model path during binding.
        this.mDoctorData = DoctorData;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    @Nullable
    public com.garronor.doctor.provider.model.view.doctor.DoctorInfoViewModel getDoctorData() {
        return mDoctorData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears every pending bit in one locked step. A setter that runs afterwards
        // sets fresh bits and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copying the fields to locals means the whole pass works on one listener and one model,
        // even if a setter runs midway.
        android.view.View.OnClickListener clickListener = mClickListener;
        DoctorInfoViewModel doctorData = mDoctorData;
        OnClickListenerImpl clickListenerOnClick = null;
        boolean doctorDataEmptyIntro = false;
        boolean doctorDataEmptyIntro1 = false;
        Illness doctorDataIllness = null;
        List<HomePageFeed> doctorDataFeeds = null;
        int introVisibility = 0;
        int emptyTipVisibility = 0;
        String introTitle = null;
        String introContent = null;
        String shownTitle = null;
        String shownContent = null;

        if ((dirtyFlags & 0x5L) != 0) {
                // The one wrapper is created lazily and reused. When the listener is null this
                // branch is skipped, clickListenerOnClick stays null, and clicks are removed from
                // the views below.
                if (clickListener != null) {
                    // read clickListener::onClick
                    if (mClickListenerOnClickAndroidViewViewOnClickListener == null) {
                        mClickListenerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    clickListenerOnClick = mClickListenerOnClickAndroidViewViewOnClickListener.setValue(clickListener);
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
                // With a null model both emptyIntro locals stay false. The intro block then shows
                // with null title and content, and the empty tip is hidden.
                if (doctorData != null) {
                    // read doctorData.emptyIntro
                    doctorDataEmptyIntro = doctorData.isEmptyIntro();
                    // read doctorData.illness
                    doctorDataIllness = doctorData.getIllness();
                    // read doctorData.feeds
                    doctorDataFeeds = doctorData.getFeeds();
                    // read doctorData.emptyIntro
                    doctorDataEmptyIntro1 = doctorData.isEmptyIntro();
                }
            // 0x80 requests the intro content, 0x200 the intro title
            if ((dirtyFlags & 0x6L) != 0) {
                // Only one branch runs per pass. Trace: for a model whose emptyIntro is false and
                // flags 0x2, this branch adds 0x8, 0x20 and 0x80, and the branch below adds 0x200,
                // giving 0x2AA. Its 0x280 part is nonzero, so the intro is fetched. If emptyIntro
                // is true the flags become 0x552, 0x280 masks to zero, and the intro is never
                // fetched.
                if(doctorDataEmptyIntro) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                // A second emptyIntro read sets the title bit on its own, so the title request and
                // the content request are decided separately.
                if(doctorDataEmptyIntro1) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }

                // read doctorData.emptyIntro ? View.GONE : View.VISIBLE
                introVisibility = ((doctorDataEmptyIntro) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read doctorData.emptyIntro ? View.VISIBLE : View.GONE
                emptyTipVisibility = ((doctorDataEmptyIntro) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Runs only when intro content or title was requested. A null model or a null intro leaves
        // each requested string null.
        if ((dirtyFlags & 0x280L) != 0) {
                DoctorIntro doctorDataIntro = null;
                if (doctorData != null) {
                    // read doctorData.intro
                    doctorDataIntro = doctorData.getIntro();
                }

                // Title and content are checked separately, so a pass that requested only one
                // leaves the other null.
                if ((dirtyFlags & 0x200L) != 0) {
                    if(doctorDataIntro != null) {
                        // read doctorData.intro.title
                        introTitle = doctorDataIntro.getTitle();
                    }
                }
                if ((dirtyFlags & 0x80L) != 0) {
                    if(doctorDataIntro != null) {
                        // read doctorData.intro.content
                        introContent = doctorDataIntro.getContent();
                    }
                }
        }
        // When the intro is empty both ternaries give null. introContent and introTitle are null
        // in that case anyway, because bit 0x280 was never set.
        if ((dirtyFlags & 0x6L) != 0) {
                shownContent = ((doctorDataEmptyIntro) ? (null) : (introContent));
                shownTitle = ((doctorDataEmptyIntro1) ? (null) : (introTitle));
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // All four clickable views share one wrapper, so the listener receives the tapped view
            // and must tell the views apart by it.
            this.dicvHomepage.setOnClickListener(clickListenerOnClick);
            this.dicvIllness.setOnClickListener(clickListenerOnClick);
            this.dicvInfo.setOnClickListener(clickListenerOnClick);
            this.tvCertifyTip.setOnClickListener(clickListenerOnClick);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TabDoctorBindingAdapter.fillIllnessData(this.mboundView10, doctorDataIllness);
            TabDoctorBindingAdapter.fillArticleData(this.mboundView3, doctorDataFeeds);
            // The intro block and the empty tip always take opposite visibilities, so exactly one
            // of them is visible after the model is bound.
            this.mboundView5.setVisibility(introVisibility);
            TextViewBindingAdapter.setText(this.mboundView6, shownTitle);
            TextViewBindingAdapter.setText(this.mboundView7, shownContent);
            this.mboundView8.setVisibility(emptyTipVisibility);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The tip's HTML text comes only from a string resource, so it is set on a full
            // refresh alone, which includes the first pass, and not on model changes.
            CommonBindingAdapter.setHtmlText(this.mboundView8, this.mboundView8.getResources().getString(R.string.text_doctor_info_empty));
        }
    }
    @NonNull
    public static FragmentTabDoctorLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTabDoctorLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentTabDoctorLayoutBinding)DataBindingUtil.<FragmentTabDoctorLayoutBinding>inflate(inflater, com.garronor.privatedoctor.R.layout.fragment_tab_doctor_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentTabDoctorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTabDoctorLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached and routes through bind so the layout tag is checked.
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.fragment_tab_doctor_layout, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentTabDoctorLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTabDoctorLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view carrying this exact layout tag passes; a null tag or any other tag throws.
        if (!"layout/fragment_tab_doctor_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentTabDoctorLayoutBinding(bindingComponent, view);
    }

    /**
     * The views hold this single object as their click listener. Changing the listener only swaps
     * its target and never creates a new listener object.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private android.view.View.OnClickListener value;

        public OnClickListenerImpl setValue(android.view.View.OnClickListener value) {
            this.value = value;
            // Returns null for a null target, so the caller installs no listener rather than one
            // that would fail when clicked.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            // Forwards the click to the target stored by the most recent setValue call.
            this.value.onClick(view);
        }
    }
}
