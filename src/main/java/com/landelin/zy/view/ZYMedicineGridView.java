/*
 * A RecyclerView that owns its adapter and its list of ZYMedicine items, binding each item into a
 * data-binding layout. setMedicines replaces the list and rebinds every row. Change animations and
 * nested scrolling are off, and onMeasure ignores the parent's height limit, so the grid grows to
 * show every row instead of scrolling on its own inside an outer scroller.
 */
package com.landelin.zy.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.landelin.zy.R;
import com.landelin.zy.databinding.ZyLayoutMedicineItemBinding;
import com.landelin.zy.model.po.ZYMedicine;
import com.landelin.zy.utils.ZYUtils;

import java.util.ArrayList;
import java.util.List;

public class ZYMedicineGridView extends RecyclerView {

    private LayoutInflater mLayoutInflater;
    private MedicineAdapter mAdapter;
    /**
     * Owned copy read by the adapter; only setMedicines changes it.
     */
    private List<ZYMedicine> mMedicines = new ArrayList<>();

    public ZYMedicineGridView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initialize(context, attrs, defStyle);
    }


    public ZYMedicineGridView(Context context) {
        this(context, null);
    }

    public ZYMedicineGridView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyle) {
        mLayoutInflater = LayoutInflater.from(context);
        setNestedScrollingEnabled(false);
        // 不需要做Item Change动画
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);

        setAdapter(mAdapter = new MedicineAdapter());
    }

    private class MedicineAdapter extends Adapter<MedicineViewHolder> {
        @Override
        public MedicineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ZyLayoutMedicineItemBinding binding = DataBindingUtil.inflate(mLayoutInflater,
                    R.layout.zy_layout_medicine_item, parent, false);
            return new MedicineViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(MedicineViewHolder holder, int position) {
            holder.update(mMedicines.get(position));
        }

        @Override
        public int getItemCount() {
            return mMedicines.size();
        }
    }

    private static class MedicineViewHolder extends RecyclerView.ViewHolder {

        private ZyLayoutMedicineItemBinding mBinding;

        public MedicineViewHolder(final ZyLayoutMedicineItemBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

        public void update(ZYMedicine medicine) {
            mBinding.setMedicine(medicine);
        }
    }


    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Replacing the height spec with UNSPECIFIED lets the view measure the full height of its
        // content whatever the parent allows.
        super.onMeasure(widthSpec, MeasureSpec.UNSPECIFIED);
    }

    public void setMedicines(List<ZYMedicine> medicines) {
        mMedicines.clear();
        // Both null and empty input leave the list empty before the full refresh.
        if (medicines != null && !ZYUtils.isEmpty(medicines)) {
            mMedicines.addAll(medicines);
        }
        mAdapter.notifyDataSetChanged();
    }

}
