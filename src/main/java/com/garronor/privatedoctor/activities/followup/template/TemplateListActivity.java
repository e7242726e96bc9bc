/*
 * Shows a paged list of follow-up templates fetched from a server endpoint chosen by the caller,
 * in either a department style or a friend-share style. The activity reads the title, endpoint,
 * mode and department id from its intent, hands the endpoint to TemplateListPresenter, and asks
 * for the first page. Each page is appended to mTemplates through onGetTemplates. Scrolling to the
 * last fully visible row asks for the next page while the presenter reports more. Tapping a row
 * opens its URL in WebCommonActivity with the department id.
 */
package com.garronor.privatedoctor.activities.followup.template;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.dal.pojo.followup.FollowUpCenterVO;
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
 * 模板列表
 */
public class TemplateListActivity extends BaseActivity<TemplateListPresenter> implements TemplateListViewer {

    private static final String PARAMS_TITLE = "title";

    private static final String PARAMS_TARGET_API = "target_api";
    private static final String PARAMS_FRIEND_SHARE = "friend_share";

    private TemplateListAdapter mAdapter;
    /**
     * Grows page by page and is never cleared. The adapter reads positions directly from it.
     */
    private List<FollowUpCenterVO> mTemplates = new ArrayList<>();
    private FollowUpCommonListBinding mBinding;
    private boolean isFriendShare;

    /**
     * 从科室界面过来,科室id
     */
    private long mDepartId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Set after initView. This works because the adapter checks the flag only when it creates
        // holders, which happens once data is bound.
        isFriendShare = getIntent().getBooleanExtra(PARAMS_FRIEND_SHARE, false);
        setTitle(getIntent().getStringExtra(PARAMS_TITLE));
        // Must be set before loadTemplates, which sends targetApi with each page request.
        getPresenter().setTargetApi(getIntent().getStringExtra(PARAMS_TARGET_API));
        // Neither newIntent sets departId. It arrives only when the second factory is given an
        // intent that already carries it. A missing extra gives -1, which keeps the default
        // toolbar and passes -1 to the web page.
        mDepartId = getIntent().getLongExtra("departId", -1);
        if (mDepartId > 0) {
            mBaseToolbar.setBackgroundResource(R.color.dept_title_color);
        }
        getPresenter().loadTemplates();
    }

    private void initView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.follow_up_common_list);
        mBinding.rvList.setAdapter(mAdapter = new TemplateListAdapter());
        mBinding.rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // hasMore is false until the first page arrives, so no extra page is requested
                // before then.
                if(getPresenter().isHasMore()) {
                    // Casts to LinearLayoutManager, which the list layout must provide.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Example: with 20 rows, the next page is requested when scrolling stops with
                    // row index 19 fully visible.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                        getPresenter().loadTemplates();
                    }
                }
            }
        });
    }

    @Override
    protected TemplateListPresenter newPresenter() {
        return new TemplateListPresenter(this);
    }

    @Override
    public void onGetTemplates(List<FollowUpCenterVO> templates) {
        if (templates != null) {
            // Appends, so a null page adds nothing and earlier pages stay in place.
            mTemplates.addAll(templates);
        }
        mAdapter.notifyDataSetChanged();
        // The empty view is used in friend-share mode only and is inflated once. The isInflated
        // check avoids a second inflate, which a ViewStub does not allow.
        if (isFriendShare && ValueUtils.isEmpty(mTemplates) && !mBinding.vsEmpty.isInflated()) {
            View view = mBinding.vsEmpty.getViewStub().inflate();
            // 绑定变量133: 空列表的提示文字
            DataBindingUtil.bind(view)
                    .setVariable(BR.tip, "没有好友及同事的分享");
        }
    }

    private class TemplateListAdapter extends RecyclerView.Adapter<TemplateListViewHolder> implements ViewHolderCallback {

        private LayoutInflater mInflater;

        /**
         * 默认构造函数
         */
        public TemplateListAdapter() {
            mInflater = LayoutInflater.from(getContext());
        }

        @Override
        public TemplateListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // All rows use one layout, picked by mode.
            int layoutRes = isFriendShare ? R.layout.item_friend_share_follow_up : R.layout.item_department_follow_up;
            return new TemplateListViewHolder(
                    DataBindingUtil.inflate(mInflater, layoutRes, parent, false)
                    , this);
        }

        @Override
        public void onBindViewHolder(TemplateListViewHolder holder, int position) {
            holder.fillData(mTemplates.get(position));
        }

        @Override
        public int getItemCount() {
            return mTemplates.size();
        }

        @Override
        public void onHolderClick(RecyclerView.ViewHolder holder, View v) {
            // Uses the adapter position at tap time to find the template whose URL is opened.
            WebCommonActivity.newBuilder(getContext())
                    .setUrl(mTemplates.get(holder.getAdapterPosition()).getUrl())
                    .setDeptId(mDepartId)
                    .start();
        }

        /**
         * A long press does nothing, and the holder does not register a long-click handler at all.
         */
        @Override
        public void onHolderLongClick(RecyclerView.ViewHolder holder, View v) {

        }
    }

    /**
     * Binds itself as the row's click handler and forwards taps to the adapter. fillData rebinds
     * the row to a new template each time it is bound.
     */
    private static class TemplateListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ViewDataBinding mBinding;
        private ViewHolderCallback mCallback;

        public TemplateListViewHolder(ViewDataBinding v, ViewHolderCallback callback) {
            super(v.getRoot());
            mBinding = v;
            mCallback = callback;
            // 绑定变量89: 点击的处理者
            mBinding.setVariable(BR.onClick, this);
        }

        @Override
        public void onClick(View v) {
            mCallback.onHolderClick(this, v);
        }

        public void fillData(FollowUpCenterVO vo) {
            // 绑定变量128: 模板数据
            mBinding.setVariable(BR.template, vo);
        }
    }

    /**
     * Factory method
     * @param context Context
     * @param title 页面标题,区分科室和好友
     * @param targetApi 用于获取模板列表
     * @param friendShare 标志页面为好友分享
     */
    public static Intent newIntent(Context context, String title, String targetApi, boolean friendShare) {
        return new Intent(context, TemplateListActivity.class)
                .putExtra(PARAMS_TITLE, title)
                .putExtra(PARAMS_TARGET_API, targetApi)
                .putExtra(PARAMS_FRIEND_SHARE, friendShare);
    }

    /**
     * Factory method
     * @param intent 原有的intent
     * @param context Context
     * @param title 页面标题,区分科室和好友
     * @param targetApi 用于获取模板列表
     * @param friendShare 标志页面为好友分享
     */
    public static Intent newIntent(Intent intent, Context context, String title, String targetApi, boolean friendShare) {
        // Reuses the given intent, so extras it already carries, such as departId, reach this
        // screen along with the new ones.
        return intent.setClass(context, TemplateListActivity.class)
                .putExtra(PARAMS_TITLE, title)
                .putExtra(PARAMS_TARGET_API, targetApi)
                .putExtra(PARAMS_FRIEND_SHARE, friendShare);
    }
}
