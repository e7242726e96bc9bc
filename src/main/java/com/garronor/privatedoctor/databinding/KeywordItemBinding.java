/*
 * Connects the keyword_item layout to a KeywordModel. setKeyword stores the model and sets a dirty
 * bit, and requestRebind schedules executeBindings. That pass copies the keyword text into
 * tvKeywordName and makes exactly one of the two status views visible. Setters and the binding
 * pass share mDirtyFlags under the object's lock: bit 1 means the model changed and bit 2 means
 * refresh everything. Instances come from the static inflate and bind methods, which check the
 * root view's tag before calling the constructor.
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

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.profile.model.KeywordModel;

public class KeywordItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout layoutRoot;
    @NonNull
    public final TextView tvKeywordChecked;
    @NonNull
    public final TextView tvKeywordName;
    @NonNull
    public final TextView tvKeywordUnChecked;
    @Nullable
    private KeywordModel mKeyword;
    /**
     * Starts with every bit set; the constructor's call to invalidateAll then replaces this with
     * bit 2 alone.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public KeywordItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the view tree for four tagged views: index 0 is the root LinearLayout,
        // 1 the name view, 2 the unchecked view and 3 the checked view, matching the casts below.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.layoutRoot = (LinearLayout) bindings[0];
        // Clears the tag that marked this view for mapBindings.
        this.layoutRoot.setTag(null);
        this.tvKeywordChecked = (TextView) bindings[3];
        this.tvKeywordChecked.setTag(null);
        this.tvKeywordName = (TextView) bindings[1];
        this.tvKeywordName.setTag(null);
        this.tvKeywordUnChecked = (TextView) bindings[2];
        this.tvKeywordUnChecked.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; bit 2 alone already falls inside the mask 3 that
            // executeBindings tests, so the next pass refreshes every bound view.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false so the caller learns this layout has no such variable; a
        // value for id 66 that is not a KeywordModel fails the cast with ClassCastException.
        if (66 == variableId) {
            setKeyword((KeywordModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setKeyword(@Nullable KeywordModel keyword) {
        // Only the dirty bit is written under the lock; the field itself is assigned outside it.
        this.mKeyword = keyword;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Tells observers of this binding that the variable with id 66 changed; requestRebind then
        // schedules the pass that reads mKeyword.
        notifyPropertyChanged(66);
        super.requestRebind();
    }

    @Nullable
    public KeywordModel getKeyword() {
        return this.mKeyword;
    }

    protected void executeBindings() {
        long dirtyFlags_1;
        int KeywordModelStatusint0 = 0;
        int tvKeywordCheckedAndroidVisi2 = 0;
        // Reads and zeroes the bits in one locked step, so a setter that runs during this pass
        // sets fresh bits and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags_1 = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        KeywordModel keyword = this.mKeyword;
        int tvKeywordCheckedAndroidVisi = 0;
        int tvKeywordUnCheckedAndroidVisi = 0;
        String keywordModelKeyword = null;
        int KeywordModelStatus = 0;
        // Mask 3 is non-zero for a new model (bit 1) or a full refresh (bit 2).
        if ((dirtyFlags_1 & 3) != 0) {
            // A null model leaves the text null and the status at 0, which gives the same
            // visibility as a model with status 0.
            if (keyword != null) {
                keywordModelKeyword = keyword.getKeyword();
                KeywordModelStatus = keyword.getStatus();
            }
            // The visibility value 8 is View.GONE and 0 is View.VISIBLE. For status 0,
            // tvKeywordChecked stays 0 and tvKeywordUnChecked becomes 8. For any other status,
            // such as 1, tvKeywordChecked becomes 8 and tvKeywordUnChecked stays 0.
            boolean statusUnCheckedboolean1 = KeywordModelStatus == 0;
            if ((dirtyFlags_1 & 3) != 0) {
                if (statusUnCheckedboolean1) {
                    dirtyFlags_1 |= 8 | 32;
                } else {
                    dirtyFlags_1 |= 4 | 16;
                }
            }
            if (!statusUnCheckedboolean1) {
                tvKeywordCheckedAndroidVisi2 = 8;
            }
            tvKeywordCheckedAndroidVisi = tvKeywordCheckedAndroidVisi2;
            if (statusUnCheckedboolean1) {
                KeywordModelStatusint0 = 8;
            }
            tvKeywordUnCheckedAndroidVisi = KeywordModelStatusint0;
        }
        // All three views are written in the same pass, so the name and the visible status view
        // always come from the same model.
        if ((dirtyFlags_1 & 3) != 0) {
            this.tvKeywordChecked.setVisibility(tvKeywordCheckedAndroidVisi);
            TextViewBindingAdapter.setText(this.tvKeywordName, keywordModelKeyword);
            this.tvKeywordUnChecked.setVisibility(tvKeywordUnCheckedAndroidVisi);
        }
    }

    @NonNull
    public static KeywordItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static KeywordItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into the given parent, attached or not, and returns
        // its binding cast to this type.
        return (KeywordItemBinding) DataBindingUtil.inflate(inflater, R.layout.keyword_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static KeywordItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static KeywordItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then goes through bind so the tag check still
        // applies.
        return bind(inflater.inflate(R.layout.keyword_item, null, false), bindingComponent);
    }

    @NonNull
    public static KeywordItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static KeywordItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root of keyword_item carries this tag; any other view raises a RuntimeException that
        // names the tag it found.
        if ("layout/keyword_item_0".equals(view.getTag())) {
            return new KeywordItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registered zero observed fields with the superclass, so there is never a
        // field change to react to.
        return false;
    }
}
