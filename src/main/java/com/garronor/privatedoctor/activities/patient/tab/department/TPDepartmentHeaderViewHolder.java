/*
 * Binds the department header row and turns taps on it into HolderEvent objects for the optional
 * OnEventCallback. onData puts the department info and patient-count text into the data binding
 * and hands the navigation list to an inner adapter. The adapter diffs that list against its
 * current rows with NavigationCallback and dispatches only the changes to a nested grid. Cell
 * clicks go through the adapter, which resolves the Navigation at the clicked position and reports
 * it as a TYPE_NAVIGATION event.
 */
package com.garronor.privatedoctor.activities.patient.tab.department;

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
import com.garronor.privatedoctor.activities.department.session.box.DepartmentInfoBox;
import com.garronor.privatedoctor.core.support.ViewHolderCallback;
import com.garronor.privatedoctor.databinding.LayoutDepartmentHeaderBinding;
import com.garronor.privatedoctor.databinding.LayoutNavigationBinding;
import com.garronor.privatedoctor.view.NestedVerticalGridView;
import com.landelin.hippo.utils.ValueUtils;

import java.util.ArrayList;
import java.util.List;

public class TPDepartmentHeaderViewHolder extends HeaderViewHolder<DepartmentHeaderViewModel> {

    private LayoutDepartmentHeaderBinding mBinding;
    private LayoutInflater mLayoutInflater;
    private NavigationAdapter mAdapter;

    public TPDepartmentHeaderViewHolder(LayoutDepartmentHeaderBinding binding, @Nullable SupportViewHolder.OnEventCallback callback) {
        super(binding.getRoot(), callback);
        mBinding = binding;

        mLayoutInflater = LayoutInflater.from(itemView.getContext());

        NestedVerticalGridView view = mBinding.rvNavigation;
        // The adapter is attached once here, so later onData calls only replace its rows.
        mAdapter = new NavigationAdapter();
        view.setAdapter(mAdapter);
    }

    @Override
    public void onAssembleCallback() {
        itemView.findViewById(R.id.layout_patients).setOnClickListener(this);
        itemView.findViewById(R.id.cb_mute).setOnClickListener(this);
    }

    @Override
    public void onData(DepartmentHeaderViewModel model) {
        // A null model changes nothing; a model with a null box still updates the grid and leaves
        // the previous department info shown.
        if (model != null) {
            DepartmentInfoBox info = model.getBox();
            if (info != null) {
                mBinding.setInfo(info.getDepartmentInfo());
                // The count is followed by a fixed suffix, so a count of 12 gives "12" plus that
                // suffix.
                mBinding.setPCountSequence(String.valueOf(info.getPatientCount() + "人"));
            }
            mAdapter.setNavigationCells(model.getNavigationCells());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_patients:
                if(mCallback != null) {
                    mCallback.onEvent(this, new HolderEvent(HolderEvent.TYPE_PATIENTS));
                }
                break;
            case R.id.cb_mute:
                if (mCallback != null) {
                    mCallback.onEvent(this, new HolderEvent(HolderEvent.TYPE_MUTE));
                }
                break;
        }
    }

    private void onNavigationClick(Navigation navigation) {
        if (mCallback != null) {
            mCallback.onEvent(this, new HolderEvent(navigation));
        }
    }

    /**
     * The int constructor carries no Navigation, so getNavigation returns null for TYPE_PATIENTS
     * and TYPE_MUTE; the Navigation constructor always sets TYPE_NAVIGATION.
     */
    public static class HolderEvent {
        public static final int TYPE_PATIENTS = 1;
        public static final int TYPE_NAVIGATION = 2;
        public static final int TYPE_MUTE = 3;
        private int type;
        private Navigation navigation;

        public HolderEvent(int type) {
            this.type = type;
        }

        public HolderEvent(Navigation navigation) {
            this.type = TYPE_NAVIGATION;
            this.navigation = navigation;
        }

        public int getType() {
            return type;
        }

        public Navigation getNavigation() {
            return navigation;
        }
    }

    /**
     * This adapter is not static, so it can use the holder's inflater and onNavigationClick, and
     * it acts as the click callback for every cell it creates.
     */
    private class NavigationAdapter extends RecyclerView.Adapter<NavigationViewHolder> implements ViewHolderCallback {

        /**
         * The adapter owns this list and only clears and refills it, so later edits to a caller's
         * list don't reach the grid until the next setNavigationCells.
         */
        private List<Navigation> mNavigation = new ArrayList<>();

        private void setNavigationCells(List<Navigation> cells) {
            // The diff must run before the clear, because the callback holds this same list as its
            // old side; clearing first would make the old size 0 and every update a full insert.
            DiffUtil.DiffResult diffUtil = DiffUtil.calculateDiff(new NavigationCallback(this.mNavigation, cells));
            this.mNavigation.clear();
            if (!ValueUtils.isEmpty(cells)) {
                this.mNavigation.addAll(cells);
            }
            // A null cells list counts as size 0 in the callback, so every old row is reported
            // removed.
            diffUtil.dispatchUpdatesTo(this);
        }

        @Override
        public NavigationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutNavigationBinding binding = DataBindingUtil.inflate(mLayoutInflater, R.layout.layout_navigation,
                    parent, false);
            return new NavigationViewHolder(binding, this);
        }

        @Override
        public void onViewHolder(RecyclerView.ViewHolder viewHolder) {
            // The position is -1 while a cell is being removed or before layout catches up, so the
            // bounds check drops such clicks instead of indexing out of range.
            int position = viewHolder.getAdapterPosition();
            if (position >= 0 && position < getItemCount()) {
                onNavigationClick(mNavigation.get(position));
            }
        }

        @Override
        public void onBindViewHolder(NavigationViewHolder holder, int position) {
            holder.fill(mNavigation.get(position));
        }

        @Override
        public int getItemCount() {
            return mNavigation.size();
        }
    }

    /**
     * Name decides identity, and url, logo and pop flag decide whether a matched cell is redrawn;
     * a null entry never matches, so it is removed and reinserted.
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
            Navigation oldNavigation = oldCells.get(oldItemPosition);
            Navigation newNavigation = newCells.get(newItemPosition);
            return oldNavigation != null && newNavigation != null && ValueUtils.equals(oldNavigation.getName(), newNavigation.getName());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            Navigation oldNavigation = oldCells.get(oldItemPosition);
            Navigation newNavigation = newCells.get(newItemPosition);
            return oldNavigation != null && newNavigation != null && ValueUtils.equals(oldNavigation.getUrl(), newNavigation.getUrl())
                    && ValueUtils.equals(oldNavigation.getLogo(), newNavigation.getLogo())
                    && ValueUtils.equals(oldNavigation.isPop(), newNavigation.isPop());
        }

        /**
         * A non-null payload lets RecyclerView rebind the existing holder instead of animating
         * between two; since only the two-argument bind is overridden, the whole cell is refilled.
         */
        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            return true;
        }
    }

    /**
     * This holder only binds a Navigation, and on click it hands itself to the callback so the
     * adapter can find its current position.
     */
    private static class NavigationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LayoutNavigationBinding mBinding;
        private ViewHolderCallback mCallback;

        public NavigationViewHolder(LayoutNavigationBinding binding, ViewHolderCallback callback) {
            super(binding.getRoot());
            mBinding = binding;
            mCallback = callback;

            itemView.setOnClickListener(this);
        }

        public void fill(Navigation navigation) {
            mBinding.setNavigation(navigation);
        }

        @Override
        public void onClick(View v) {
            if (mCallback != null) {
                mCallback.onViewHolder(this);
            }
        }
    }
}
