/*
 * Wrapping row of tag views, one per additive view model, where tapping a tag toggles that model's
 * selected flag. setAdditives copies the list, checkChildViews shows, hides or inflates children
 * so the visible count matches, and notifyDataSetChanged binds medicine names and selection into
 * the first children. Children are reused rather than removed, and each carries its index as a tag
 * so onClick can find its model and pass it to the Callback.
 */
package com.landelin.zy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.landelin.zy.R;
import com.landelin.zy.model.po.ZYMedicine;
import com.landelin.zy.model.vo.ZYAdditiveViewModel;
import com.landelin.zy.utils.ZYUtils;

import java.util.ArrayList;
import java.util.List;

public class ZYAdditiveFlowLayout extends FlexboxLayout implements View.OnClickListener {

    /**
     * Owned copy; the list given to setAdditives is not kept.
     */
    private List<ZYAdditiveViewModel> mAdditives = new ArrayList<>();

    private LayoutInflater mLayoutInflater;
    private Callback mCallback;

    public ZYAdditiveFlowLayout(Context context) {
        this(context, null);
    }

    public ZYAdditiveFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZYAdditiveFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        setFlexDirection(FlexDirection.ROW);
        setFlexWrap(FlexWrap.WRAP);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setAdditives(List<ZYAdditiveViewModel> viewModels) {
        mAdditives.clear();
        if (!ZYUtils.isEmpty(viewModels)) {
            mAdditives.addAll(viewModels);
        }
        // Children must exist before binding, because notifyDataSetChanged only fills min(models,
        // children) views.
        checkChildViews(mAdditives.size());
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Hidden surplus children are left untouched: with 3 models and 5 children only children 0
        // to 2 are rebound.
        int size = Math.min(mAdditives.size(), getChildCount());
        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) getChildAt(i);
            ZYAdditiveViewModel viewModel = mAdditives.get(i);
            ZYMedicine medicine = viewModel.getMedicine();
            // A model without a medicine leaves the reused view with its previous text and
            // activated state.
            if (medicine != null) {
                textView.setText(medicine.getName());
                textView.setActivated(viewModel.isSelected());
            }
        }
    }

    public void checkChildViews(int size) {
        int childCount = getChildCount();
        // Shrinking hides children instead of removing them, so they can be shown again later
        // without inflating: 5 children and size 2 leaves 0 and 1 visible and 2 to 4 GONE.
        if (childCount > size) {
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                child.setVisibility(i < size ? VISIBLE : GONE);
            }
        } else {
            // Children within the new size are made visible again, then missing ones are
            // inflated.
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                child.setVisibility(VISIBLE);
            }
            for (int i = childCount; i < size; i++) {
                addView(obtainView(i));
            }
        }
    }

    public View obtainView(int position) {
        LayoutInflater li = getInflater();
        View view = li.inflate(R.layout.zy_layout_taboo_tag, null, false);
        view.setOnClickListener(this);
        // The index tag is fixed at creation and matches the child's position, since children are
        // only appended, never removed or reordered.
        view.setTag(R.id.zy_label_index, position);
        return view;
    }

    public LayoutInflater getInflater() {
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(getContext());
        }
        return mLayoutInflater;
    }

    @Override
    public void onClick(View v) {
        // The tag indexes straight into mAdditives; only visible children, whose index is below
        // the model count, can be tapped.
        Integer index = (Integer) v.getTag(R.id.zy_label_index);
        if (index != null) {
            ZYAdditiveViewModel viewModel = mAdditives.get(index);
            // The flag is flipped on the shared model object and the view's activated state is
            // updated directly, without a full rebind.
            viewModel.setSelected(!viewModel.isSelected());
            v.setActivated(viewModel.isSelected());
            if (mCallback != null) {
                mCallback.onAdditiveClick(viewModel);
            }
        }
    }

    /**
     * Receives the model after its selected flag has already been toggled.
     */
    public interface Callback {
        void onAdditiveClick(ZYAdditiveViewModel viewModel);
    }
}
