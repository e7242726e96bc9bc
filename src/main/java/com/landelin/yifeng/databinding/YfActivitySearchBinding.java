/*
 * Binds the search screen layout to five values the screen supplies: a list adapter and an
 * item-click listener for the history ListView, a pager adapter and a page-change listener for the
 * ViewPager, and a page index for a ViewSwitcher. Each setter stores its value, sets one bit in
 * mDirtyFlags and asks for a rebind. executeBindings later takes and clears those bits under a
 * lock, then pushes to the views only the values whose own bit, or the full-invalidate bit, is
 * set. An included search-bar binding is held as a child, and invalidation, pending checks, the
 * lifecycle owner and binding passes are all forwarded to it.
 */
package com.landelin.yifeng.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.landelin.yifeng.R;
import com.landelin.yifeng.core.binding.YFViewBindingAdapter;
import com.landelin.yifeng.core.binding.YFViewSwitcherBindingAdapter;

public class YfActivitySearchBinding extends ViewDataBinding {
    /**
     * Says that the view in slot 1 hosts an included search-bar layout whose binding fills slot 6;
     * it is filled in the static block.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 7 to 11 for views that have no binding expression and are found by id
     * only.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final FrameLayout yfDrugReport;
    @Nullable
    public final YfTemplateSearchBarBinding yfISearch;
    @NonNull
    public final ImageButton yfIbTips;
    @NonNull
    public final LinearLayout yfLlDrugContent;
    @NonNull
    public final ListView yfLvHistory;
    @NonNull
    public final LinearLayout yfLyTips;
    @NonNull
    public final FrameLayout yfSearchFooter;
    @NonNull
    public final TabLayout yfTlTabs;
    @NonNull
    public final TextView yfTvDrugReport;
    @NonNull
    public final ViewPager yfVpPager;
    /**
     * Bit layout: 1 means the included search bar changed, 2 the history adapter, 4 the page
     * adapter, 8 the display page, 16 the page-change listener, 32 the history click listener, and
     * 64 everything. Every read and write of it is wrapped in synchronized(this).
     */
    private long mDirtyFlags;
    @NonNull
    private final FrameLayout mboundView0;
    /**
     * ViewSwitcher in slot 2 whose shown child follows mDisplayPage.
     */
    @NonNull
    private final ViewSwitcher mboundView2;
    @Nullable
    private ListAdapter mHistoryAdapter;
    @Nullable
    private PagerAdapter mPageAdapter;
    /**
     * Index of the ViewSwitcher child to show; it is 0 until setDisplayPage runs.
     */
    @Nullable
    private int mDisplayPage;
    @Nullable
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    @Nullable
    private AdapterView.OnItemClickListener mOnHistoryItemClickListener;

    public YfActivitySearchBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 declares one observable local field, the included search-bar binding, which
        // onFieldChange sees as local id 0.
        super(bindingComponent, root, 1);
        // All bits are set as a start value; invalidateAll at the end of the constructor replaces
        // this with 64.
        this.mDirtyFlags = -1L;
        // Fills a 12-slot array from the view tree: tagged views go in by their tag index,
        // includes come from sIncludes, and plain views come from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view; views found by id in slots 7 to
        // 11 had no binding tag to clear.
        this.mboundView0.setTag((Object) null);
        this.mboundView2 = (ViewSwitcher) bindings[2];
        this.mboundView2.setTag((Object) null);
        this.yfDrugReport = (FrameLayout) bindings[10];
        this.yfISearch = (YfTemplateSearchBarBinding) bindings[6];
        // Registers the included binding so that it is rebound along with this one and its changes
        // reach onFieldChange.
        this.setContainedBinding(this.yfISearch);
        this.yfIbTips = (ImageButton) bindings[9];
        this.yfLlDrugContent = (LinearLayout) bindings[1];
        this.yfLlDrugContent.setTag((Object) null);
        this.yfLvHistory = (ListView) bindings[3];
        this.yfLvHistory.setTag((Object) null);
        this.yfLyTips = (LinearLayout) bindings[8];
        this.yfSearchFooter = (FrameLayout) bindings[5];
        this.yfSearchFooter.setTag((Object) null);
        this.yfTlTabs = (TabLayout) bindings[7];
        this.yfTvDrugReport = (TextView) bindings[11];
        this.yfVpPager = (ViewPager) bindings[4];
        this.yfVpPager.setTag((Object) null);
        this.setRootTag(root);
        // Schedules the first pass so that every view gets its start value.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 64 alone is enough, because every mask in executeBindings
            // includes it.
            this.mDirtyFlags = 64L;
        }

        // The child is invalidated too, so a full rebind also rebuilds the search bar.
        this.yfISearch.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Pending work in the included search bar counts as pending here as well.
        if (this.yfISearch.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Routes a variable by its id to the typed setter and returns false for any other id. A value
     * of the wrong type throws ClassCastException, and a null for id 29 throws
     * NullPointerException when it is unboxed.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (51 == variableId) {
            this.setHistoryAdapter((ListAdapter) variable);
        } else if (100 == variableId) {
            this.setPageAdapter((PagerAdapter) variable);
        } else if (29 == variableId) {
            this.setDisplayPage(((Integer) variable).intValue());
        } else if (93 == variableId) {
            this.setOnPageChangeListener((ViewPager.OnPageChangeListener) variable);
        } else if (91 == variableId) {
            this.setOnHistoryItemClickListener((AdapterView.OnItemClickListener) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setHistoryAdapter(@Nullable ListAdapter HistoryAdapter) {
        // The views are not touched here: the value is stored, bit 2 is set, observers of id 51
        // are notified, and the ListView changes only in the next executeBindings pass.
        this.mHistoryAdapter = HistoryAdapter;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(51);
        super.requestRebind();
    }

    @Nullable
    public ListAdapter getHistoryAdapter() {
        return this.mHistoryAdapter;
    }

    /**
     * Same pattern as setHistoryAdapter, using bit 4 and id 100.
     */
    public void setPageAdapter(@Nullable PagerAdapter PageAdapter) {
        this.mPageAdapter = PageAdapter;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(100);
        super.requestRebind();
    }

    @Nullable
    public PagerAdapter getPageAdapter() {
        return this.mPageAdapter;
    }

    /**
     * Same pattern, using bit 8 and id 29; the ViewSwitcher changes on the next pass.
     */
    public void setDisplayPage(int DisplayPage) {
        this.mDisplayPage = DisplayPage;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(29);
        super.requestRebind();
    }

    public int getDisplayPage() {
        return this.mDisplayPage;
    }

    /**
     * Same pattern, using bit 16 and id 93.
     */
    public void setOnPageChangeListener(@Nullable ViewPager.OnPageChangeListener OnPageChangeListener) {
        this.mOnPageChangeListener = OnPageChangeListener;
        synchronized (this) {
            this.mDirtyFlags |= 16L;
        }

        this.notifyPropertyChanged(93);
        super.requestRebind();
    }

    @Nullable
    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return this.mOnPageChangeListener;
    }

    /**
     * Same pattern, using bit 32 and id 91.
     */
    public void setOnHistoryItemClickListener(@Nullable AdapterView.OnItemClickListener OnHistoryItemClickListener) {
        this.mOnHistoryItemClickListener = OnHistoryItemClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 32L;
        }

        this.notifyPropertyChanged(91);
        super.requestRebind();
    }

    @Nullable
    public AdapterView.OnItemClickListener getOnHistoryItemClickListener() {
        return this.mOnHistoryItemClickListener;
    }

    /**
     * Passes the owner down so that the included search bar observes the same lifecycle.
     */
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.yfISearch.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Local id 0 is the included search-bar binding registered in the constructor; any other id is
     * ignored.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeYfISearch((YfTemplateSearchBarBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeYfISearch(YfTemplateSearchBarBinding YfISearch, int fieldId) {
        // Only field id 0 sets bit 1 and returns true to request a rebind. No mask in
        // executeBindings tests bit 1, so it only keeps hasPendingBindings true until the next
        // pass, which runs the child's bindings in any case.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Takes a snapshot of the bits and clears them under the lock, so a setter called
            // during this pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ListAdapter historyAdapter = this.mHistoryAdapter;
        PagerAdapter pageAdapter = this.mPageAdapter;
        int displayPage = this.mDisplayPage;
        ViewPager.OnPageChangeListener onPageChangeListener = this.mOnPageChangeListener;
        AdapterView.OnItemClickListener onHistoryItemClickListener = this.mOnHistoryItemClickListener;
        // Each mask pairs one variable's bit with the full-invalidate bit 64: 66 = 64|2, 68 =
        // 64|4, 80 = 64|16, 96 = 64|32. For example, after only setPageAdapter the flags are 4, so
        // 4 & 68 = 4 rebinds the pager adapter, while 4 & 66 = 0 leaves the history list alone.
        long historyAdapterDirty = dirtyFlags & 66L;
        long pageAdapterDirty = dirtyFlags & 68L;
        long onPageChangeListenerDirty = dirtyFlags & 80L;
        long onHistoryItemClickListenerDirty = dirtyFlags & 96L;
        // 72 = 64|8, so the display page goes to the ViewSwitcher through the app's binding
        // adapter on a page change or a full invalidate.
        if ((dirtyFlags & 72L) != 0L) {
            YFViewSwitcherBindingAdapter.setDisplayChild(this.mboundView2, displayPage);
        }

        if (onHistoryItemClickListenerDirty != 0L) {
            this.yfLvHistory.setOnItemClickListener(onHistoryItemClickListener);
        }

        if (historyAdapterDirty != 0L) {
            // The history adapter is set through the app's binding adapter, not by calling
            // ListView.setAdapter directly.
            YFViewBindingAdapter.setYFAdapter(this.yfLvHistory, historyAdapter);
        }

        if (pageAdapterDirty != 0L) {
            this.yfVpPager.setAdapter(pageAdapter);
        }

        if (onPageChangeListenerDirty != 0L) {
            this.yfVpPager.addOnPageChangeListener(onPageChangeListener);
        }

        // Runs the included search bar's pending bindings after this layout's own, on every pass.
        executeBindingsOn(this.yfISearch);
    }

    @NonNull
    public static YfActivitySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfActivitySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (YfActivitySearchBinding) DataBindingUtil.inflate(inflater, com.garronor.privatedoctor.R.layout.yf_activity_search, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static YfActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfActivitySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates the layout detached with no parent, then checks the root and binds it through
        // bind.
        return bind(inflater.inflate(com.garronor.privatedoctor.R.layout.yf_activity_search, (ViewGroup) null, false), bindingComponent);
    }

    @NonNull
    public static YfActivitySearchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static YfActivitySearchBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag must equal this literal; any other view is rejected with an exception
        // that shows the tag it found.
        if (!"layout/yf_activity_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new YfActivitySearchBinding(bindingComponent, view);
        }
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // Slot 1, the LinearLayout, contains one include of yf_template_search_bar whose binding
        // lands in slot 6.
        sIncludes.setIncludes(1, new String[]{"yf_template_search_bar"}, new int[]{6}, new int[]{R.layout.yf_template_search_bar});
        sViewsWithIds = new SparseIntArray();
        // Views with an id but no expression get slots 7 to 11, so that mapBindings can fill the
        // matching public fields.
        sViewsWithIds.put(R.id.yf_tl_tabs, 7);
        sViewsWithIds.put(R.id.yf_ly_tips, 8);
        sViewsWithIds.put(com.garronor.privatedoctor.R.id.yf_ib_tips, 9);
        sViewsWithIds.put(com.garronor.privatedoctor.R.id.yf_drug_report, 10);
        sViewsWithIds.put(R.id.yf_tv_drug_report, 11);
    }
}
