/*
 * Shows past recommendation orders as an expandable list: each order is a group row, its drug
 * items are its child rows, and one footer group at the end shows a load-more indicator. The host
 * pushes the first page through setRecommendOrderList and later pages through appendDrugList. The
 * fragment's scroll listener asks the host for the next page through YFFragmentLoadMoreListener.
 * The fields hasMore, mPage and isLoading are shared between that listener and the two entry
 * points. Buttons on a group row either put the order's items into the drug chest and store its
 * diagnosis locally, or save the items as a named template through the presenter; tapping a drug
 * row opens an add dialog for that drug.
 */
package com.landelin.yifeng.ui.home;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.renderscript.Int2;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.landelin.yifeng.BR;
import com.landelin.yifeng.R;
import com.landelin.yifeng.core.YFPharmacy;
import com.landelin.yifeng.core.tools.ExpandableAdapter;
import com.landelin.yifeng.databinding.YfFragmentHistoryRecommendBinding;
import com.landelin.yifeng.databinding.YfLayoutRecOrderDrugItemBinding;
import com.landelin.yifeng.databinding.YfLayoutRecommendItemGroupBinding;
import com.landelin.yifeng.databinding.YfLayoutUpToLoadMoreBinding;
import com.landelin.yifeng.ui.YFBaseFragment;
import com.landelin.yifeng.ui.drug.YFAddRecommendDialog;
import com.landelin.yifeng.view.YFInputDialogBuilder;
import com.landelin.yifeng.work.ValueUtils;
import com.landelin.yifeng.work.YFDrugChestManager;
import com.landelin.yifeng.work.pojo.YFDiagnosis;
import com.landelin.yifeng.work.pojo.YFRecommendDrug;
import com.landelin.yifeng.work.provider.db.YFDaoAlias;
import com.landelin.yifeng.work.provider.db.YFDatabaseHelper;
import com.landelin.yifeng.work.provider.db.YFDrugChestDiagnosisDao;
import com.landelin.yifeng.work.provider.po.YFDrugItem;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class YFHistoryOrderRecommendFragment extends YFBaseFragment<YFHistoryOrderRecPresenter>
        implements YFHistoryOrderRecViewer {
    private YfFragmentHistoryRecommendBinding mBinding;
    private YFOrderRecommendAdapter mAdapter;

    /**
     * Paging state: hasMore comes from the last appendDrugList call, mPage is the page last
     * requested (1 for the initial list), and isLoading blocks a second request until
     * appendDrugList reports back. setRecommendOrderList resets mPage and hasMore but leaves
     * isLoading as it is.
     */
    private boolean hasMore = true;
    private int mPage = 1;
    private boolean isLoading = false;

    /**
     * Set by the host through setLoadMoreCallBack; while it is null, reaching the bottom only
     * clears the footer's loading state.
     */
    private YFFragmentLoadMoreListener mLoadMoreCallBack;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.yf_fragment_history_recommend, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The adapter is created here, so it exists only once the view does; the footer starts
        // without its loading state.
        mAdapter = new YFOrderRecommendAdapter(getActivity(), getFragmentManager());
        mAdapter.setNeedLoading(false);
        mBinding.yfHistoryDrugRv.setHasFixedSize(true);
        mBinding.yfHistoryDrugRv.setNestedScrollingEnabled(true);
        mBinding.yfHistoryDrugRv.getLayoutManager().setAutoMeasureEnabled(false);
        mBinding.yfHistoryDrugRv.setAdapter(mAdapter);

        mBinding.yfHistoryDrugRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Acts only when scrolling has stopped and the very last adapter item is fully
                // visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1) {
                    // Requests the next page only when a listener is set, more pages exist and no
                    // request is in flight. Example: after the initial list mPage is 1, so the
                    // first request sends onScrollToEnd(1, 2) and holds isLoading at true until
                    // appendDrugList arrives. The first argument is fixed at 1 in this fragment.
                    if (mLoadMoreCallBack != null && hasMore && !isLoading) {
                        mAdapter.setNeedLoading(true);
                        mPage++;
                        isLoading = true;
                        mLoadMoreCallBack.onScrollToEnd(1, mPage);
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
    }

    /**
     * Replaces the whole list and restarts paging at page 1. A call made before onCreateView has
     * bound the view is dropped, and a null list is treated as empty so that the empty-state
     * layout shows.
     */
    public void setRecommendOrderList(List<YFRecommendDrug> drugList) {
        if (mBinding == null) return;
        mPage = 1;
        hasMore = true;
        if (drugList == null) {
            drugList = new ArrayList<>();
        }
        mBinding.yfTvEmptyLayout.setVisibility(ValueUtils.isEmpty(drugList) ? View.VISIBLE : View.GONE);// 问诊单列表为空
        mAdapter.setRecommendDrugList(drugList);
    }

    @Override
    public YFHistoryOrderRecPresenter newPresenter() {
        return new YFHistoryOrderRecPresenter(this);
    }

    public void setLoadMoreCallBack(YFFragmentLoadMoreListener loadMoreCallBack) {
        mLoadMoreCallBack = loadMoreCallBack;
    }

    /**
     * Called by the host with the page requested through onScrollToEnd. It records whether more
     * pages exist and frees the scroll listener for the next request; a null list changes only
     * these two flags.
     */
    public void appendDrugList(boolean hasMore, List<YFRecommendDrug> list) {
        this.hasMore = hasMore;
        isLoading = false;
        mAdapter.appendDrugList(list);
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

    /**
     * One group per YFRecommendDrug, with that order's getItems() as its children, plus an extra
     * footer group at index size(). It also handles clicks from both group and drug rows.
     */
    class YFOrderRecommendAdapter extends ExpandableAdapter<YFOrderRecommendAdapter.RecommendOrderViewHolder>
            implements YFRecommendItemHandler {

        // group view type of the trailing load-more footer
        private static final int TYPE_LOADMORE = 1;
        private Context mContext;
        private LayoutInflater mInflater;
        private List<YFRecommendDrug> mRecommendDrugList;
        private FragmentManager mFragmentManager;
        /**
         * Created on the first saveDiagnosis call that gets a non-empty string.
         */
        private Gson mGson;

        /**
         * Drives the footer's loading indicator; every change rebinds the whole list.
         */
        private boolean isNeedLoading = true;

        public YFOrderRecommendAdapter(Context context, FragmentManager fragmentManager) {
            this.mContext = context;
            this.mInflater = LayoutInflater.from(context);
            this.mRecommendDrugList = new ArrayList<>();
            this.mFragmentManager = fragmentManager;
        }

        @Override
        public RecommendOrderViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
            YfLayoutRecOrderDrugItemBinding binding = DataBindingUtil.inflate(mInflater,
                    R.layout.yf_layout_rec_order_drug_item, parent, false);
            return new RecommendOrderViewHolder(binding);
        }

        @Override
        public RecommendOrderViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
            // The footer holder gets no handler, so taps on it do nothing; order rows get this
            // adapter so their button clicks reach onRecGroupClick.
            if (viewType == TYPE_LOADMORE) {
                YfLayoutUpToLoadMoreBinding binding = DataBindingUtil.inflate(mInflater,
                        R.layout.yf_layout_up_to_load_more, parent, false);
                return new RecommendOrderViewHolder(binding);
            } else {
                YfLayoutRecommendItemGroupBinding binding = DataBindingUtil.inflate(mInflater,
                        R.layout.yf_layout_recommend_item_group, parent, false);
                return new RecommendOrderViewHolder(binding, this);
            }
        }

        @Override
        public void onBindGroupViewHolder(RecommendOrderViewHolder holder, int position) {
            int viewType = getGroupViewType(position);
            if (viewType == TYPE_LOADMORE) {
                ((YfLayoutUpToLoadMoreBinding) holder.mBinding).setIsLoading(isNeedLoading);
            } else {
                // Group positions below size() index straight into the order list; the bound text
                // is ValueUtils.getCreatedStr applied to the order's getCreated value.
                YFRecommendDrug recommendDrug = mRecommendDrugList.get(position);
                String createdStr = ValueUtils.getCreatedStr(recommendDrug.getCreated());
                ((YfLayoutRecommendItemGroupBinding) holder.mBinding).setRecDrug(createdStr);
            }
        }

        @Override
        public void onBindChildViewHolder(RecommendOrderViewHolder holder, int groupPosition, int childPosition) {
            // getChildCount gives the footer group no children, so groupPosition here refers to an
            // order. Each drug row binds its YFDrugItem and this adapter as its handler.
            YfLayoutRecOrderDrugItemBinding binding = (YfLayoutRecOrderDrugItemBinding) holder.mBinding;
            binding.setDrug(mRecommendDrugList.get(groupPosition).getItems().get(childPosition));
            binding.setHandler(this);
        }

        /**
         * Opens the add dialog only when drug.isOOS() is false, tagged with the
         * HISTORY_PRESCRIPTION source code; otherwise it shows the yf_stupid_tips toast. A result
         * code of 0 with a drug in the result bundle copies that drug's collected flag onto this
         * row's item and rebinds the list so the change shows.
         */
        @Override
        public void onRecDrugClick(final YFDrugItem drug) {
            if (!drug.isOOS())
                YFAddRecommendDialog.show(mFragmentManager, drug, YFDrugItem.Source.HISTORY_PRESCRIPTION.code, null).setCallback(new YFAddRecommendDialog.YFDialogCallback() {
                    @Override
                    public void onResult(int resultCode, Bundle data) {
                        if (resultCode == 0) {
                            YFDrugItem drugItem = YFAddRecommendDialog.getDrugItem(data);
                            if (drugItem != null) {
                                drug.setCollected(drugItem.isCollected());
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            else Toast.makeText(mContext, R.string.yf_stupid_tips, Toast.LENGTH_SHORT).show();
        }

        /**
         * Handles the two buttons on an order row. The flat adapter position is mapped through
         * findPosition; the code acts only when y is negative, and then uses x as the index of the
         * order whose items are taken.
         */
        @Override
        public void onRecGroupClick(RecyclerView.ViewHolder holder, View v) {
            final int groupPosition = holder.getAdapterPosition();
            Int2 pos = findPosition(groupPosition);
            if (pos.y < 0) {
                YFRecommendDrug drug = mRecommendDrugList.get(pos.x);
                final List<YFDrugItem> items = mRecommendDrugList.get(pos.x).getItems();

                // Every item is marked with the HISTORY_PRESCRIPTION source before the whole order
                // goes into the drug chest; the order's diagnosis is then stored in the
                // background.
                if (v.getId() == R.id.yf_tv_continue_chest) {
                    for (YFDrugItem item : items) {
                        item.setSource(YFDrugItem.Source.HISTORY_PRESCRIPTION.code);
                    }
                    YFDrugChestManager.put(items);
                    Toast.makeText(mContext, R.string.yf_add_success, Toast.LENGTH_SHORT).show();

                    saveDiagnosis(drug.getDiagnosis());
                } else if (v.getId() == R.id.yf_tv_save_to_set) {
                    // Logs the SaveAsMC event, then asks for a template name of at most 20
                    // characters. An empty name only shows a toast; a non-empty one is passed with
                    // the order's items to the presenter's toDrugTemplate.
                    YFPharmacy.writeEventLog("SaveAsMC");
                    new YFInputDialogBuilder(mContext)
                            .setInputHint("请输入用药套餐名称")
                            .setTitle("保存为套餐")
                            .setMaxLength(20)
                            .setPositiveButton(R.string.yf_sure, new YFInputDialogBuilder.YFOnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, String content) {
                                    if (ValueUtils.isEmpty(content)) {
                                        YFHistoryOrderRecommendFragment.this.showToastMessage("请填写套餐名称");
                                    } else {
                                        getPresenter().toDrugTemplate(content, items);
                                    }
                                }
                            })
                            .setNegativeButton(R.string.yf_cancel, new YFInputDialogBuilder.YFOnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, String content) {
                                }
                            })
                            .show();
                }
            }
        }


        @Override
        public int getChildCount(int groupPosition) {
            // The footer group at index size() has no children; every other group has one child
            // per drug item of its order.
            if (groupPosition == mRecommendDrugList.size()) {
                return 0;
            } else {
                return mRecommendDrugList.get(groupPosition).getItems().size();
            }
        }

        @Override
        public int getGroupCount() {
            // One extra group for the footer, except when the list is empty, where no footer is
            // shown. Example: 3 orders give 4 groups, with indices 0 to 2 for orders and 3 for the
            // footer.
            if (mRecommendDrugList.size() == 0) return 0;
            return mRecommendDrugList.size() + 1;
        }

        @Override
        public int getGroupViewType(int position) {
            // Only the footer index gets TYPE_LOADMORE; order groups use the base class type.
            if (position == mRecommendDrugList.size()) {
                return TYPE_LOADMORE;
            } else {
                return super.getGroupViewType(position);
            }
        }

        /**
         * Keeps the given list object itself rather than a copy, so later appendDrugList calls add
         * to that same list.
         */
        public void setRecommendDrugList(List<YFRecommendDrug> recommendDrugList) {
            this.mRecommendDrugList = recommendDrugList;
            notifyDataSetChanged();
        }

        /**
         * A null page is ignored. Otherwise the new orders go after the current ones and the list
         * is rebound, which moves the footer to the new end.
         */
        public void appendDrugList(List<YFRecommendDrug> list) {
            if (list == null) return;
            mRecommendDrugList.addAll(list);
            notifyDataSetChanged();
        }

        public void setNeedLoading(boolean isNeedLoading) {
            this.isNeedLoading = isNeedLoading;
            notifyDataSetChanged();
        }

        public void saveDiagnosis(String diagnosis) {
            if (ValueUtils.isEmpty(diagnosis)) return;
            if (mGson == null) {
                mGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            }
            // Parsing and the database writes run on the RxJava io scheduler, so the calling
            // thread does not wait for them; the subscriber does not use the returned -1.
            Flowable.just(diagnosis).map(new Function<String, Long>() {
                @Override
                public Long apply(String s) throws Exception {
                    List<YFDiagnosis> list = mGson.fromJson(s, new TypeToken<ArrayList<YFDiagnosis>>() {
                    }.getType());

                    if (!ValueUtils.isEmpty(list)) {
                        YFDrugChestDiagnosisDao diagnosisDao = (YFDrugChestDiagnosisDao) YFDatabaseHelper.get(YFDaoAlias.YFDRUG_CHEST_DIAGNOSIS);
                        for (YFDiagnosis diag : list) {
                            diagnosisDao.createOrUpdate(diag);
                        }
                    }
                    return -1L;
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }

        /**
         * Serves all three row layouts. Each holder sets itself as its binding's clickListener
         * variable, but it forwards clicks only when a handler was given, and only order group
         * rows are built with one.
         */
        class RecommendOrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private ViewDataBinding mBinding;
            private YFRecommendItemHandler mHandler;

            public RecommendOrderViewHolder(ViewDataBinding binding) {
                super(binding.getRoot());
                this.mBinding = binding;
                this.mBinding.setVariable(BR.clickListener, this);
            }

            public RecommendOrderViewHolder(ViewDataBinding binding, YFRecommendItemHandler handler) {
                super(binding.getRoot());
                this.mHandler = handler;
                this.mBinding = binding;
                this.mBinding.setVariable(BR.clickListener, this);
            }

            @Override
            public void onClick(View v) {
                if (mHandler != null) {
                    mHandler.onRecGroupClick(this, v);
                }
            }
        }
    }
}
