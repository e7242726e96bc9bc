/*
 * Builds the work-site RecyclerView from a WorkSiteViewModel that owns the item list, the view
 * types and the spacing. The adapter also acts as the click handler bound into every row layout.
 * Updates arrive through onWorkSite and onOfflines, which diff a changed copy of the model against
 * the current one with WorkSiteCallback, apply the same change to the live model, and then
 * dispatch the result. onCreateViewHolder picks a layout by view type and onBindViewHolder pushes
 * the matching item into a data-binding variable. The click callbacks either route a URL through
 * Route or start a clinic activity.
 */
package com.garronor.privatedoctor.activities.worksite;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garronor.doctor.provider.dal.pojo.clinic.Clinic;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicPlan;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicRecommend;
import com.garronor.doctor.provider.model.view.worksite.ModuleItem;
import com.garronor.doctor.provider.model.view.worksite.OfflineViewModel;
import com.garronor.doctor.provider.model.view.worksite.WorkSite;
import com.garronor.doctor.provider.model.view.worksite.WorkSiteViewModel;
import com.garronor.doctor.provider.service.ws.toolbox.EventLogUtil;
import com.garronor.privatedoctor.BR;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.clinic.ClinicActivity;
import com.garronor.privatedoctor.activities.clinic.ClinicSchedulesActivity;
import com.garronor.privatedoctor.activities.common.Route;
import com.landelin.hippo.utils.ValueUtils;

import java.util.List;

/**
 * Desc: 「工作站」界面列表适配器
 */

public class WorkSiteAdapter extends RecyclerView.Adapter<WorkSiteAdapter.WorkSiteViewHolder> implements WorkSiteHandler {

    /**
     * Live model behind every adapter query (count, type, item, spacing); it changes only inside
     * onWorkSite and onOfflines, after the diff has been calculated.
     */
    private WorkSiteViewModel mViewModel;

    /**
     * Kept for the adapter's lifetime and passed to Route.to and startActivity in the click
     * callbacks.
     */
    private Context mContext;
    private LayoutInflater mInflater;

    public WorkSiteAdapter(Context context) {
        mViewModel = new WorkSiteViewModel();
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The diff callback reads mViewModel as the old list, so the diff must be calculated before
     * mViewModel itself is updated. Dispatching only afterwards means RecyclerView sees the new
     * counts and items when it rebinds. Applying the work site to both the copy and the live model
     * leaves the live model in the state the diff described.
     */
    public void onWorkSite(WorkSite workSite) {
        WorkSiteViewModel newModel = new WorkSiteViewModel(mViewModel);
        newModel.onWorkSite(workSite);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new WorkSiteCallback(mViewModel, newModel));
        mViewModel.onWorkSite(workSite);
        result.dispatchUpdatesTo(this);
    }

    /**
     * Same copy, diff, apply and dispatch sequence as onWorkSite, here for the offline clinic
     * list.
     */
    public void onOfflines(List<OfflineViewModel> models) {
        WorkSiteViewModel newModel = new WorkSiteViewModel(mViewModel);
        newModel.onOfflines(models);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new WorkSiteCallback(mViewModel, newModel));
        mViewModel.onOfflines(models);
        result.dispatchUpdatesTo(this);
    }

    /**
     * Wraps a generated binding; each setter writes one layout variable, and setVariable ignores a
     * variable the inflated layout does not declare.
     */
    public static class WorkSiteViewHolder extends RecyclerView.ViewHolder {

        private ViewDataBinding binding;

        public WorkSiteViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        // 数字为 DataBinding 生成的变量 id
        public WorkSiteViewHolder(ViewDataBinding binding, WorkSiteHandler handler) {
            this(binding);
            // The handler is set once per holder and the layouts' click expressions call back into
            // it, so rebinding a recycled holder only swaps the item variables.
            this.binding.setVariable(BR.handler, handler);
        }

        public void setNavigation(Object model) {
            binding.setVariable(BR.navigation, model);
        }

        public void setTitle(Object model) {
            binding.setVariable(BR.title, model);
        }

        public void setModule(Object model) {
            binding.setVariable(BR.module, model);
        }

        public void setPicModule(Object model) {
            binding.setVariable(BR.module, model);
        }

        public void setClinicItem(Object model) {
            binding.setVariable(BR.item, model);
        }

        public void setClinic(OfflineViewModel model) {
            binding.setVariable(BR.offline, model);
        }

        public void setClinicRecommend(Object model) {
            binding.setVariable(BR.offline, model);
        }

    }

    /**
     * Each view type maps to one layout, and unknown types fall back to the title layout instead
     * of leaving the binding unassigned; every holder gets this adapter as its handler.
     */
    @Override
    public WorkSiteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding;
        switch (viewType) {
            case 0:// 快捷导航
                binding = DataBindingUtil.inflate(mInflater, R.layout.layout_worksite_navigation, parent, false);
                break;
            case 1:// 标题
                binding = DataBindingUtil.inflate(mInflater, R.layout.layout_worksite_title, parent, false);
                break;
            case 8:// 标题
                binding = DataBindingUtil.inflate(mInflater, R.layout.layout_worksite_title2, parent, false);
                break;
            case 4:// 添加门诊
                binding = DataBindingUtil.inflate(mInflater, R.layout.layout_worksite_add, parent, false);
                break;
            case 2:// 门诊
                binding = DataBindingUtil.inflate(mInflater, R.layout.layout_worksite_clinic, parent, false);
                break;
            case 7:// 门诊推荐图片
                binding = DataBindingUtil.inflate(mInflater, R.layout.layout_worksite_clinic_pic, parent, false);
                break;
            case 6:// 门诊功能
                binding = DataBindingUtil.inflate(mInflater, R.layout.layout_worksite_item, parent, false);
                break;
            case 5:// 模块
                binding = DataBindingUtil.inflate(mInflater, R.layout.layout_worksite_module, parent, false);
                break;
            case 3:// 图片模块
                binding = DataBindingUtil.inflate(mInflater, R.layout.layout_worksite_pic, parent, false);
                break;
            default:
                binding = DataBindingUtil.inflate(mInflater, R.layout.layout_worksite_title, parent, false);
                break;
        }

        return new WorkSiteViewHolder(binding, this);
    }

    /**
     * Type 0 binds the whole view model as navigation, and the other listed types bind the single
     * item at the position. Types absent from this switch, such as 1, 8 and unknown ones, get no
     * item variable from this method.
     */
    @Override
    public void onBindViewHolder(WorkSiteViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                holder.setNavigation(mViewModel);
                break;
            case 4:
                holder.setTitle(mViewModel.getItem(position));
                break;
            case 5:
                holder.setModule(mViewModel.getItem(position));
                break;
            case 3:
                holder.setPicModule(mViewModel.getItem(position));
                break;
            case 7:
                holder.setClinicRecommend(mViewModel.getItem(position));
                break;
            case 6:
                holder.setClinicItem(mViewModel.getItem(position));
                break;
            case 2:
                // The cast assumes the view model returns an OfflineViewModel at type 2 positions;
                // any other item would throw ClassCastException here.
                holder.setClinic((OfflineViewModel) mViewModel.getItem(position));
                break;
        }
    }

    /**
     * Called by WorkSiteItemDecoration to size the bottom gap under each row, delegating to the
     * view model.
     */
    public int getItemSpace(int position) {
        return mViewModel.getItemSpace(position);
    }

    @Override
    public int getItemCount() {
        return mViewModel.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mViewModel.getItemViewType(position);
    }

    /**
     * Null modules are ignored; otherwise the module's more-link is opened through Route.
     */
    @Override
    public void onModuleClick(com.garronor.doctor.provider.model.view.worksite.Module module) {
        if (null != module) {
            Route.to(mContext, module.getMoreUrl());
        }
    }

    @Override
    public void onModuleItemClick(ModuleItem item) {
        if (null != item) {
            Route.to(mContext, item.getUrl());
        }
    }

    /**
     * Clinic type 0 opens ClinicActivity and passes true when there are no plans or when the first
     * plan's type is 0; plans whose first type is 1 pass false. Type 1 logs an event first and
     * opens the schedule screen. A null offline, a null clinic or any other type does nothing.
     */
    @Override
    public void onClinicClick(OfflineViewModel offline) {
        if (null == offline) {
            return;
        }

        Clinic clinic = offline.getClinic();
        List<ClinicPlan> clinicPlans = offline.getClinicPlans();
        if (null == clinic) {
            return;
        }
        switch (clinic.getTyp()) {
            case 0:
                mContext.startActivity(ClinicActivity.newIntent(
                        mContext,
                        ValueUtils.isEmpty(clinicPlans) || clinicPlans.get(0).getTyp() == 0,
                        clinic));
                break;
            case 1:
                EventLogUtil.getInstance().activityEventLog("XrOutpatientScheduling");
                mContext.startActivity(ClinicSchedulesActivity.newIntent(mContext, clinic));
                break;
        }
    }

    @Override
    public void onClinicItemClick(Clinic.Feature item) {
        if (null != item) {
            Route.to(mContext, item.getUrl());
        }
    }

    @Override
    public void onClinicRecommendClick(OfflineViewModel model) {
        if (null == model) {
            return;
        }
        ClinicRecommend clinicRecommend = model.getClinicRecommend();
        if (null != clinicRecommend) {
            Route.to(mContext, clinicRecommend.getUrl());
        }
    }

    /**
     * Opens the clinic list page through a fixed route path.
     */
    @Override
    public void onClinicAddClick() {
        Route.to(mContext, "/page/clinic/list");
    }

    /**
     * Compares the old and new view models position by position to produce the insert, remove and
     * change operations that dispatchUpdatesTo replays on the adapter.
     */
    private static class WorkSiteCallback extends DiffUtil.Callback {

        private WorkSiteViewModel oldModel;
        private WorkSiteViewModel newModel;

        public WorkSiteCallback(WorkSiteViewModel oldModel, WorkSiteViewModel newModel) {
            this.oldModel = oldModel;
            this.newModel = newModel;
        }

        @Override
        public int getOldListSize() {
            return oldModel.getItemCount();
        }

        @Override
        public int getNewListSize() {
            return newModel.getItemCount();
        }

        /**
         * Identity is only the view type, so rows with the same type count as the same item and
         * are then compared for content; old types [0,1,2,2] against new [0,1,2] yield one removal
         * rather than a full reload.
         */
        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            int oldType = oldModel.getItemViewType(oldItemPosition);
            int newType = newModel.getItemViewType(newItemPosition);
            return oldType == newType;
        }

        /**
         * Any non-null payload makes RecyclerView rebind a changed row in its existing holder
         * instead of swapping holders, and the default payload overload of onBindViewHolder falls
         * through to the full bind.
         */
        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            return true;
        }

        /**
         * Types 1, 2, 3, 4 and 5 compare items with ValueUtils.equals, and type 0 compares the
         * navigation lists element by element. Types 6, 7, 8 and unknown types always report a
         * change, so they are rebound on every update.
         */
        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            int oldType = oldModel.getItemViewType(oldItemPosition);
            int newType = newModel.getItemViewType(newItemPosition);
            boolean result;// 内容是否相同
            if (oldType != newType) {
                result = false;
            } else {
                switch (oldType) {
                    case 0:
                        List oldNavigations = (List) oldModel.getItem(oldItemPosition);
                        List newNavigations = (List) newModel.getItem(newItemPosition);
                        // Two null lists are equal and one null list is not; two size-3 lists
                        // differing only at index 2 leave the loop there with false.
                        if (null == oldNavigations || null == newNavigations) {
                            result = oldNavigations == newNavigations;
                        } else if (oldNavigations == newNavigations) {
                            result = true;
                        } else if (oldNavigations.size() != newNavigations.size()) {
                            result = false;
                        } else {
                            result = true;
                            for (int i = 0, size = oldNavigations.size(); i < size; i++) {
                                if (!ValueUtils.equals(oldNavigations.get(i), newNavigations.get(i))) {
                                    result = false;
                                    break;
                                }
                            }
                        }
                        break;
                    case 1:
                    case 4:
                    case 5:
                    case 3:
                    case 2:
                        result = ValueUtils.equals(oldModel.getItem(oldItemPosition), newModel.getItem(newItemPosition));
                        break;
                    default:
                        result = false;
                        break;

                }


            }

            return result;
        }
    }
}
