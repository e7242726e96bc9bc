/*
 * Shows a list of ZYMedicine entries in a two-column grid whose measured size grows to fit every
 * item instead of staying a fixed box. init, which all three constructors call, installs
 * ExpandedGridLayoutManager and ZYGoodsListAdapter. setMedicines passes the list to the adapter,
 * which binds each item through the generated ZyLayoutMedicineItemBinding. While measuring, the
 * layout manager pulls each item view from the recycler, measures it, and adds up one size per row
 * or column to get the total.
 */
package com.landelin.zy.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landelin.zy.R;
import com.landelin.zy.databinding.ZyLayoutMedicineItemBinding;
import com.landelin.zy.model.po.ZYMedicine;

import java.util.ArrayList;
import java.util.List;

public class ZYMedicineRecyclerView extends RecyclerView{

    /**
     * Created in init, so it exists before setMedicines can be called; the public setter only
     * delegates to it.
     */
    private ZYGoodsListAdapter mAdapter;

    public ZYMedicineRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public ZYMedicineRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZYMedicineRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // A span count of 2 puts two items per row when vertical, or two per column when
        // horizontal; onMeasure reads this value back through getSpanCount.
        setLayoutManager(new ExpandedGridLayoutManager(context, 2));
        mAdapter = new ZYGoodsListAdapter(context);
        setAdapter(mAdapter);
    }

    public void setMedicines(List<ZYMedicine> medicines) {
        mAdapter.setMedicines(medicines);
    }

    public class ZYGoodsListAdapter extends RecyclerView.Adapter<ZYGoodsListAdapter.ZYGoodsListViewHolder> {

        private LayoutInflater mInflater;
        /**
         * Starts as an empty list so getItemCount returns 0 before any data arrives; later it is
         * replaced by whatever list setMedicines receives.
         */
        private List<ZYMedicine> medicineList;


        public ZYGoodsListAdapter(Context context) {
            medicineList = new ArrayList<>();
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public ZYGoodsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ZyLayoutMedicineItemBinding binding = DataBindingUtil.inflate(mInflater, R.layout.zy_layout_medicine_item, parent, false);
            ZYGoodsListViewHolder viewHolder = new ZYGoodsListViewHolder(binding);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ZYGoodsListViewHolder holder, int position) {
            holder.fillGood(medicineList.get(position));
        }

        @Override
        public int getItemCount() {
            return medicineList.size();
        }

        public void setMedicines(List<ZYMedicine> medicineList) {
            // A null list is ignored and the items already shown stay; otherwise the caller's list
            // reference is kept rather than a copy, and every row is rebound.
            if (medicineList == null) {
                return;
            }
            this.medicineList = medicineList;
            notifyDataSetChanged();
        }

        public class ZYGoodsListViewHolder extends RecyclerView.ViewHolder {

            private ZyLayoutMedicineItemBinding mBinding;

            public ZYGoodsListViewHolder(ZyLayoutMedicineItemBinding binding) {
                super(binding.getRoot());
                mBinding = binding;
            }

            public void fillGood(ZYMedicine good) {
                mBinding.setMedicine(good);
            }
        }

    }

    public class ExpandedGridLayoutManager extends GridLayoutManager {
        /**
         * Scratch buffer that measureScrapChild fills with an item's width and height, margins
         * included. It is reused for every item, so when a measurement is skipped the previous
         * item's numbers remain in it.
         */
        private int[] mMeasuredDimension = new int[2];

        public ExpandedGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec,
                              int heightSpec) {
            final int widthMode = View.MeasureSpec.getMode(widthSpec);
            final int heightMode = View.MeasureSpec.getMode(heightSpec);
            final int widthSize = View.MeasureSpec.getSize(widthSpec);
            final int heightSize = View.MeasureSpec.getSize(heightSpec);

            int width = 0;
            int height = 0;

            // With zero items the loop below does nothing, and width and height stay 0 unless a
            // spec is EXACTLY.
            int itemCount = getItemCount();
            int spanCount = getSpanCount();

            for (int i = 0; i < itemCount; i++) {
                measureScrapChild(recycler, i,
                        View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                        mMeasuredDimension);




                // Only the first item of each row or column adds to the running total, so that
                // line's size comes from that item alone. Example: vertical, span 2, five items
                // each 100 px tall start rows at i = 0, 2 and 4, so height = 300, and width is
                // item 0's width.
                if (getOrientation() == HORIZONTAL) {
                    if (i % spanCount == 0) {
                        width = width + mMeasuredDimension[0];
                    }
                    if (i == 0) {
                        height = mMeasuredDimension[1];
                    }
                } else {
                    if (i % spanCount == 0) {
                        height = height + mMeasuredDimension[1];
                    }
                    if (i == 0) {
                        width = mMeasuredDimension[0];
                    }
                }

            }


            // An EXACTLY spec replaces the computed width with the parent's size. The fall-through
            // into the empty AT_MOST and UNSPECIFIED cases changes nothing, so in those modes the
            // summed width is used as is, without limiting it to widthSize.
            switch (widthMode) {
                case View.MeasureSpec.EXACTLY:
                    width = widthSize;
                case View.MeasureSpec.AT_MOST:
                case View.MeasureSpec.UNSPECIFIED:

            }

            // Height follows the same rule: EXACTLY takes the parent's size, and any other mode
            // keeps the summed height.
            switch (heightMode) {
                case View.MeasureSpec.EXACTLY:
                    height = heightSize;
                case View.MeasureSpec.AT_MOST:
                case View.MeasureSpec.UNSPECIFIED:
            }

            setMeasuredDimension(width, height);
        }

        private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                                       int heightSpec, int[] measuredDimension) {


            // Measuring runs with the position guard, and the view fetched is the one at that
            // position, so each item is sized from its own content.
            if (position < getItemCount()) {
                try {
                    View view = recycler.getViewForPosition(position);
                    if (view != null) {
                        // The cast relies on the recycler handing out views that carry
                        // RecyclerView.LayoutParams.
                        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

                        // getChildMeasureSpec combines the incoming spec, this manager's padding
                        // and the item's own layout width or height into the spec the item is
                        // measured with.
                        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                                getPaddingLeft() + getPaddingRight(), p.width);
                        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                                getPaddingTop() + getPaddingBottom(), p.height);
                        view.measure(childWidthSpec, childHeightSpec);

                        // Margins are added so the stored numbers are the space the item takes in
                        // the grid, not just its content size.
                        measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                        measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                        // The view goes back to the recycler after measuring so the layout pass
                        // can reuse it.
                        recycler.recycleView(view);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }
    }
}
