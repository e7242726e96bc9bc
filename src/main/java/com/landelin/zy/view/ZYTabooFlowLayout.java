/*
 * Shows a wrapping row of selectable tag views backed by a private copy of a Label list. setLabels
 * refills the copy, checkChildViews makes the number of visible children match it, and
 * notifyDataSetChanged writes each label's text and selected flag into the child at the same
 * position. Children are reused across calls: surplus ones are hidden rather than removed. A click
 * toggles the label at the index stored on the view.
 */
package com.landelin.zy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.landelin.zy.R;
import com.landelin.zy.model.vo.TabooViewModel;
import com.landelin.zy.utils.ZYUtils;

import java.util.ArrayList;
import java.util.List;

public class ZYTabooFlowLayout extends FlexboxLayout implements View.OnClickListener {
    private List<TabooViewModel.Label> mLabels = new ArrayList<>();
    private LayoutInflater mLayoutInflater;

    public ZYTabooFlowLayout(Context context) {
        super(context);
        init();
    }

    public ZYTabooFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZYTabooFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setFlexDirection(com.google.android.flexbox.FlexDirection.ROW);
        setFlexWrap(com.google.android.flexbox.FlexWrap.WRAP);
    }


    /**
     * The caller's list is copied, so later changes to it are not seen until setLabels runs again.
     * A null or empty list hides every child.
     */
    public void setLabels(List<TabooViewModel.Label> labels) {
        mLabels.clear();
        if (!ZYUtils.isEmpty(labels))
            mLabels.addAll(labels);
        checkChildViews(mLabels.size());
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        int count = Math.min(mLabels.size(), getChildCount());
        for (int i = 0; i < count; i++) {
            // The cast requires the root of zy_layout_taboo_tag to be a TextView.
            TextView tv = (TextView) getChildAt(i);
            TabooViewModel.Label label = mLabels.get(i);
            tv.setText(label.getValue());
            tv.setActivated(label.isSelected());
        }
    }

    /**
     * 检查现有的子控件数量
     */
    public void checkChildViews(int count) {
        int childCount = getChildCount();
        // With 5 children and count 3, children 0 to 2 are shown and 3 and 4 are set GONE. With 2
        // children and count 4, both are shown and views for indices 2 and 3 are inflated and
        // appended.
        if (childCount > count) {
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                child.setVisibility(VISIBLE);
            }
            for (int i = count; i < childCount; i++) {
                View child = getChildAt(i);
                child.setVisibility(GONE);
            }
        } else {
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                child.setVisibility(VISIBLE);
            }
            for (int i = childCount; i < count; i++) {
                View child = obtainView(i);
                addView(child);
            }
        }
    }

    public View obtainView(int i) {
        // Inflating without a parent drops the root's own layout params, so addView supplies
        // default ones.
        View view = getInflater().inflate(R.layout.zy_layout_taboo_tag, null, false);
        view.setOnClickListener(this);
        view.setTag(R.id.zy_label_index, i);
        return view;
    }

    public LayoutInflater getInflater() {
        if (mLayoutInflater == null)
            mLayoutInflater = LayoutInflater.from(getContext());
        return mLayoutInflater;
    }


    @Override
    public void onClick(View v) {
        Integer index = (Integer) v.getTag(R.id.zy_label_index);
        if (index != null) {
            TabooViewModel.Label label = mLabels.get(index);
            // The Label objects are shared with the list given to setLabels, so the caller sees
            // the toggle.
            label.setSelected(!label.isSelected());
            v.setActivated(label.isSelected());
        }
    }
}
