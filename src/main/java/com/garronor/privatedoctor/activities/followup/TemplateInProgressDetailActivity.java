/*
 * Lists the entries running one follow-up plan template, opens an entry's web page on tap, and
 * deletes an entry's plan after a long press and a confirmation. The template id, title and
 * optional department id come from the starting Intent, and onResume reloads the list for that id
 * through the presenter. A delete goes to the server first. Only on success does onDeleteSuccess
 * remove the row locally by position, without a reload. When the list is empty the adapter shows
 * one placeholder row with a tip.
 */
package com.garronor.privatedoctor.activities.followup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.dal.pojo.followup.TemplateInProgressDetail;
import com.garronor.doctor.provider.util.OptionItem;
import com.garronor.privatedoctor.BR;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.relative.multi.ViewHolderCallback;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.databinding.FollowUpCommonListBinding;
import com.garronor.privatedoctor.main.base.BaseActivity;
import com.landelin.yifeng.work.ValueUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 正在进行中的随访详情
 * </p>
 */
public class TemplateInProgressDetailActivity extends BaseActivity<TemplateInProgressDetailPresenter> implements TemplateInProgressDetailViewer {

    private static final String PARAMS_TEMPLATE_ID = "template_id";
    private static final String PARAMS_TEMPLATE_TITLE = "template_title";

    private TemplateInProgressDetailAdapter mAdapter;
    private List<TemplateInProgressDetail> mInProgresses = new ArrayList<>();

    private long mTemplateId;
    private long mDepartId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FollowUpCommonListBinding binding = DataBindingUtil.setContentView(this, R.layout.follow_up_common_list);
        mAdapter = new TemplateInProgressDetailAdapter();
        binding.rvList.setAdapter(mAdapter);
        setTitle(getIntent().getStringExtra(PARAMS_TEMPLATE_TITLE));
        // Holds -1 when no id extra is given, and the value is passed to the presenter unchanged.
        mTemplateId = getIntent().getLongExtra(PARAMS_TEMPLATE_ID, -1);
        // Kept as a field because item taps pass it on to the web page as its department id. A
        // positive value also recolours the toolbar.
        mDepartId = getIntent().getLongExtra("departId", -1);
        if (mDepartId > 0) {
            mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().getTemplateInProgress(mTemplateId);
    }

    @Override
    protected TemplateInProgressDetailPresenter newPresenter() {
        return new TemplateInProgressDetailPresenter(this);
    }

    @Override
    public void onGotTemplate(List<TemplateInProgressDetail> inProgressDetails) {
        mInProgresses.clear();
        if (inProgressDetails != null) {
            mInProgresses.addAll(inProgressDetails);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteSuccess(int position) {
        // Positions outside the list are ignored, for example 3 on a list of 3 entries, so a
        // result for a row that no longer exists removes nothing.
        if (position < 0 || position >= mInProgresses.size()) {
            return;
        }
        mInProgresses.remove(position);
        // The rows after it move up; when the last item is removed the placeholder row takes its place.
        mAdapter.notifyDataSetChanged();
    }

    private class TemplateInProgressDetailAdapter extends RecyclerView.Adapter<TemplateInProgressDetailViewHolder> implements ViewHolderCallback {
        private LayoutInflater mInflater;

        {
            mInflater = LayoutInflater.from(getContext());
        }

        @Override
        public TemplateInProgressDetailViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            int layout = viewType == TemplateInProgressDetailViewHolder.DEFAULT_ITEM ? R.layout.layout_template_empty : R.layout.layout_template_progress_detail_item;
            return new TemplateInProgressDetailViewHolder(DataBindingUtil.inflate(mInflater, layout, viewGroup, false), this);
        }

        @Override
        public void onBindViewHolder(TemplateInProgressDetailViewHolder viewHolder, int i) {
            // The placeholder row is not bound. It only shows the tip set in the view holder
            // constructor.
            if (!ValueUtils.isEmpty(mInProgresses)) {
                viewHolder.fillData(mInProgresses.get(i));
            }
        }

        @Override
        public int getItemCount() {
            // One placeholder row stands in for an empty list, so the count never drops below 1.
            return ValueUtils.isEmpty(mInProgresses) ? 1 : mInProgresses.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0 && ValueUtils.isEmpty(mInProgresses)) {
                return TemplateInProgressDetailViewHolder.DEFAULT_ITEM;
            }
            return super.getItemViewType(position);
        }

        @Override
        public void onHolderClick(RecyclerView.ViewHolder holder, View view) {
            TemplateInProgressDetail detail = mInProgresses.get(holder.getAdapterPosition());
            // The entry's URL opens in the shared web screen, together with the department id from
            // this activity's Intent.
            WebCommonActivity.newBuilder(getContext()).setUrl(detail.getUrl()).setDeptId(mDepartId).start();
        }

        @Override
        public void onHolderLongClick(RecyclerView.ViewHolder holder, View view) {
            // The first dialog offers the delete options, and whichever one is picked, the
            // confirmation dialog follows.
            showItemDialog(OptionItem.DeleteOption.labels(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    nextConfirm(holder);
                }
            });
        }

        private void nextConfirm(RecyclerView.ViewHolder holder) {
            showConfirmDialog(null, getString(R.string.xr_delete_inprogress_tip),
                    getString(R.string.sure), getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The position is read when the user confirms, not at the long press,
                            // so it matches the row's current place in the list. The same value is
                            // handed back to onDeleteSuccess.
                            int pos = holder.getAdapterPosition();
                            getPresenter().deletePlan(mInProgresses.get(pos).getPlanId(), pos);
                        }
                    });
        }
    }

    private static class TemplateInProgressDetailViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        private ViewDataBinding itemBinding;
        /**
         * View type for the placeholder row; real items use the adapter's default type 0.
         */
        private static final int DEFAULT_ITEM = 1;

        private ViewHolderCallback mCallback;

        public TemplateInProgressDetailViewHolder(ViewDataBinding binding, ViewHolderCallback callback) {
            super(binding.getRoot());
            itemBinding = binding;
            mCallback = callback;
            itemBinding.setVariable(BR.onClick, this);
            // The detail item layout names its long-press variable longClick, unlike onLongClick
            // in the plan list screen.
            itemBinding.setVariable(BR.longClick, this);
            itemBinding.setVariable(BR.tip, "没有患者正在进行该随访计划");
        }

        public void fillData(TemplateInProgressDetail detail) {
            itemBinding.setVariable(BR.detail, detail);
        }

        @Override
        public boolean onLongClick(View v) {
            mCallback.onHolderLongClick(this, v);
            // Returning true consumes the long press, so no click also opens the web page.
            return true;
        }

        @Override
        public void onClick(View v) {
            mCallback.onHolderClick(this, v);
        }
    }

    /**
     * Builds a fresh Intent carrying only the template id and title, so no department id is
     * passed.
     */
    public static Intent newIntent(final Context context, long templateId, String title) {
        return new Intent(context, TemplateInProgressDetailActivity.class)
                .putExtra(PARAMS_TEMPLATE_ID, templateId)
                .putExtra(PARAMS_TEMPLATE_TITLE, title);
    }

    /**
     * Retargets the given Intent to this screen and adds the id and title, keeping whatever extras
     * it already had, such as departId.
     */
    public static Intent newIntent(final Intent intent, final Context context, long templateId, String title) {
        return intent.setClass(context, TemplateInProgressDetailActivity.class)
                .putExtra(PARAMS_TEMPLATE_ID, templateId)
                .putExtra(PARAMS_TEMPLATE_TITLE, title);
    }
}
