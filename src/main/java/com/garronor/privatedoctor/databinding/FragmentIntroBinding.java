/*
 * Binds one String variable, text, to the next button of the intro page and exposes the splash
 * image view found by id. setText stores the value, sets dirty bit 0x1 and schedules a rebind.
 * executeBindings then copies the value into the button through the text binding adapter. The
 * first pass, caused by invalidateAll's bit 0x2, changes no view. bind accepts an optional
 * component, while inflate uses the default one.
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
import android.widget.Button;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garronor.privatedoctor.BR;
import com.garronor.privatedoctor.R;

/**
 * Binds fragment_intro: the splash image and the next button, whose text is the variable text.
 */
public class FragmentIntroBinding extends ViewDataBinding {
    /**
     * There are no included layouts, so mapBindings is passed null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The button is a tagged view in slot 1, so the image starts at slot 2.
        sViewsWithIds.put(R.id.sdv_splash, 2);
    }

    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    public final Button btnNext;
    @NonNull
    public final SimpleDraweeView sdvSplash;
    @Nullable
    private String mText;
    private long mDirtyFlags = -1L;

    public FragmentIntroBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.btnNext = (Button) bindings[1];
        this.btnNext.setTag(null);
        this.sdvSplash = (SimpleDraweeView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 only keeps hasPendingBindings true, because executeBindings tests bit 0x1
            // alone.
            mDirtyFlags = 0x2L;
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
        // Any other id returns false. A non-String value would throw ClassCastException here.
        if (BR.text == variableId) {
            setText((String) variable);
            return true;
        }
        return false;
    }

    public void setText(@Nullable String text) {
        this.mText = text;
        synchronized (this) {
            // Example: the flags are 0x2 after construction and become 0x3 here. executeBindings
            // reads 0x3, its 0x1 bit sets the text, and the flags are cleared.
            mDirtyFlags |= 0x1L;
        }
        // Tells callbacks registered on this binding that text changed. The view itself changes
        // only on the scheduled rebind.
        notifyPropertyChanged(BR.text);
        super.requestRebind();
    }

    @Nullable
    public String getText() {
        return mText;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and then clearing under the lock means a setText that arrives during this
            // pass sets the bit again and gets another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The layout's own button text stays until a text is set.
        if ((dirtyFlags & 0x1L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.btnNext, mText);
        }
    }

    @NonNull
    public static FragmentIntroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<FragmentIntroBinding>inflate(inflater, R.layout.fragment_intro, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentIntroBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentIntroBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/fragment_intro_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentIntroBinding(bindingComponent, view);
    }
}
