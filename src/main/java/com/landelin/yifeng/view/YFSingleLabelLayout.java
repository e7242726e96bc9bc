/*
 * A FlexboxLayout of data-bound label chips in which at most one label is selected at a time.
 * setLabels replaces the YFLabel models, and notifyDataSetChanged grows the child pool to fit,
 * hides surplus children and rebinds each visible child to its label. A click reaches the private
 * onClick(int) through an index tag stored at inflation. onClick toggles the tapped label, clears
 * all the others, reports to the Callback and rebinds. mSelectedLabel tracks the chosen label for
 * getSelectedValue.
 */
package com.landelin.yifeng.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.flexbox.FlexboxLayout;
import com.landelin.yifeng.R;
import com.landelin.yifeng.databinding.YfLayoutLabel2Binding;
import com.landelin.yifeng.work.ValueUtils;
import com.landelin.yifeng.work.provider.po.YFLabel;

import java.util.ArrayList;
import java.util.List;

public class YFSingleLabelLayout extends FlexboxLayout implements View.OnClickListener {
    public interface Callback {
        void onSelected(int position, YFLabel viewModel);
    }

    private Callback mCallback;

    /**
     * Flex-basis fraction given to each new chip; -1 when the attribute is absent, which leaves
     * the basis unset so chips size to their content.
     */
    private float mItemBasisPercent;

    private LayoutInflater mLayoutInflater;

    private List<YFLabel> mLabels = new ArrayList<>();
    private YFLabel mSelectedLabel;

    public YFSingleLabelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mItemBasisPercent = -1.0F;
        initialize(context, attrs);
    }

    public YFSingleLabelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YFSingleLabelLayout(Context context) {
        this(context, null, 0);
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.YFSingleLabelLayout);
        // With base and pbase both 1, a value of "25%" or "25%p" yields 0.25.
        mItemBasisPercent = ta.getFraction(R.styleable.YFSingleLabelLayout_yf_itemBasisPercent, 1, 1, -1);
        ta.recycle();
    }

    public void setLabels(List<String> labels) {
        mLabels.clear();
        if (labels != null) {
            // A null list simply clears the labels.
            mLabels.addAll(YFLabel.getLabelViewModels(labels));
        }
        notifyDataSetChanged();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Bounds every loop, because after a shrink the children outnumber the labels, and before
     * checkChildCount runs the labels can outnumber the children.
     */
    public int getSafeCount() {
        return Math.min(getChildCount(), mLabels.size());
    }

    public void notifyDataSetChanged() {
        // Views must exist before they can be bound, so the pool is grown first.
        checkChildCount();
        notifyDataStateChanged();
    }

    public void notifyDataStateChanged() {
        YFLabel label;
        for (int i = 0; i < getSafeCount(); i++) {
            label = mLabels.get(i);
            YfLayoutLabel2Binding binding = DataBindingUtil.bind(getChildAt(i));
            binding.setLabel(label);
        }
    }

    private void checkChildCount() {
        // Children are never removed: going from 5 labels to 3 keeps 5 children and hides the last
        // two.
        if (getChildCount() < mLabels.size()) {
            for (int i = getChildCount(); i < mLabels.size(); i++) {
                addView(newLabelView());
            }
        }
        adjustViews(mLabels.size());
    }

    private void clearAllState() {
        for (YFLabel label : mLabels) {
            label.setSelected(false);
        }
        mSelectedLabel = null;
    }

    /**
     * Deselects everything without invoking the callback.
     */
    public void clearAll() {
        clearAllState();
        notifyDataStateChanged();
    }

    private void adjustViews(int visibleCount) {
        int i;
        for (i = 0; i < visibleCount; i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
        for (i = visibleCount; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
    }

    @Nullable
    public String getSelectedValue() {
        String value = null;
        if (mSelectedLabel != null) {
            value = mSelectedLabel.getValue();
        }
        return value;
    }

    private View newLabelView() {
        ViewDataBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.yf_layout_label2, this, false);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setFlexBasisPercent(mItemBasisPercent);
        binding.getRoot().setLayoutParams(layoutParams);
        // getChildCount() before the add equals this view's final index, because checkChildCount
        // adds each view right after creating it.
        binding.getRoot().setTag(R.id.yf_label_index, getChildCount());
        binding.getRoot().setOnClickListener(this);
        return binding.getRoot();
    }

    private LayoutInflater getLayoutInflater() {
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(getContext());
        }
        return mLayoutInflater;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag(R.id.yf_label_index);
        if (tag != null && tag instanceof Integer) {
            // Any exception from selection or from the callback is swallowed.
            try {
                onClick((Integer) tag);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Selects the first unselected label whose value matches and fires the callback; returns false
     * when no match exists or every match is already selected, so it never deselects.
     */
    public boolean select(String value) {
        if (mLabels != null) {
            for (int i = 0; i < mLabels.size(); i++) {
                if (ValueUtils.equals(mLabels.get(i).getValue(), value) && !mLabels.get(i).isSelected()) {
                    onClick(i);
                    return true;
                }
            }
        }
        return false;
    }

    private void onClick(int position) {
        if (position < 0 || position >= mLabels.size()) {
            return;
        }
        // Read before clearAllState wipes it; otherwise tapping the selected label would reselect
        // it instead of toggling it off.
        boolean isSelected = mLabels.get(position).isSelected();
        clearAllState();
        YFLabel label = mLabels.get(position);
        label.setSelected(!isSelected);
        if (mCallback != null) {
            // Runs before mSelectedLabel is updated, so getSelectedValue called inside the
            // callback returns null.
            mCallback.onSelected(position, label);
        }
        if (label.isSelected()) {
            mSelectedLabel = label;
        } else {
            mSelectedLabel = null;
        }
        notifyDataStateChanged();
    }
}
