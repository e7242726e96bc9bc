/*
 * Shows a grid of navigation cells inside one header row and reports which cell was tapped. The
 * outer holder owns a nested grid RecyclerView with a private adapter. onData hands the new list
 * to that adapter, which diffs it against its current copy and dispatches only the changes. A tap
 * goes from the cell holder to the adapter through ViewHolderCallback, which maps the holder back
 * to its Navigation and passes it through onNavigationClick to the outer callback as the event
 * payload.
 */
package com.garronor.privatedoctor.activities.patient.tab.patient;

import android.databinding.DataBindingUtil;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.dal.pojo.Navigation;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.HeaderViewHolder;
import com.garronor.privatedoctor.activities.common.SupportViewHolder;
import com.garronor.privatedoctor.core.support.ViewHolderCallback;
import com.garronor.privatedoctor.databinding.LayoutNavigationBinding;
import com.garronor.privatedoctor.databinding.LayoutPatientNavigationBinding;
import com.garronor.privatedoctor.view.NestedVerticalGridView;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

public class TPNavigationViewHolder extends HeaderViewHolder<List<Navigation>> {

    private LayoutPatientNavigationBinding mBinding;

    private LayoutInflater mLayoutInflater;

    private NavigationAdapter mAdapter;

    public TPNavigationViewHolder(LayoutPatientNavigationBinding binding, @Nullable SupportViewHolder.OnEventCallback callback) {
        super(binding.getRoot(), callback);
        mBinding = binding;
        // The inflater is taken once from the row's context and reused for every cell the adapter
        // creates.
        mLayoutInflater = LayoutInflater.from(itemView.getContext());
        NestedVerticalGridView rvNavigation = mBinding.rvNavigation;
        mAdapter = new NavigationAdapter();
        rvNavigation.setAdapter(mAdapter);
    }

    @Override
    public void onData(List<Navigation> cells) {
        // The adapter copies the elements into its own list, so later changes to the caller's list
        // stay hidden until onData runs again.
        mAdapter.setNavigationCells(cells);
    }

    /**
     * This is the last step of a cell tap: the outer holder is the event source and the tapped
     * Navigation is the payload.
     */
    private void onNavigationClick(Navigation navigation) {
        if (mCallback != null)
            mCallback.onEvent(this, navigation);
    }

    private class NavigationAdapter extends RecyclerView.Adapter<NavigationViewHolder> implements ViewHolderCallback {

        /**
         * The adapter's own copy of the shown cells. It is never null, because the constructor
         * creates it and setNavigationCells only clears and refills it.
         */
        private List<Navigation> mNavigationCells;

        public NavigationAdapter() {
            mNavigationCells = new ArrayList<>();
        }

        private synchronized void setNavigationCells(List<Navigation> cells) {
            // The diff must be computed before the list is cleared, because the callback reads the
            // old cells from this same list. calculateDiff finishes all its reads before it
            // returns.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new NavigationCallback(mNavigationCells, cells));
            mNavigationCells.clear();
            // A null or empty input leaves the list empty, and the diff then reports every old
            // cell as removed.
            if (!ValueUtils.isEmpty(cells))
                mNavigationCells.addAll(cells);
            diffResult.dispatchUpdatesTo(this);
        }

        @Override
        public NavigationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutNavigationBinding binding = DataBindingUtil.inflate(mLayoutInflater,
                    R.layout.layout_navigation,
                    parent,
                    false);
            return new NavigationViewHolder(binding, this);
        }

        @Override
        public void onBindViewHolder(NavigationViewHolder holder, int position) {
            holder.fill(mNavigationCells.get(position));
        }

        @Override
        public int getItemCount() {
            return mNavigationCells == null ? 0 : mNavigationCells.size();
        }

        @Override
        public void onViewHolder(RecyclerView.ViewHolder viewHolder) {
            // getAdapterPosition returns -1 while the holder is unbound or an update is pending,
            // so the range check drops such taps instead of reading an invalid index.
            int position = viewHolder.getAdapterPosition();
            if (position >= 0 && position < getItemCount())
                onNavigationClick(mNavigationCells.get(position));
        }

    }

    /**
     * The cell holder knows nothing about the list. It only reports itself to the adapter, which
     * works out the position.
     */
    private static class NavigationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ViewHolderCallback mCallback;

        private LayoutNavigationBinding mBinding;

        public NavigationViewHolder(LayoutNavigationBinding binding, ViewHolderCallback callback) {
            super(binding.getRoot());
            mCallback = callback;
            mBinding = binding;
            itemView.setOnClickListener(this);
        }

        public void fill(Navigation navigation) {
            mBinding.setNavigation(navigation);
        }

        @Override
        public void onClick(View v) {
            if (mCallback != null)
                mCallback.onViewHolder(this);
        }
    }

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
            Navigation src = oldCells.get(oldItemPosition);
            Navigation dst = newCells.get(newItemPosition);
            // Cells are matched by name, and a null entry on either side never matches. For
            // example, old ["x"] and new ["x" with a new url] match here, then differ in contents,
            // which gives one change at position 0.
            return !(src == null || dst == null) && ValueUtils.equals(src.getName(), dst.getName());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            Navigation src = oldCells.get(oldItemPosition);
            Navigation dst = newCells.get(newItemPosition);
            return !(src == null || dst == null) // url 是否一致
                    && ValueUtils.equals(src.getUrl(), dst.getUrl()) // logo 是否一致
                    && ValueUtils.equals(src.getLogo(), dst.getLogo()) // pop 是否一致
                    && ValueUtils.equals(src.isPop(), dst.isPop());
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            // A non-null payload marks changes as partial updates. The adapter does not override
            // the payload-taking onBindViewHolder, so the default one calls fill again with the
            // whole cell.
            return true;
        }

    }

}
