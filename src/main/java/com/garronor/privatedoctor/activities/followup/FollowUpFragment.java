/*
 * Shows a patient's follow-up plans, with an empty-state row and a footer that holds the add
 * actions. When the view is created, the presenter delivers the cached plans, and on every resume
 * it fetches them from the server. Each result replaces mPatientFollows through onGotFollowUp. The
 * adapter always shows one more row than there are plans, or two rows when there are none. Holders
 * forward clicks through ViewHolderCallback to the adapter, which opens a plan's web page or
 * dispatches on the clicked view's id to add a plan manually or automatically.
 */
package com.garronor.privatedoctor.activities.followup;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.dal.pojo.followup.PatientFollowUp;
import com.garronor.privatedoctor.BR;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ui.relative.multi.ViewHolderCallback;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.databinding.FragmentFollowUpBinding;
import com.garronor.privatedoctor.main.base.BaseFragment;
import com.landelin.yifeng.work.ValueUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 随访
 *
 * 两种交互:
 * 1. 添加随访，有两个入口，手工添加走 {@link TemplateCenterActivity}#newIntent; 自动添加启动远程 web 页面。
 * 2. 所有随访，走 web 页面
 */
public class FollowUpFragment extends BaseFragment<FollowUpFragmentPresenter> implements FollowUpFragmentViewer {

    /**
     * Row view types. TYP_FOOTER is also the fallback layout for any other type in
     * onCreateViewHolder.
     */
    private static final int TYP_NORMAL = 1;
    private static final int TYP_EMPTY = 2;
    private static final int TYP_FOOTER = 3;

    private FragmentFollowUpBinding mBinding;
    private FollowUpAdapter mAdapter;
    private List<PatientFollowUp> mPatientFollows = new ArrayList<>();

    /**
     * Both ids are -1 when arguments are missing or lack the key; the presenter then sends no
     * department.
     */
    private long mPatientId;
    private long mDepartId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (null != args) {
            mPatientId = args.getLong("patientId", -1l);
            mDepartId = args.getLong("departId", -1l);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_follow_up, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBinding.rvFollowUp.setAdapter(mAdapter = new FollowUpAdapter());
        // The cached plans appear at once; the server refresh follows in onResume, which runs
        // after this.
        getPresenter().loadLocalFollowUps();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list reloads on returning from the add screens.
        getPresenter().loadPatientFollowUp(mPatientId, mDepartId);
    }

    @Override
    protected FollowUpFragmentPresenter newPresenter() {
        return new FollowUpFragmentPresenter(this);
    }

    @Override
    public void onGotFollowUp(List<PatientFollowUp> follows) {
        mPatientFollows.clear();
        // A null list is treated as empty, so the adapter shows the empty row plus the footer.
        if (null != follows) mPatientFollows.addAll(follows);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteSuccess(PatientFollowUp follow) {
        // Removal matches the plan object by equals and changes nothing if it is absent.
        mPatientFollows.remove(follow);
        mAdapter.notifyDataSetChanged();
    }

    private class FollowUpAdapter extends RecyclerView.Adapter<FollowUpViewHolder> implements ViewHolderCallback {

        /**
         * The inflater is taken from the fragment's context when the adapter is built in
         * onViewCreated.
         */
        private LayoutInflater mInflater = LayoutInflater.from(getContext());

        @Override
        public FollowUpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layoutID;
            switch (viewType) {
                case TYP_NORMAL:
                    layoutID = R.layout.layout_patient_follow_up_item;
                    break;
                case TYP_EMPTY:
                    layoutID = R.layout.layout_patient_follow_up_empty;
                    break;
                default:
                    layoutID = R.layout.layout_patient_follow_up_footer;
                    break;
            }
            ViewDataBinding dataBinding = DataBindingUtil.inflate(mInflater, layoutID, parent, false);
            return new FollowUpViewHolder(dataBinding, this);
        }

        @Override
        public void onBindViewHolder(FollowUpViewHolder holder, int position) {
            // Only plan rows take data; the empty and footer layouts bind nothing.
            if (getItemViewType(position) == TYP_NORMAL) {
                holder.fillData(mPatientFollows.get(position));
            }
        }

        @Override
        public void onHolderClick(RecyclerView.ViewHolder holder, View targetView) {
            int position = holder.getAdapterPosition();
            // Non-plan rows fall through to the switch on the clicked view's id, so those ids must
            // sit in the empty or footer layouts; other ids do nothing.
            if (position != RecyclerView.NO_POSITION && getItemViewType(position) == TYP_NORMAL) {
                String url = mPatientFollows.get(position).getUrl();
                WebCommonActivity.newBuilder(getContext(), url)
                        .setDeptId(mDepartId).start();
            } else {
                switch (targetView.getId()) {
                    case R.id.tv_add_follow_up: {
                        //手工添加
                        startActivity(TemplateCenterActivity.newIntent(getContext(), mPatientId, mDepartId));
                        break;
                    }
                    case R.id.tv_auto_add_follow_up: {
                        // 自动添加
                        String url = "/page/assistant/index";
                        WebCommonActivity.newBuilder(getContext())
                                .setUrl(url).setDeptId(mDepartId).start();
                        break;
                    }
                }
            }
        }

        @Override
        public void onHolderLongClick(RecyclerView.ViewHolder holder, View targetView) {
        }

        @Override
        public int getItemCount() {
            // For example, with no plans there are 2 rows (empty and footer); with 3 plans there
            // are 4 rows, and the footer is at position 3.
            return ValueUtils.isEmpty(mPatientFollows) ? 2 : mPatientFollows.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // This mirrors getItemCount: when the list is empty, position 0 is the empty row and
            // position 1 is the footer; otherwise the footer is the row just past the last plan.
            if (ValueUtils.isEmpty(mPatientFollows)) {
                if (position == 0) {
                    return TYP_EMPTY;
                } else {
                    return TYP_FOOTER;
                }
            } else {
                if (position == mPatientFollows.size()) {
                    return TYP_FOOTER;
                } else {
                    return TYP_NORMAL;
                }
            }
        }
    }

    private static class FollowUpViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private ViewDataBinding mItemBinding;
        private ViewHolderCallback mCallback;

        public FollowUpViewHolder(ViewDataBinding binding, ViewHolderCallback callback) {
            super(binding.getRoot());
            mItemBinding = binding;
            mCallback = callback;
            // The holder is bound as both onClick and longClick, so each row layout's handlers
            // call back into it and from there into the adapter.
            mItemBinding.setVariable(BR.onClick, this);
            mItemBinding.setVariable(BR.longClick, this);
        }

        @Override
        public void onClick(View v) {
            mCallback.onHolderClick(this, v);
        }

        @Override
        public boolean onLongClick(View v) {
            mCallback.onHolderLongClick(this, v);
            // Returning true consumes the long press, so it does not also count as a click.
            return true;
        }

        public void fillData(PatientFollowUp followUp) {
            // Sets the followUp binding variable, which the plan layout uses to display the row.
            mItemBinding.setVariable(BR.followUp, followUp);
        }
    }
}
