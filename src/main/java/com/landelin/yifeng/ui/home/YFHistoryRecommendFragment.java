/*
 * Shows a paged list of YFDrug entries through YFHistoryRecommendAdapter in one of two modes,
 * picked by the "type" argument: "history", or any other value. The mode sets the source code
 * handed to the adapter, the empty-state text and the first argument of each load-more request.
 * The host fills the list with setDrugList, and the scroll listener asks it for the next page
 * through YFFragmentLoadMoreListener. appendDrugList then delivers that page and clears the
 * in-flight flag. No presenter is created.
 */
package com.landelin.yifeng.ui.home;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landelin.yifeng.R;
import com.landelin.yifeng.adapter.YFHistoryRecommendAdapter;
import com.landelin.yifeng.databinding.YfFragmentHistoryRecommendBinding;
import com.landelin.yifeng.ui.Presenter;
import com.landelin.yifeng.ui.YFBaseFragment;
import com.landelin.yifeng.work.ValueUtils;
import com.landelin.yifeng.work.pojo.YFDrug;
import com.landelin.yifeng.work.provider.po.YFDrugItem;

import java.util.ArrayList;
import java.util.List;

public class YFHistoryRecommendFragment extends YFBaseFragment {
    private YfFragmentHistoryRecommendBinding mBinding;
    private YFHistoryRecommendAdapter mAdapter;

    /**
     * Set in onCreate from the arguments; stays false when there are no arguments or when type is
     * not "history".
     */
    private boolean isHistoryMode;
    private boolean hasMore = true;
    private int mPage = 1;
    private boolean isLoading = false;

    private YFFragmentLoadMoreListener mLoadMoreCallBack;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.yf_fragment_history_recommend, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBinding.yfHistoryDrugRv.setHasFixedSize(true);
        mBinding.yfHistoryDrugRv.setNestedScrollingEnabled(true);
        mBinding.yfHistoryDrugRv.getLayoutManager().setAutoMeasureEnabled(false);
        // mAdapter was built in onCreate, which runs before this, so it can be attached here
        // together with the fragment manager.
        mBinding.yfHistoryDrugRv.setAdapter(mAdapter);
        mAdapter.setFragmentManager(getFragmentManager());
        mAdapter.setNeedLoading(false);
        mBinding.yfHistoryDrugRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1) {
                    // The same paging rule as the order list applies: one request at a time, and
                    // only while more pages exist. The first argument is 0 in history mode and 2
                    // otherwise, and mPage goes from 1 to 2 on the first request.
                    if (mLoadMoreCallBack != null && hasMore && !isLoading) {
                        mAdapter.setNeedLoading(true);
                        mPage++;
                        isLoading = true;
                        mLoadMoreCallBack.onScrollToEnd(isHistoryMode ? 0 : 2, mPage);
                    } else {
                        mAdapter.setNeedLoading(false);
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        if (!isHistoryMode) {
            mBinding.yfTvEmpty.setText(R.string.yf_depart_drug_list_empty_tip);
        } else {
            mBinding.yfTvEmpty.setText(R.string.yf_drug_list_empty_tip);
        }
    }

    /**
     * The mode is read before the view is built, because the adapter's source code and the empty
     * text chosen in onViewCreated both depend on it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String type = bundle.getString("type");
            isHistoryMode = "history".equals(type);
        }
        mAdapter = new YFHistoryRecommendAdapter(getActivity(), isHistoryMode ? YFDrugItem.Source.HISTORY.code : YFDrugItem.Source.DEPARTMENT.code);
    }

    /**
     * Replaces the list and restarts paging at page 1; an empty list also hides the RecyclerView,
     * and a non-empty one shows it again. A call made before the view exists is dropped.
     */
    public void setDrugList(List<YFDrug> drugList) {
        if (mBinding == null) return;
        mPage = 1;
        hasMore = true;
        if (drugList == null) {
            drugList = new ArrayList<>();
        }
        if (ValueUtils.isEmpty(drugList)) {
            mBinding.yfTvEmptyLayout.setVisibility(View.VISIBLE);
            mBinding.yfHistoryDrugRv.setVisibility(View.GONE);
        } else {
            mBinding.yfTvEmptyLayout.setVisibility(View.GONE);
            mBinding.yfHistoryDrugRv.setVisibility(View.VISIBLE);
        }
        mAdapter.setDrugList(drugList);
    }

    @Override
    public Presenter newPresenter() {
        return null;
    }

    public void setLoadMoreCallBack(YFFragmentLoadMoreListener loadMoreCallBack) {
        mLoadMoreCallBack = loadMoreCallBack;
    }

    /**
     * Stores whether more pages exist and allows the next scroll-triggered request; the page
     * itself goes to the adapter's appendList.
     */
    public void appendDrugList(boolean hasMore, List<YFDrug> list) {
        this.hasMore = hasMore;
        isLoading = false;
        mAdapter.appendList(list);
    }

    public void scrollToFirstItem() {
        if (mBinding != null) {
            mBinding.yfHistoryDrugRv.scrollToPosition(0);
        }
    }

    public void setScrollEnable(boolean isEnable) {
        if (mBinding != null) {
            mBinding.yfHistoryDrugRv.setNestedScrollingEnabled(isEnable);
        }
    }
}
