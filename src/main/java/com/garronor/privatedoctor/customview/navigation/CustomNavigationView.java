/*
 * A four-column grid of navigation cells built on RecyclerView. fillData hands a new list to the
 * inner adapter, which diffs it against the current cells with NavigationCallback and dispatches
 * only the changed positions. A tap goes from the view holder through ViewHolderCallback to the
 * adapter, which looks up the current position and calls onNavigationClick. That method logs a
 * tracking event and then opens either WebCircleActivity or the Route target for the cell's URL.
 * Nested scrolling and over-scroll are off and the layout manager auto-measures, so the grid takes
 * the full height of its rows.
 */
package com.garronor.privatedoctor.customview.navigation;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.Navigation;
import com.garronor.doctor.provider.dal.pojo.ZhugeData;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.Route;
import com.garronor.privatedoctor.activities.web.sub.WebCircleActivity;
import com.garronor.privatedoctor.core.support.ViewHolderCallback;
import com.garronor.privatedoctor.databinding.LayoutNavigationBinding;
import com.garronor.privatedoctor.util.ZhugeIOUtils;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomNavigationView extends RecyclerView {

    private LayoutInflater mLayoutInflater;

    private NavigationAdapter mAdapter;

    public CustomNavigationView(Context context) {
        this(context, null);
    }

    public CustomNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomNavigationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
        // These AbsListView params give full width and wrapped height. A parent that supplies its
        // own params when adding the view replaces them.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // setPadding takes pixels, so these values are not scaled by screen density.
        setPadding(0, 16, 0, 16);
        GridLayoutManager manager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        setBackgroundResource(R.color.white);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setNestedScrollingEnabled(false);
        // Auto-measure lets a wrap-content height grow to fit every row of four cells.
        manager.setAutoMeasureEnabled(true);
        setLayoutManager(manager);
        setAdapter(mAdapter = new NavigationAdapter());
    }

    public void fillData(List<Navigation> list) {
        mAdapter.setNavigationCells(list);
    }

    /**
     * First logs an event with the cell name, then chooses by URL. The department feed URL opens
     * WebCircleActivity for the logged-in user's department. The add-patient URL logs a second
     * event and continues into the default branch, so Route.to opens it like any other URL.
     */
    private void onNavigationClick(Navigation navigation) {
        ZhugeIOUtils.track(new ZhugeData("首页八宫格使用")
                .putPro("使用功能名称", navigation.getName()));
        switch (navigation.getUrl()){
            case "xr://depart.account.feeds":
                WebCircleActivity.newBuilder(getContext())
                        .setDeptId(ApplicationManager.getLoginUser().getDeptId())
                        .start();
                break;
            case "xr://patient.add":
                ZhugeIOUtils.track(new ZhugeData("加患者")
                        .putPro("来源页面", "八宫格我的二维码"));
                // falls through to the route
            default:
                Route.to(getContext(), navigation.getUrl());
        }
    }

    /**
     * The holder keeps no position and reports taps through the callback, so the adapter resolves
     * the position at tap time.
     */
    private static class NavigationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ViewHolderCallback mCallback;
        private LayoutNavigationBinding mBinding;

        public NavigationViewHolder(LayoutNavigationBinding binding, ViewHolderCallback callback) {
            super(binding.getRoot());
            this.mBinding = binding;
            this.mCallback = callback;
            itemView.setOnClickListener(this);
        }

        public void fill(Navigation navigation) {
            mBinding.setNavigation(navigation);
        }

        @Override
        public void onClick(View v) {
            if (null != mCallback) {
                mCallback.onViewHolder(this);
            }
        }
    }

    /**
     * This class is non-static so it can use the outer inflater and onNavigationClick.
     */
    private class NavigationAdapter extends RecyclerView.Adapter<NavigationViewHolder> implements ViewHolderCallback {

        private List<Navigation> mNavigationCells;

        public NavigationAdapter() {
            mNavigationCells = new ArrayList<Navigation>();
        }

        /**
         * The diff runs before the list is replaced because NavigationCallback holds
         * mNavigationCells itself; clearing first would compare the new list with itself. A null
         * or empty list clears all cells. Otherwise the items are copied into the adapter's own
         * list, so later adds or removals on the caller's list do not reach the adapter.
         */
        private synchronized void setNavigationCells(List<Navigation> list) {
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new NavigationCallback(mNavigationCells, list));
            mNavigationCells.clear();
            if (!ValueUtils.isEmpty(list)) {
                mNavigationCells.addAll(list);
            }
            diffResult.dispatchUpdatesTo(this);
        }

        @Override
        public NavigationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutNavigationBinding binding = (LayoutNavigationBinding) DataBindingUtil.inflate(CustomNavigationView.this.mLayoutInflater,
                    R.layout.layout_navigation, parent, false);
            return new NavigationViewHolder(binding, this);
        }

        @Override
        public void onViewHolder(ViewHolder holder) {
            // The position can be NO_POSITION (-1) while an update is pending, so it is checked
            // against the current size before use.
            int position = holder.getAdapterPosition();
            if (position >= 0 && position < getItemCount()) {
                onNavigationClick(mNavigationCells.get(position));
            }
        }

        @Override
        public void onBindViewHolder(NavigationViewHolder holder, int position) {
            holder.fill(mNavigationCells.get(position));
        }

        @Override
        public int getItemCount() {
            return mNavigationCells == null ? 0 : mNavigationCells.size();
        }
    }

    /**
     * Two cells are the same item when both are non-null and have equal names. Their contents
     * match when URL, logo and pop flag are equal. So a cell renamed from A to B diffs as a
     * removal plus an insertion, while a cell that keeps its name but gets a new logo is a change
     * at the same position.
     */
    private static class NavigationCallback extends DiffUtil.Callback {
        private List<Navigation> oldCells;
        private List<Navigation> newCells;

        private NavigationCallback(List<Navigation> oldCells, List<Navigation> newCells) {
            this.oldCells = oldCells;
            this.newCells = newCells;
        }

        @Override
        public int getOldListSize() {
            return oldCells == null ? 0 : oldCells.size();
        }

        @Override
        public int getNewListSize() {
            return newCells == null ? 0 : newCells.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            Navigation oldT = oldCells.get(oldItemPosition);
            Navigation newT = newCells.get(newItemPosition);
            return oldT != null && newT != null
                    && ValueUtils.equals(oldT.getName(), newT.getName());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            Navigation oldT = oldCells.get(oldItemPosition);
            Navigation newT = newCells.get(newItemPosition);
            return oldT != null && newT != null
                    && ValueUtils.equals(oldT.getUrl(), newT.getUrl())
                    && ValueUtils.equals(oldT.getLogo(), newT.getLogo())
                    && ValueUtils.equals(oldT.isPop(), newT.isPop());
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            // A non-null payload lets the default item animator reuse the existing holder for a
            // changed row instead of cross-fading two holders. The default onBindViewHolder then
            // rebinds that holder in full.
            return Boolean.TRUE;
        }
    }
}
