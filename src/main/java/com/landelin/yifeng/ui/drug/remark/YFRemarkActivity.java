/*
 * Lists the doctor's remarks from the server and lets the doctor pick, add or delete one. The
 * first fetch, an add and a delete all go through load, and the answer of the newest call replaces
 * mRemarks, redraws the adapter and is mirrored into the remark table. The table writes run on an
 * io thread through save. Picking a remark records when it was used, returns its text as the
 * activity result and finishes. mRemarks is shared by the adapter and showRemarks, and it changes
 * only when the newest load succeeds with data.
 */
package com.landelin.yifeng.ui.drug.remark;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landelin.yifeng.R;
import com.landelin.yifeng.core.YFPharmacy;
import com.landelin.yifeng.databinding.YfActivityRemarkBinding;
import com.landelin.yifeng.ui.Presenter;
import com.landelin.yifeng.ui.Viewer;
import com.landelin.yifeng.ui.YFBaseActivity;
import com.landelin.yifeng.view.YFInputDialogBuilder;
import com.landelin.yifeng.work.ValueUtils;
import com.landelin.yifeng.work.YFRequestCallback;
import com.landelin.yifeng.work.pojo.YFRemark;
import com.landelin.yifeng.work.pojo.YFRemarkResponse;
import com.landelin.yifeng.work.provider.db.YFDaoAlias;
import com.landelin.yifeng.work.provider.db.YFDatabaseHelper;
import com.landelin.yifeng.work.provider.db.YFRemarkDao;
import com.landelin.yifeng.work.service.YFRemarkService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;

/**
 * 常用备注: the doctor's remarks from the server. A tap returns the remark as EXTRA_REMARK, a long
 * press deletes it, and the add text writes a new one. The remarks are kept in the local table,
 * whose most recently used ones the remark view offers as labels.
 */
public class YFRemarkActivity extends YFBaseActivity<Presenter<Viewer>> {

    /**
     * Key under which pick puts the chosen remark's text in the result intent.
     */
    public static final String EXTRA_REMARK = "EXTRA_REMARK";
    private static final String TAG = "YFRemarkActivity";

    private YfActivityRemarkBinding mBinding;
    /**
     * Backing list of RemarkAdapter: showRemarks clears and refills it, and onBindViewHolder reads
     * it by position.
     */
    private final List<YFRemark> mRemarks = new ArrayList<>();
    private RemarkAdapter mAdapter;
    private YFRemarkService mService;
    /** The last load sent: an earlier one's answer, if it comes after, holds no remark added since. */
    private Call<YFRemarkResponse> mLoad;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.yf_activity_remark);
        setTitle(R.string.yf_remark_title);
        mService = YFPharmacy.createService(YFRemarkService.class);
        mAdapter = new RemarkAdapter();
        mBinding.yfRvRemark.setLayoutManager(new LinearLayoutManager(this));
        mBinding.yfRvRemark.setAdapter(mAdapter);
        mBinding.yfTvAddRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddDialog();
            }
        });
        // The first fetch. The add and delete calls also answer with a YFRemarkResponse, and their
        // remarks replace the shown list in the same way.
        load(mService.remarks());
    }

    @Override
    protected Presenter<Viewer> newPresenter() {
        return new Presenter<Viewer>(this) {
        };
    }

    /**
     * Sends the call and shows the remarks it answers with, storing them in the local table.
     */
    private void load(final Call<YFRemarkResponse> call) {
        // This is recorded before the call is enqueued so the callback's identity check sees it as
        // the newest. For example, if an add is sent while the first list is still loading, the
        // first list's answer is ignored when it arrives later.
        mLoad = call;
        showLoadingDialog();
        getPresenter().enqueue(call, new YFRequestCallback<Viewer, YFRemarkResponse>(this) {
            @Override
            public void onResponse(Viewer viewer, YFRemarkResponse response) {
                // A failed answer only toasts its message. A success without data, or the answer
                // to an older call, leaves the list and the table untouched.
                if (!response.isSuccess()) {
                    viewer.showToastMessage(response.getErrMessage());
                } else if (response.getData() != null && call == mLoad) {
                    showRemarks(response.getData().getRemarks());
                }
            }

            @Override
            public void onFailure(Viewer viewer, Throwable t) {
                viewer.showToastMessage(R.string.yf_network_error);
                YFPharmacy.logW(TAG, t);
            }
        });
    }

    /**
     * Replaces the shown list with the answer and syncs the table in two io jobs: each returned
     * remark is created or updated, and every row whose id is not among them is deleted.
     */
    private void showRemarks(@Nullable final List<YFRemark> remarks) {
        mRemarks.clear();
        // With null or empty remarks the list stays empty and no upsert runs, but the delete job
        // below is still submitted, with an empty id array.
        if (!ValueUtils.isEmpty(remarks)) {
            mRemarks.addAll(remarks);
            save(new Consumer<YFRemarkDao>() {
                @Override
                public void accept(YFRemarkDao dao) {
                    for (YFRemark remark : remarks) {
                        dao.createOrUpdate(remark);
                    }
                }
            });
        }
        // Ids become strings so they can be bind arguments, with one "?" per id. For example,
        // three remarks give "id not in (?,?,?)" with three arguments.
        final String[] ids = new String[mRemarks.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = String.valueOf(mRemarks.get(i).getId());
        }
        save(new Consumer<YFRemarkDao>() {
            @Override
            public void accept(YFRemarkDao dao) {
                // The remarks that the answer no longer holds (deleted) leave the table too.
                dao.delete("id not in (" + TextUtils.join(",", Collections.nCopies(ids.length, "?")) + ")", ids);
            }
        });
        // Redraws as soon as mRemarks is replaced; the table jobs may still be running.
        mAdapter.notifyDataSetChanged();
    }

    private void save(Consumer<YFRemarkDao> work) {
        // Flowable.just evaluates its argument at once, so the DAO lookup runs on the calling
        // thread and only the work runs on Schedulers.io. The subscription is not kept.
        Flowable.just((YFRemarkDao) YFDatabaseHelper.get(YFDaoAlias.YFREMARK))
                .subscribeOn(Schedulers.io())
                .subscribe(work);
    }

    private void showAddDialog() {
        // The entry is limited to 50 characters. An empty entry only toasts; any other text is
        // sent through load, whose answer replaces the list.
        new YFInputDialogBuilder(this)
                .setTitle(R.string.yf_remark_add)
                .setMaxLength(50)
                .setPositiveButton(R.string.yf_sure, new YFInputDialogBuilder.YFOnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, String content) {
                        if (ValueUtils.isEmpty(content)) {
                            showToastMessage(R.string.yf_remark_empty);
                        } else {
                            load(mService.addRemark(content));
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

    private void pick(final YFRemark remark) {
        // The time is taken before the async write so the stored value is the tap's time. The
        // activity finishes without waiting for that write.
        final long now = System.currentTimeMillis();
        save(new Consumer<YFRemarkDao>() {
            @Override
            public void accept(YFRemarkDao dao) {
                dao.updateUsed(remark.getId(), now);
            }
        });
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_REMARK, remark.getRemark()));
        finish();
    }

    private void delete(final YFRemark remark) {
        // Nothing is sent unless the doctor confirms. The delete answer then flows through load
        // like any other list answer.
        new AlertDialog.Builder(this)
                .setMessage(R.string.yf_remark_delete)
                .setNegativeButton(R.string.yf_cancel, null)
                .setPositiveButton(R.string.yf_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        load(mService.deleteRemark(remark.getId()));
                    }
                })
                .show();
    }

    /**
     * One simple_list_item_1 row per entry of mRemarks; that layout's root is the TextView being
     * cast.
     */
    private class RemarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Captured as final, so the listeners act on the remark bound at this position when
            // the row was bound.
            final YFRemark remark = mRemarks.get(position);
            ((TextView) holder.itemView).setText(remark.getRemark());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(remark);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    delete(remark);
                    // Returning true consumes the long press so the row's click, which would pick
                    // the remark, does not also fire.
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return mRemarks.size();
        }
    }
}
