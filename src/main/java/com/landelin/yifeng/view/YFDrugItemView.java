/*
 * A FrameLayout that inflates the drug-item layout into itself through data binding when
 * constructed. The generated binding stays a local variable, so nothing here sets its variables or
 * exposes it to callers.
 */
package com.landelin.yifeng.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.landelin.yifeng.R;
import com.landelin.yifeng.databinding.YfLayoutDrugItemBinding;

public class YFDrugItemView extends FrameLayout {


    public YFDrugItemView(@NonNull Context context) {
        // The two shorter constructors chain to the three-argument one. The Lollipop-only
        // four-argument one calls initialize itself, so each path inflates exactly once.
        this(context, null);
    }

    public YFDrugItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YFDrugItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public YFDrugItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    private void initialize(Context context) {
        // With attachToRoot true the inflated layout becomes a child of this view.
        YfLayoutDrugItemBinding yfLayoutDrugItemBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.yf_layout_drug_item, this, true
        );
    }
}
