/*
 * Shows the in-progress follow-up plans as a list and opens a plan's detail screen on tap. Each
 * onResume asks the presenter to reload, and onGotTemplate replaces the whole list, treating null
 * as empty. The adapter reads the activity's list directly. When that list is empty it shows one
 * placeholder row with a tip instead of items, and taps on that row do nothing.
 */
package com.garronor.privatedoctor.activities.followup;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.dal.pojo.followup.TemplateInProgress;
import com.garronor.privatedoctor.BR;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.relative.multi.ViewHolderCallback;
import com.garronor.privatedoctor.databinding.FollowUpCommonListBinding;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.yifeng.work.ValueUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 进行中的随访计划页面
 * </p>
 */
public class TemplateInProgressActivity extends BaseActivity<TemplateInProgressPresenter> implements TemplateInProgressViewer {

    private TemplateInProgressAdapter mAdapter;
    /**
     * The backing list is owned by the activity and read directly by the adapter. It is only
     * replaced in onGotTemplate.
     */
    private List<TemplateInProgress> mInProgresses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FollowUpCommonListBinding binding = DataBindingUtil.setContentView(this, R.layout.follow_up_common_list);
        mAdapter = new TemplateInProgressAdapter();
        binding.rvList.setAdapter(mAdapter);
        // -1 is the default when no departId extra is present, so only a positive department id
        // switches the toolbar colour.
        if (getIntent().getLongExtra("departId", -1) > 0) {
            mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading in onResume rather than onCreate refreshes the list after returning from the
        // detail screen, where plans can be deleted.
        getPresenter().getTemplateInProgress();
    }

    @Override
    protected TemplateInProgressPresenter newPresenter() {
        return new TemplateInProgressPresenter(this);
    }

    @Override
    public void onGotTemplate(List<TemplateInProgress> items) {
        mInProgresses.clear();
        if (items != null) {
            mInProgresses.addAll(items);
        }
        mAdapter.notifyDataSetChanged();
    }

    private class TemplateInProgressAdapter extends RecyclerView.Adapter<TemplateInProgressViewHolder> implements ViewHolderCallback {
        private LayoutInflater mInflater;

        {
            // Runs when the adapter is constructed in onCreate and uses the activity's context.
            mInflater = LayoutInflater.from(getContext());
        }

        @Override
        public TemplateInProgressViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            int layout = R.layout.layout_template_in_progress_item;
            if (viewType == TemplateInProgressViewHolder.DEFAULT_ITEM) {
                layout = R.layout.layout_template_empty;
            }

            return new TemplateInProgressViewHolder(DataBindingUtil.inflate(mInflater, layout, viewGroup, false), this);
        }

        @Override
        public void onBindViewHolder(TemplateInProgressViewHolder viewHolder, int i) {
            // The placeholder row gets no data. It only shows the tip set in the view holder
            // constructor.
            if (!ValueUtils.isEmpty(mInProgresses)) {
                viewHolder.fillData(mInProgresses.get(i));
            }
        }

        @Override
        public int getItemCount() {
            // An empty list still yields one row, the placeholder. For example, 0 plans gives a
            // count of 1 and 3 plans gives 3.
            return ValueUtils.isEmpty(mInProgresses) ? 1 : mInProgresses.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (ValueUtils.isEmpty(mInProgresses) && position == 0) {
                return TemplateInProgressViewHolder.DEFAULT_ITEM;
            }

            // Any real item uses the default view type 0, which onCreateViewHolder maps to the
            // item layout.
            return super.getItemViewType(position);
        }

        @Override
        public void onHolderClick(RecyclerView.ViewHolder holder, View view) {
            if (ValueUtils.isEmpty(mInProgresses)) {
                return;
            }
            TemplateInProgress inProgress = mInProgresses.get(holder.getAdapterPosition());
            // Passes this activity's own Intent, so its extras, including departId, are carried to
            // the detail screen along with the plan id and title.
            startActivity(TemplateInProgressDetailActivity.newIntent(getIntent(), getContext(), inProgress.getId(), inProgress.getTitle()));
        }

        @Override
        public void onHolderLongClick(RecyclerView.ViewHolder holder, View view) {
        }
    }

    private static class TemplateInProgressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private ViewDataBinding itemBinding;

        private static final int DEFAULT_ITEM = 1;

        private ViewHolderCallback mCallback;

        public TemplateInProgressViewHolder(ViewDataBinding binding, ViewHolderCallback callback) {
            super(binding.getRoot());
            itemBinding = binding;
            mCallback = callback;

            // The same variables are set for both the item layout and the placeholder layout. A
            // layout that does not declare one of them ignores it, since setVariable then returns
            // false.
            itemBinding.setVariable(BR.onClick, this);
            itemBinding.setVariable(BR.onLongClick, this);
            itemBinding.setVariable(BR.tip, "没有正在进行中的随访计划");
        }

        public void fillData(TemplateInProgress inProgress) {
            itemBinding.setVariable(BR.template, inProgress);
        }

        @Override
        public boolean onLongClick(View view) {
            mCallback.onHolderLongClick(this, view);
            // Returning true consumes the long press, so no click is also delivered.
            return true;
        }

        @Override
        public void onClick(View view) {
            mCallback.onHolderClick(this, view);
        }
    }
}
