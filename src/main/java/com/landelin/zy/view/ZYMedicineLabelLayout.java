/*
 * A flexbox layout that shows ZYMedicineLabel names in a pool of TextViews, created on demand and
 * reused. setLabels copies the list. checkChildCount then adds views until there is one per label
 * and hides the rest, and notifyDataStateChanged writes each name and its colours into the
 * matching view. Every view carries the index it was created at as a tag, and a click maps that
 * index back into mLabels and reports it to the Callback.
 */
package com.landelin.zy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.landelin.zy.R;
import com.landelin.zy.ZYMedicineLabel;
import com.landelin.zy.ZYStore;
import com.landelin.zy.utils.ZYValueUtils;

import java.util.ArrayList;
import java.util.List;

public class ZYMedicineLabelLayout extends FlexboxLayout implements View.OnClickListener {

    private static final String TAG = "ZYMedicineLabelLayout";

    public interface Callback {

        void onSelected(int position, ZYMedicineLabel label);
    }

    private List<ZYMedicineLabel> mLabels = new ArrayList<>();
    private Callback mCallback;

    public ZYMedicineLabelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public ZYMedicineLabelLayout(Context context) {
        this(context, null);
    }

    public ZYMedicineLabelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setLabels(List<ZYMedicineLabel> labels) {
        mLabels.clear();
        if (labels != null) {
            mLabels.addAll(labels);
        }
        notifyDataSetChanged();
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public int getSafeCount() {
        // Bounds loops by whichever is shorter. For example, 3 children and 5 labels give 3 until
        // the missing views are added.
        return Math.min(getChildCount(), mLabels.size());
    }


    public void notifyDataSetChanged() {
        // Views must exist and be shown before text is written; otherwise labels beyond the
        // current child count would be skipped.
        checkChildCount();
        notifyDataStateChanged();
    }

    /**
     * Rewrites text and colours only, without adding or hiding views, so it suits label changes
     * that keep the same count.
     */
    public void notifyDataStateChanged() {
        for (int i = 0; i < getSafeCount(); i++) {
            ZYMedicineLabel label = mLabels.get(i);
            // Any type other than good is styled as a formula.
            boolean isFormula = label.getType() != ZYMedicineLabel.Type.good;
            updateText((TextView) getChildAt(i), label.getName(), isFormula);
        }
    }

    private void checkChildCount() {
        // Views are only ever added, never removed. Going from 8 labels to 5 keeps all 8 views and
        // hides the last 3.
        if (getChildCount() < mLabels.size()) {
            for (int i = getChildCount(); i < mLabels.size(); i++) {
                addView(newLabelView());
            }
        }

        adjustViews(mLabels.size());
    }

    private void adjustViews(int size) {
        for (int i = 0; i < size; i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
        // Hidden with GONE so unused views take no space in the flex lines and cannot be clicked.
        for (int i = size; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
    }


    private View newLabelView() {
        int padding = ZYValueUtils.dip2px(getContext(), 5);
        int paddingLr = ZYValueUtils.dip2px(getContext(), 15);
        TextView textView = new TextView(getContext());
        textView.setPadding(paddingLr, padding, paddingLr, padding);
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(padding, padding, padding, padding);
        // A flex basis of -1 leaves the size to the wrap-content width.
        lp.setFlexBasisPercent(-1);
        textView.setLayoutParams(lp);
        // The child count before addView equals the position this view will take, because views
        // are only appended.
        textView.setTag(R.id.zy_label_index, getChildCount());
        textView.setOnClickListener(this);
        return textView;
    }

    private void updateText(TextView main, String name, boolean isFormula) {
        main.setText(name);
        main.setBackgroundResource(isFormula ? R.drawable.zy_db_formulas : R.drawable.zy_db_medicine);
        //noinspection deprecation
        main.setTextColor(getContext().getResources().getColor(isFormula ? R.color.zy_c_formulas : R.color.zy_c_medicine));
    }


    @Override
    public void onClick(View v) {
        Object tag = v.getTag(R.id.zy_label_index);
        // Views without an Integer index tag are ignored.
        if (tag == null || !(tag instanceof Integer)) {
            return;
        }
        int index = -1;
        try {
            index = (Integer) tag;
        } catch (Exception e) {
            ZYStore.logW(TAG, e);
        }
        // Indexes outside the current label list are ignored.
        if (index < 0 || index >= mLabels.size()) {
            return;
        }

        ZYMedicineLabel label = mLabels.get(index);

        if (mCallback != null) {
            mCallback.onSelected(index, label);
        }
    }
}
