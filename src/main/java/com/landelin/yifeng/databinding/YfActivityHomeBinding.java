/*
 * Binds the home screen layout to four nullable variables (a click listener, a drug listener, a
 * home handler and a home model) and copies their values onto the views. Each setter stores its
 * value, ORs one bit into mDirtyFlags and asks for a rebind. executeBindings later takes a
 * snapshot of those bits under the lock, clears them and updates only the views tied to the bits
 * that were set. The included drug-recommend layout is held as a nested binding. It receives the
 * recommended drug list and the drug listener, and it is invalidated, rebound and given the
 * lifecycle owner together with this binding. Clicks on the reload text reach the home handler
 * through _internalCallbackOnClick.
 */
package com.landelin.yifeng.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.landelin.yifeng.adapter.callback.YFDrugClickListener;
import com.landelin.yifeng.core.binding.YFViewBindingAdapter;
import com.landelin.yifeng.ui.home.YFHomeViewer;
import com.landelin.yifeng.view.YFBannerView;
import com.landelin.yifeng.work.ValueUtils;
import com.landelin.yifeng.work.model.YFDrugList;
import com.landelin.yifeng.work.pojo.YFHome;

public class YfActivityHomeBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    public final FrameLayout yfFlSearch;
    @NonNull
    public final TextView yfActSearch;
    @NonNull
    public final LinearLayout yfFlDrugSet;
    @NonNull
    public final LinearLayout yfFlDrugClass;
    @NonNull
    public final LinearLayout yfFlMyCollect;
    @NonNull
    public final YFBannerView yfBvBanner;
    @NonNull
    public final RecyclerView yfRvRecommends;
    @Nullable
    private final YfLayoutDrugRecommendBinding mboundView10;
    @NonNull
    public final TextView yfTvNetIa;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    public final TabLayout yfLyTabs;
    @NonNull
    public final ViewPager yfVpPager;
    @NonNull
    private final CoordinatorLayout mboundView2;
    @NonNull
    public final FrameLayout yfNetInvalid;
    @NonNull
    public final ViewStubProxy yfVsGuide;
    @NonNull
    private final LinearLayout mboundView7;
    // variables
    @Nullable
    private View.OnClickListener mClickListener;
    @Nullable
    private YFDrugClickListener mDrugListener;
    @Nullable
    private YFHomeViewer mMainHandler;
    @Nullable
    private YFHome mHome;

    private OnClickListenerImpl mOnClickListenerImpl;
    @Nullable
    private final View.OnClickListener mReloadCallback;

    static {

        // Sized for 17 binding slots. The view in slot 7 holds the include
        // yf_layout_drug_recommend, and that include's binding is stored in slot 10.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(7, new String[]{"yf_layout_drug_recommend"}, new int[]{10}, new int[]{R.layout.yf_layout_drug_recommend});
        // Views in slots 11 to 16 are found by their ids rather than by binding tags. For that
        // reason the constructor does not clear their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.landelin.yifeng.R.id.yf_act_search, 11);
        sViewsWithIds.put(com.landelin.yifeng.R.id.yf_bv_banner, 12);
        sViewsWithIds.put(com.landelin.yifeng.R.id.yf_ly_tabs, 13);
        sViewsWithIds.put(com.landelin.yifeng.R.id.yf_vp_pager, 14);
        sViewsWithIds.put(com.landelin.yifeng.R.id.yf_net_invalid, 15);
        sViewsWithIds.put(com.landelin.yifeng.R.id.yf_vs_guide, 16);
    }

    // General
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root and fills all 17 slots. Slots 0 to 10 are tagged views, and their
     * tags are reset to null once they have been captured.
     */
    public YfActivityHomeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.yfFlSearch = (FrameLayout) bindings[3];
        this.yfFlSearch.setTag(null);
        this.yfActSearch = (TextView) bindings[11];
        this.yfFlDrugSet = (LinearLayout) bindings[5];
        this.yfFlDrugSet.setTag(null);
        this.yfFlDrugClass = (LinearLayout) bindings[6];
        this.yfFlDrugClass.setTag(null);
        this.yfFlMyCollect = (LinearLayout) bindings[4];
        this.yfFlMyCollect.setTag(null);
        this.yfBvBanner = (YFBannerView) bindings[12];
        this.yfRvRecommends = (RecyclerView) bindings[8];
        this.yfRvRecommends.setTag(null);
        this.mboundView10 = (YfLayoutDrugRecommendBinding) bindings[10];
        // Links the included binding to this one as its container.
        setContainedBinding(this.mboundView10);
        this.yfTvNetIa = (TextView) bindings[9];
        this.yfTvNetIa.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.yfLyTabs = (TabLayout) bindings[13];
        this.yfVpPager = (ViewPager) bindings[14];
        this.mboundView2 = (CoordinatorLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.yfNetInvalid = (FrameLayout) bindings[15];
        // The guide stub may never be inflated. The proxy lets a binding created from it later be
        // tied to this one, and executeBindings rebinds it only once getBinding() is non-null.
        this.yfVsGuide = new ViewStubProxy((ViewStub) bindings[16]);
        this.yfVsGuide.setContainingBinding(this);

        this.mboundView7 = (LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        // listeners
        mReloadCallback = new OnClickListener(this, 1);
        // Marks everything dirty so that the first executeBindings pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Flag 0x10 is the full-rebind bit. Every mask that executeBindings tests (0x11, 0x12,
            // 0x18, 0x10) contains it, so this single bit runs every block. For example, 0x10 &
            // 0x18 = 0x10, which is non-zero.
            mDirtyFlags = 0x10L;
        }
        // The nested binding is invalidated as well, because its views are refreshed only through
        // executeBindingsOn.
        mboundView10.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Bindings count as pending while either this binding's own flags or the nested binding's
        // flags are non-zero.
        if (mboundView10.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Each id selects the setter whose notifyPropertyChanged uses the same id. An unknown id
        // returns false. A null value with a known id is still stored and returns true.
        if (17 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (37 == variableId) {
            setDrugListener((YFDrugClickListener) variable);
        } else if (74 == variableId) {
            setMainHandler((YFHomeViewer) variable);
        } else if (53 == variableId) {
            setHome((YFHome) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            // Bit 0x1 makes executeBindings rewrap the listener and reassign it to the four entry
            // views (mask 0x11).
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }

    public void setDrugListener(@Nullable YFDrugClickListener DrugListener) {
        this.mDrugListener = DrugListener;
        synchronized (this) {
            // Bit 0x2 makes executeBindings pass the listener to the nested recommend binding
            // (mask 0x12).
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Nullable
    public YFDrugClickListener getDrugListener() {
        return mDrugListener;
    }

    public void setMainHandler(@Nullable YFHomeViewer MainHandler) {
        this.mMainHandler = MainHandler;
        synchronized (this) {
            // The handler is read at click time in _internalCallbackOnClick, so it takes effect on
            // the next click.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    @Nullable
    public YFHomeViewer getMainHandler() {
        return mMainHandler;
    }

    public void setHome(@Nullable YFHome Home) {
        this.mHome = Home;
        synchronized (this) {
            // Bit 0x8 recomputes the recommend list and the visibility of its container (mask
            // 0x18).
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Nullable
    public YFHome getHome() {
        return mHome;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on to the nested binding so that both follow the same lifecycle.
        mboundView10.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every field change reports false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A setter that runs during this pass
        // then sets bits for the next pass, and those bits are not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener clickListener = mClickListener;
        YFDrugClickListener drugListener = mDrugListener;
        YFHome home = mHome;
        int androidDatabindingViewDataBindingSafeUnboxHomeRecommendGoodsIsEmptyHome0Int8 = 0;

        OnClickListenerImpl androidViewViewOnClickListenerClickListener = null;
        YFDrugList home0 = null;
        boolean androidDatabindingViewDataBindingSafeUnboxHomeRecommendGoodsIsEmptyHome0 = false;

        // One OnClickListenerImpl is created lazily and then reused. Its setValue returns null for
        // a null listener, which leaves the four views with no listener.
        if ((dirtyFlags & 0x11L) != 0) {


            if (clickListener != null) {
                // read androidViewViewOnClickListenerClickListener == null
                androidViewViewOnClickListenerClickListener = ((mOnClickListenerImpl == null) ? (mOnClickListenerImpl = new OnClickListenerImpl()) : mOnClickListenerImpl).setValue(clickListener);
            }
        }
        if ((dirtyFlags & 0x18L) != 0) {


            // A null home leaves home0 null, and that null is handed on to ValueUtils.isEmpty and
            // to setDrugs.
            if (home != null) {
                // read home.recommendGoods
                home0 = home.getRecommendGoods();
            }
            androidDatabindingViewDataBindingSafeUnboxHomeRecommendGoodsIsEmptyHome0 = ValueUtils.isEmpty(home0);
            if ((dirtyFlags & 0x18L) != 0) {
                if (androidDatabindingViewDataBindingSafeUnboxHomeRecommendGoodsIsEmptyHome0) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }


            // read ValueUtils.isEmpty(home.recommendGoods) ? 8 : 0
            androidDatabindingViewDataBindingSafeUnboxHomeRecommendGoodsIsEmptyHome0Int8 = (androidDatabindingViewDataBindingSafeUnboxHomeRecommendGoodsIsEmptyHome0) ? (8) : (0);
        }

        // mboundView7 is the container of the include. It is hidden (8, View.GONE) when the
        // recommend list is empty and shown (0, View.VISIBLE) otherwise. The list itself is always
        // pushed down to the nested binding.
        if ((dirtyFlags & 0x18L) != 0) {

            this.mboundView7.setVisibility(androidDatabindingViewDataBindingSafeUnboxHomeRecommendGoodsIsEmptyHome0Int8);
            this.mboundView10.setDrugs(home0);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            this.mboundView10.setDrugClickListener(drugListener);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            this.yfFlSearch.setOnClickListener(androidViewViewOnClickListenerClickListener);
            this.yfFlDrugSet.setOnClickListener(androidViewViewOnClickListenerClickListener);
            this.yfFlDrugClass.setOnClickListener(androidViewViewOnClickListenerClickListener);
            this.yfFlMyCollect.setOnClickListener(androidViewViewOnClickListenerClickListener);
        }
        // This block runs only on a full invalidation. It sets the recommend list spacing from the
        // yf_space_line dimension and attaches the reload callback to the network-error text.
        if ((dirtyFlags & 0x10L) != 0) {

            YFViewBindingAdapter.setHorizontalSpace(this.yfRvRecommends, this.yfRvRecommends.getResources().getDimension(com.landelin.yifeng.R.dimen.yf_space_line));
            this.yfTvNetIa.setOnClickListener(mReloadCallback);
        }

        // The nested binding is executed on every pass. The guide binding is executed only after
        // the stub has been inflated.
        executeBindingsOn(mboundView10);
        if (this.yfVsGuide.getBinding() != null) {
            executeBindingsOn(this.yfVsGuide.getBinding());
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // mainHandler != null
        boolean mainHandlerJavaLangObjectNull = false;
        // mainHandler
        YFHomeViewer mainHandler = mMainHandler;


        // mMainHandler is read when the click happens, not when the views are bound. sourceId is
        // not checked; only mReloadCallback, which has id 1, routes here. If the handler is null,
        // the click is ignored.
        mainHandlerJavaLangObjectNull = (mainHandler) != (null);
        if (mainHandlerJavaLangObjectNull) {


            mainHandler.onReloadClick();
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener {
        /**
         * Holds the listener that the four entry views forward to. It is replaced in place each
         * time the click listener changes.
         */
        private View.OnClickListener value;

        /**
         * Returning null for a null value lets the caller install no listener at all, rather than
         * a wrapper around null.
         */
        public OnClickListenerImpl setValue(View.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onClick(arg0);
        }
    }

    @NonNull
    public static YfActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates yf_activity_home and returns a binding of this type.
        return (YfActivityHomeBinding) DataBindingUtil.<YfActivityHomeBinding>inflate(inflater, R.layout.yf_activity_home, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static YfActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable DataBindingComponent
                                                        bindingComponent) {
        // Inflates without a parent and then binds. The root tag check in bind still applies.
        return bind(inflater.inflate(R.layout.yf_activity_home,
                null, false), bindingComponent);
    }

    @NonNull
    public static YfActivityHomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfActivityHomeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's binding tag is accepted. A view from any other layout
        // throws a RuntimeException.
        if (!"layout/yf_activity_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new YfActivityHomeBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): drugListener
        flag 2 (0x4L): mainHandler
        flag 3 (0x8L): home
        flag 4 (0x10L): null
        flag 5 (0x20L): ValueUtils.isEmpty(home.recommendGoods) ? View.GONE : View.VISIBLE
        flag 6 (0x40L): ValueUtils.isEmpty(home.recommendGoods) ? View.GONE : View.VISIBLE
    flag mapping end*/
}
