/*
 * Lists the doctor's drug templates from the server with paging. load(page) fetches one page,
 * mLoading prevents overlapping loads started by the scroll listener, and mPage and mHasMore
 * record how far the list goes. A save or a delete goes through change and, on success, reloads
 * page 1, which replaces the list. Adding opens the template search for a result, then asks for a
 * name and saves the returned drugs. A tap tags a template's drugs with the template source and
 * puts them in the drug chest.
 */
package com.landelin.yifeng.ui.template;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landelin.yifeng.R;
import com.landelin.yifeng.core.YFPharmacy;
import com.landelin.yifeng.databinding.YfLayoutDrugTemplateBinding;
import com.landelin.yifeng.ui.Presenter;
import com.landelin.yifeng.ui.Viewer;
import com.landelin.yifeng.ui.YFBaseActivity;
import com.landelin.yifeng.ui.search.YFTemplateSearchActivity;
import com.landelin.yifeng.view.YFInputDialogBuilder;
import com.landelin.yifeng.work.ValueUtils;
import com.landelin.yifeng.work.YFDrugChestManager;
import com.landelin.yifeng.work.YFRequestCallback;
import com.landelin.yifeng.work.pojo.YFDrugTemplate;
import com.landelin.yifeng.work.pojo.YFDrugTemplateBody;
import com.landelin.yifeng.work.pojo.YFDrugTemplateData;
import com.landelin.yifeng.work.pojo.YFDrugTemplateResponse;
import com.landelin.yifeng.work.pojo.YFResponse;
import com.landelin.yifeng.work.provider.po.YFDrugItem;
import com.landelin.yifeng.work.service.YFDrugTemplateService;

import java.util.ArrayList;
import java.util.List;

/**
 * 用药套餐: the doctor's drug templates, page by page. A tap puts a template's drugs in the drug
 * chest, a long press deletes it, and the add text picks drugs in the template search and saves
 * them under a name.
 */
public class YFDrugTemplateActivity extends YFBaseActivity<Presenter<Viewer>> {

    private static final String TAG = "YFDrugTemplateActivity";
    /**
     * Request code for the template search, checked in onActivityResult.
     */
    private static final int REQ_ADD_DRUGS = 100;

    private YfLayoutDrugTemplateBinding mBinding;
    private YFDrugTemplateAdapter mAdapter;
    private YFDrugTemplateService mService;
    /**
     * Advanced only on a successful answer with data. For example, if page 2 is loaded and page 3
     * fails, mPage stays 2 and the next scroll to the bottom asks for page 3 again.
     */
    private int mPage = 1;
    /**
     * False until the first answer, so the scroll listener loads nothing before page 1 arrives.
     */
    private boolean mHasMore;
    /**
     * Set only by load, not by change, so a save or delete in progress does not block paging.
     */
    private boolean mLoading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.yf_layout_drug_template);
        setTitle(R.string.yf_drug_template);
        mService = YFPharmacy.createService(YFDrugTemplateService.class);
        mAdapter = new YFDrugTemplateAdapter();
        mBinding.yfRvList.setLayoutManager(new LinearLayoutManager(this));
        mBinding.setAdapter(mAdapter);
        mBinding.yfRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false at the bottom. onScrolled fires on every scroll
                // step, so mLoading keeps it to one request at a time.
                if (mHasMore && !mLoading && !recyclerView.canScrollVertically(1)) {
                    load(mPage + 1);
                }
            }
        });
        mBinding.yfTvAddTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(YFTemplateSearchActivity.newIntent(YFDrugTemplateActivity.this,
                        new ArrayList<YFDrugItem>()), REQ_ADD_DRUGS);
            }
        });
        mBinding.yfTvNetIa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry bar shown after a failure always reloads page 1, which replaces the
                // list.
                load(1);
            }
        });
        load(1);
    }

    @Override
    protected Presenter<Viewer> newPresenter() {
        return new Presenter<Viewer>(this) {
        };
    }

    /**
     * Page 1 replaces the list; later pages are appended.
     */
    private void load(final int page) {
        mLoading = true;
        showLoadingDialog();
        getPresenter().enqueue(mService.loadTemplates(page), new YFRequestCallback<Viewer, YFDrugTemplateResponse>(this) {
            @Override
            public void onResponse(Viewer viewer, YFDrugTemplateResponse response) {
                // Cleared on any answer, including an unsuccessful one, so scrolling can request
                // again.
                mLoading = false;
                mBinding.yfTvNetIa.setVisibility(View.GONE);
                YFDrugTemplateData data = response.getData();
                if (!response.isSuccess()) {
                    viewer.showToastMessage(response.getErrMessage());
                } else if (data != null) {
                    // Page, hasMore and templates are updated together, and only when the answer
                    // succeeded with data.
                    mPage = page;
                    mHasMore = data.isHasMore();
                    // Page 1 replaces the list; later pages are appended.
                    mAdapter.setTemplates(page == 1, data.getTemplates());
                }
                // Computed after either branch, so an unsuccessful first load with nothing listed
                // shows the empty text.
                mBinding.yfTvEmpty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Viewer viewer, Throwable t) {
                mLoading = false;
                // A network failure shows the retry bar and leaves mPage and mHasMore as they
                // were.
                mBinding.yfTvNetIa.setVisibility(View.VISIBLE);
                YFPharmacy.logW(TAG, t);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search or a result without data is ignored.
        if (requestCode == REQ_ADD_DRUGS && resultCode == RESULT_OK && data != null) {
            List<YFDrugItem> items = YFTemplateSearchActivity.getData(data);
            // An empty pick asks for no name and saves nothing.
            if (!ValueUtils.isEmpty(items)) {
                askName(items);
            }
        }
    }

    private void askName(final List<YFDrugItem> items) {
        new YFInputDialogBuilder(this)
                .setInputHint("请输入用药套餐名称")
                .setTitle("保存为套餐")
                .setMaxLength(20)
                .setPositiveButton(R.string.yf_sure, new YFInputDialogBuilder.YFOnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, String content) {
                        // An empty name only toasts; nothing is sent.
                        if (ValueUtils.isEmpty(content)) {
                            showToastMessage("请填写套餐名称");
                        } else {
                            YFDrugTemplateBody body = new YFDrugTemplateBody();
                            body.setName(content);
                            body.setItems(items);
                            // The save goes through change, which reloads page 1 on success so the
                            // new template is listed.
                            change(mService.toTemplate(body));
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

    /**
     * Sends a save or a delete, then reloads the first page.
     */
    private void change(retrofit2.Call<YFResponse> call) {
        // Unlike load, this does not touch mLoading, and a failure here does not show the retry
        // bar.
        showLoadingDialog();
        getPresenter().enqueue(call, new YFRequestCallback<Viewer, YFResponse>(this) {
            @Override
            public void onResponse(Viewer viewer, YFResponse response) {
                if (response.isSuccess()) {
                    // Reloading page 1 refreshes the whole list after the change.
                    load(1);
                } else {
                    viewer.showToastMessage(response.getErrMessage());
                }
            }

            @Override
            public void onFailure(Viewer viewer, Throwable t) {
                viewer.showToastMessage(R.string.yf_network_error);
                YFPharmacy.logW(TAG, t);
            }
        });
    }

    private void useTemplate(YFDrugTemplate template) {
        List<YFDrugItem> items = template.getItems();
        // A template with no drugs does nothing and shows no toast.
        if (ValueUtils.isEmpty(items)) {
            return;
        }
        for (YFDrugItem item : items) {
            // Each drug is tagged with the template source before it goes to the chest.
            item.setSource(YFDrugItem.Source.DRUG_TEMPLATE.code);
        }
        YFDrugChestManager.put(items);
        showToastMessage(R.string.yf_add_success);
    }

    private void deleteTemplate(final YFDrugTemplate template) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.yf_drug_template_delete)
                .setNegativeButton(R.string.yf_cancel, null)
                .setPositiveButton(R.string.yf_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete is sent only after confirmation, and goes through change like
                        // a save.
                        change(mService.deleteTemplate(template.getId()));
                    }
                })
                .show();
    }

    public class YFDrugTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<YFDrugTemplate> mTemplates = new ArrayList<>();

        /**
         * Replace clears the list first, and a null list then leaves it empty. For example, page 1
         * with 10 templates followed by page 2 with 10 gives 20 rows.
         */
        void setTemplates(boolean replace, @Nullable List<YFDrugTemplate> templates) {
            if (replace) {
                mTemplates.clear();
            }
            if (templates != null) {
                mTemplates.addAll(templates);
            }
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Two-line row: text1 holds the name and text2 the description.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final YFDrugTemplate template = mTemplates.get(position);
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(template.getName());
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(template.getDescStr());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    useTemplate(template);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    deleteTemplate(template);
                    // Returning true consumes the long press so the row's click, which would use
                    // the template, does not also fire.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return mTemplates.size();
        }
    }
}
