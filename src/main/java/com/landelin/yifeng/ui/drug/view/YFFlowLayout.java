/*
 * Shows a list of labels as wrapping rows of clickable text views and keeps at most one of them
 * selected. setLabels or setLabelsString replaces the label list, checkChildViews grows or hides
 * child views to match its size, and notifyDataSetChanged copies each label's text and selected
 * flag onto the child at the same position. A click finds its label through the index tag stored
 * on the view, clears every selection, toggles the clicked label against lastSelectedId and then
 * reports the label's value to the listener, which must be set before any click.
 */
package com.landelin.yifeng.ui.drug.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.landelin.yifeng.R;
import com.landelin.yifeng.work.ValueUtils;
import com.landelin.yifeng.work.provider.po.YFLabel;

import java.util.ArrayList;
import java.util.List;

public class YFFlowLayout extends FlexboxLayout implements View.OnClickListener {
    private LayoutInflater mLayoutInflater;
    private List<YFLabel> mLabels = new ArrayList<>();
    private OnLabelClickListener mLabelClickListener;
    /**
     * Index of the label selected by the last click, or -1 when none; onClick compares the clicked
     * index with it to decide between selecting and deselecting.
     */
    private int lastSelectedId = -1;
    private SelectType mSelectedType;
    /**
     * When false, a click still clears all selections and notifies the listener but selects
     * nothing.
     */
    private boolean isCheckEnable = true;

    public YFFlowLayout(Context context) {
        super(context);
        init();
    }

    public YFFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YFFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setFlexDirection(com.google.android.flexbox.FlexDirection.ROW);
        setFlexWrap(com.google.android.flexbox.FlexWrap.WRAP);
    }

    public void setSelectedType(SelectType type) {
        mSelectedType = type;
    }

    public void setCheckable(boolean checkable) {
        isCheckEnable = checkable;
    }

    public void setLabels(List<YFLabel> labels) {
        mLabels.clear();
        // Reset so the first click on the new list selects, even at the index that was selected in
        // the old list.
        lastSelectedId = -1;
        if (!ValueUtils.isEmpty(labels)) mLabels.addAll(labels);
        checkChildViews(mLabels.size());
        notifyDataSetChanged();
    }

    public void setLabelsString(List<String> labels) {
        mLabels.clear();
        lastSelectedId = -1;
        if (!ValueUtils.isEmpty(labels)) {
            for (String str : labels) {
                mLabels.add(new YFLabel(str, false));
            }
        }
        checkChildViews(mLabels.size());
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Only positions that have both a label and a child are refreshed, so hidden extra
        // children keep their old text. Each child is cast to TextView, so the label layout must
        // have a TextView as its root.
        int min = Math.min(mLabels.size(), getChildCount());
        for (int i = 0; i < min; i++) {
            TextView child = (TextView) getChildAt(i);
            YFLabel labelViewModel = mLabels.get(i);
            child.setText(labelViewModel.getValue());
            child.setActivated(labelViewModel.isSelected());
        }
    }

    /**
     * 检查当前子控件是否符合当前个数
     */
    public void checkChildViews(int needChildNum) {
        // Children are reused between label lists: with 5 children and 3 labels, children 0-2 are
        // shown and 3-4 go GONE; with 2 children and 4 labels, children 0-1 are shown and views
        // for indices 2 and 3 are added.
        int childCount = getChildCount();
        for (int i = 0; i < Math.min(childCount, needChildNum); i++) {
            getChildAt(i).setVisibility(View.VISIBLE);
        }
        if (childCount > needChildNum) {
            for (int i = needChildNum; i < childCount; i++) {
                getChildAt(i).setVisibility(View.GONE);
            }
        } else if (childCount < needChildNum) {
            for (int i = childCount; i < needChildNum; i++) {
                addView(obtainView(i));
            }
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener mLabelClickListener) {
        this.mLabelClickListener = mLabelClickListener;
    }

    public View obtainView(int i) {
        // The index tag equals the child's position, which onClick relies on to find its label in
        // mLabels.
        View view = getInflater().inflate(R.layout.yf_layout_label, null, false);
        view.setOnClickListener(this);
        view.setTag(R.id.yf_label_index, i);
        return view;
    }

    public LayoutInflater getInflater() {
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(getContext());
        }
        return mLayoutInflater;
    }

    @Override
    public void onClick(View view) {
        Integer index = (Integer) view.getTag(R.id.yf_label_index);
        if (index != null) {
            // After this every label is unselected, so the expression below is true only when
            // index differs from lastSelectedId: with lastSelectedId -1, clicking 2 selects it and
            // stores 2; clicking 2 again deselects it and stores -1.
            clearAllSelected();
            YFLabel tagViewModel = mLabels.get(index);
            if (isCheckEnable) {
                tagViewModel.setSelected(index == lastSelectedId == tagViewModel.isSelected());
                view.setActivated(tagViewModel.isSelected());
                lastSelectedId = tagViewModel.isSelected() ? index : -1;
            }
            mLabelClickListener.onLabelClick(view, tagViewModel.getValue());
        }
    }

    /**
     * 某些情况下通知可以点击相同的View
     */
    public void notifyView() {
        // Called after another caller clears this layout's selection, so the next click on the
        // label that was selected selects it instead of leaving it unselected.
        lastSelectedId = -1;
    }

    public List<YFLabel> getSelectedLabels() {
        List<YFLabel> selects = new ArrayList<>();
        if (!ValueUtils.isEmpty(mLabels)) {
            for (YFLabel viewModel : mLabels) {
                if (viewModel.isSelected()) selects.add(viewModel);
            }
        }
        return selects;
    }

    public String getSelectedString() {
        // Values are appended with no separator between them.
        StringBuilder selected = new StringBuilder();
        if (!ValueUtils.isEmpty(mLabels)) {
            for (int i = 0; i < mLabels.size(); i++) {
                YFLabel viewModel = mLabels.get(i);
                if (viewModel.isSelected()) {
                    selected.append(viewModel.getValue());
                }
            }

        }
        return selected.toString();
    }

    public void clearAllSelected() {
        if (!ValueUtils.isEmpty(mLabels)) {
            for (YFLabel viewModel : mLabels) {
                if (viewModel.isSelected()) viewModel.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    public interface OnLabelClickListener {
        void onLabelClick(View view, String tagName);
    }

    public enum SelectType {
        SINGLE(1), MULTI(2);
        int value;

        SelectType(int value) {
            this.value = value;
        }
    }

}
