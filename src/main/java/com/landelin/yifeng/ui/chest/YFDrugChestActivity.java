/*
 * Edits a drug chest and sends it as a recommendation. YFDrugChestManager holds the chest drugs.
 * mBill sorts those drugs, together with diagnoses and related recommended drugs, into groups, and
 * DrugChestAdapter reads all its counts and view types from mBill. On create the presenter loads
 * stock, related data and saved diagnoses, and a link may also load a recommendation. Each
 * presenter callback fills mBill and then calls refresh, which reads the chest again from the
 * manager and redraws. Row actions write to the manager first and then call refresh. When the
 * screen pauses it saves the chosen diagnoses, unless the chest has just been sent.
 */
package com.landelin.yifeng.ui.chest;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.landelin.yifeng.R;
import com.landelin.yifeng.adapter.callback.YFDrugClickListener;
import com.landelin.yifeng.core.tools.ExpandableAdapter;
import com.landelin.yifeng.databinding.YfActivityDrugChestBinding;
import com.landelin.yifeng.databinding.YfLayoutDrugChestAddMoreBinding;
import com.landelin.yifeng.databinding.YfLayoutDrugChestEmptyBinding;
import com.landelin.yifeng.databinding.YfLayoutDrugDiagnosisBinding;
import com.landelin.yifeng.databinding.YfLayoutDrugItemEditBinding;
import com.landelin.yifeng.databinding.YfLayoutDrugRecommendBinding;
import com.landelin.yifeng.ui.YFBaseActivity;
import com.landelin.yifeng.ui.drug.YFAddRecommendDialog;
import com.landelin.yifeng.ui.search.YFSearchActivity;
import com.landelin.yifeng.view.YFNumberPicker;
import com.landelin.yifeng.work.ValueUtils;
import com.landelin.yifeng.work.YFDrugChestManager;
import com.landelin.yifeng.work.model.YFDiagnosisModel;
import com.landelin.yifeng.work.pojo.YFDiagnosis;
import com.landelin.yifeng.work.pojo.YFDrug;
import com.landelin.yifeng.work.pojo.YFDrugRecommendData;
import com.landelin.yifeng.work.pojo.YFDrugRelatedData;
import com.landelin.yifeng.work.pojo.YFPatientRecommendData;
import com.landelin.yifeng.work.pojo.YFRecommendDrug;
import com.landelin.yifeng.work.provider.po.YFDrugItem;

import java.util.List;
import java.util.Locale;

/**
 * 处方药箱: the drugs in the chest grouped as {@link YFDrugChestBill} sorts them (out of stock,
 * short of stock, normal), the diagnoses, and the drugs recommended with them. The bar sends the
 * normal drugs and the chosen diagnoses to the patient. A link may name a patient's recommendation
 * ("prId") or recommendations ("recommendId") whose drugs are put in the chest.
 */
public class YFDrugChestActivity extends YFBaseActivity<YFDrugChestPresenter> implements YFDrugChestViewer {

    private YfActivityDrugChestBinding mBinding;
    /**
     * This state is shared by the adapter and every callback; the adapter reads it directly, so it
     * must be filled before the adapter asks for counts.
     */
    private YFDrugChestBill mBill;
    private DrugChestAdapter mAdapter;
    private YFDiagnosisAdapter mDiagnosisAdapter;
    /**
     * Set only after a successful send, so onPause stops saving diagnoses for a chest that has
     * been cleared.
     */
    private boolean mRecommended;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.yf_activity_drug_chest);
        setTitle(R.string.yf_drug_chest);
        // mBill is built before the adapter is attached, because the adapter's first count reads
        // it.
        mBill = new YFDrugChestBill(YFDrugChestManager.getDrugItemArray());
        mDiagnosisAdapter = new YFDiagnosisAdapter(this);
        mAdapter = new DrugChestAdapter();
        mBinding.yfRvList.setLayoutManager(new LinearLayoutManager(this));
        mBinding.yfRvList.setItemAnimator(null);
        mBinding.setAdapter(mAdapter);
        mBinding.setOnRecommendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recommend();
            }
        });

        // The same id list goes to the stock and related requests; diagnoses are loaded separately
        // and don't depend on the ids.
        List<Long> ids = YFDrugChestManager.getDrugIds();
        getPresenter().stock(ids);
        getPresenter().related(ids);
        getPresenter().loadDiagnosis();
        // A link without data opens the chest as it is.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String prId = uri.getQueryParameter("prId");
            String recommendId = uri.getQueryParameter("recommendId");
            // prId wins: when both parameters are present only the patient recommendation is
            // loaded, and when both are empty nothing extra is loaded.
            if (!TextUtils.isEmpty(prId)) {
                getPresenter().loadPatientRecommend(prId);
            } else if (!TextUtils.isEmpty(recommendId)) {
                getPresenter().loadRecommend(recommendId);
            }
        }
    }

    @Override
    protected YFDrugChestPresenter newPresenter() {
        return new YFDrugChestPresenter(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The chosen diagnoses stay with the chest until it is sent.
        if (!mRecommended) {
            // Only the diagnosis models are saved here; the drugs already live in
            // YFDrugChestManager.
            getPresenter().updateChestDiagnosis(mBill.getDiagnosisModels());
        }
    }

    private void recommend() {
        // Only drug items are checked, so chosen diagnoses with no drugs show the empty message
        // and nothing is sent.
        if (ValueUtils.isEmpty(mBill.getDrugItems())) {
            showToastMessage(R.string.yf_drug_chest_empty);
        } else {
            getPresenter().recommend(mBill);
        }
    }

    /**
     * Anything written to YFDrugChestManager appears only after this runs. The order matters:
     * mBill gets the current chest first, then the diagnosis adapter and the list read the updated
     * bill.
     */
    private void refresh() {
        mBill.putDrugItems(YFDrugChestManager.getDrugItemArray());
        mDiagnosisAdapter.updateDiagnosis(mBill.getDiagnosisModels());
        mAdapter.notifyDataSetChanged();
    }

    private void searchDrugs() {
        startActivity(new Intent(this, YFSearchActivity.class));
    }

    /**
     * Each item is stamped with its source before it is stored. A null or empty list changes
     * nothing and skips the refresh.
     */
    private void putDrugs(@Nullable List<YFDrugItem> items, int source) {
        if (!ValueUtils.isEmpty(items)) {
            for (YFDrugItem item : items) {
                item.setSource(source);
            }
            YFDrugChestManager.put(items);
            refresh();
        }
    }

    private void editDrug(YFDrugItem drugItem) {
        // The item's own source and source key are passed back, so editing keeps the origin it was
        // added with; the list refreshes on any result code.
        YFAddRecommendDialog.show(getSupportFragmentManager(), drugItem, drugItem.getSource(), drugItem.getSourceKey())
                .setCallback(new YFAddRecommendDialog.YFDialogCallback() {
                    @Override
                    public void onResult(int resultCode, Bundle data) {
                        refresh();
                    }
                });
    }

    private void removeDrug(final YFDrugItem drugItem) {
        // Removal waits for the positive button; cancel leaves the chest unchanged.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.yf_drug_chest_remove, drugItem.getName()))
                .setNegativeButton(R.string.yf_cancel, null)
                .setPositiveButton(R.string.yf_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        YFDrugChestManager.remove(drugItem.getId());
                        refresh();
                    }
                })
                .show();
    }

    /**
     * The picker has already written the new count into the item: none left removes it, otherwise
     * it is saved, with a word when the stock or the purchase limit is reached.
     */
    private void onCountChanged(YFDrugItem drugItem) {
        // A count of zero or less removes the item instead of saving it, and returns before the
        // limit checks.
        if (drugItem.getCount() <= 0) {
            YFDrugChestManager.remove(drugItem.getId());
            refresh();
            return;
        }
        // The stock check comes first, so only one message shows. Example: stock 5, limit 3, count
        // 5 gives the stock message; stock 10, limit 3, count 3 gives the limit message. A limit
        // of 0 or less means no limit.
        if (drugItem.getCount() >= drugItem.getStock()) {
            showToastMessage(R.string.yf_arrived_max_stock);
        } else if (drugItem.getLimitedCount() > 0 && drugItem.getLimitedCount() <= drugItem.getCount()) {
            showToastMessage(String.format(Locale.CHINA, getString(R.string.yf_drug_limit_count), drugItem.getLimitedCount()));
        }
        // The count is saved even when a limit was reached, and the list is not refreshed here.
        YFDrugChestManager.put(drugItem);
    }

    @Override
    public void onUpdate() {
        refresh();
    }

    @Override
    public void onRecommendSuccess() {
        // The chest is cleared and the flag set before finish, so the onPause that follows does
        // not write diagnoses back.
        YFDrugChestManager.clear();
        mRecommended = true;
        Toast.makeText(this, R.string.yf_recommend_success, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onRelatedUpdate(YFDrugRelatedData data) {
        // Recommended drugs come from the goods list. Each related diagnosis keeps its own
        // selected state, and a null diagnosis list adds none.
        mBill.putRecommendDrugs(data.getGoodsList());
        List<YFDiagnosisModel> diagnoses = data.getDiagnosisList();
        if (diagnoses != null) {
            for (YFDiagnosisModel diagnosis : diagnoses) {
                mBill.appendDiagnosis(diagnosis, diagnosis.isSelected());
            }
        }
        refresh();
    }

    @Override
    public void onRequestRefreshStock() {
        // Uses the ids in the chest now, so drugs added since creation are checked as well.
        getPresenter().stock(YFDrugChestManager.getDrugIds());
    }

    @Override
    public void onPatientRecommendLoaded(YFDrugRecommendData data) {
        YFRecommendDrug recommend = data.getDrugRecommend();
        // A response without a recommendation adds nothing.
        if (recommend != null) {
            // The recommendation's diagnoses are resolved by the presenter and marked as chosen
            // before its drugs are put, so the refresh inside putDrugs shows both.
            for (YFDiagnosis diagnosis : getPresenter().getDiagnosis(recommend.getDiagnosis())) {
                mBill.putDiagnosis(diagnosis, true);
            }
            putDrugs(recommend.getItems(), YFDrugItem.Source.PATIENT_RECOMMEND.code);
        }
    }

    @Override
    public void onLoadPatientRecommend(YFPatientRecommendData data) {
        // These drugs are stamped with the PROTOCOL source rather than PATIENT_RECOMMEND.
        putDrugs(data.getGoods(), YFDrugItem.Source.PROTOCOL.code);
    }

    @Override
    public void onLoadChestDiagnosis(List<YFDiagnosis> diagnoses) {
        if (diagnoses != null) {
            for (YFDiagnosis diagnosis : diagnoses) {
                // Saved chest diagnoses always come back as chosen; a null list still refreshes.
                mBill.appendDiagnosis(diagnosis, true);
            }
        }
        refresh();
    }

    /**
     * Keeps the binding so the bind step can tell from its class which row it is.
     */
    static class BindingHolder extends RecyclerView.ViewHolder {
        final ViewDataBinding mBinding;

        BindingHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }
    }

    /**
     * Maps mBill's groups and children onto rows: counts, visibility and view types all come from
     * mBill, and each view type picks a layout. When a row is bound, its binding class decides
     * what data and listeners it gets, and it is also the listener for taps on recommended drugs.
     */
    class DrugChestAdapter extends ExpandableAdapter<BindingHolder> implements YFDrugClickListener {

        @Override
        public int getGroupCount() {
            return mBill.getGroupCount();
        }

        @Override
        public int getChildCount(int groupPos) {
            return mBill.getChildCount(groupPos);
        }

        @Override
        public boolean isVisibleGroup(int groupPos) {
            return mBill.isVisibleGroup(groupPos);
        }

        @Override
        public int getGroupViewType(int groupPos) {
            return mBill.getGroupViewType(groupPos);
        }

        @Override
        public int getChildViewType(int groupPos, int childPos) {
            return mBill.getChildViewType(groupPos, childPos);
        }

        @Override
        public BindingHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
            int layout;
            switch (viewType) {
                case YFDrugChestBill.TYPE_VIEW_GROUP_RECOMMEND:
                    layout = R.layout.yf_layout_drug_recommend_header;
                    break;
                case YFDrugChestBill.TYPE_VIEW_GROUP_ADD_MORE:
                    layout = R.layout.yf_layout_drug_chest_add_more;
                    break;
                // Any group type other than recommend and add-more gets the plain space header.
                default:
                    layout = R.layout.yf_layout_drug_space_header;
                    break;
            }
            return new BindingHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layout, parent, false));
        }

        @Override
        public BindingHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
            int layout;
            switch (viewType) {
                case YFDrugChestBill.TYPE_VIEW_CHILD_DIAGNOSIS:
                    layout = R.layout.yf_layout_drug_diagnosis;
                    break;
                case YFDrugChestBill.TYPE_VIEW_CHILD_RECOMMEND:
                    layout = R.layout.yf_layout_drug_recommend;
                    break;
                case YFDrugChestBill.TYPE_VIEW_CHILD_EMPTY:
                    layout = R.layout.yf_layout_drug_chest_empty;
                    break;
                // Any child type not listed is inflated as a drug edit row, and onBind then reads
                // a drug item from mBill for it.
                default:
                    layout = R.layout.yf_layout_drug_item_edit;
                    break;
            }
            return new BindingHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layout, parent, false));
        }

        @Override
        public void onBindGroupViewHolder(BindingHolder holder, int groupPos) {
            // Only the add-more header takes a listener; the other headers bind nothing.
            if (holder.mBinding instanceof YfLayoutDrugChestAddMoreBinding) {
                ((YfLayoutDrugChestAddMoreBinding) holder.mBinding).setAddMoreClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchDrugs();
                    }
                });
            }
        }

        @Override
        public void onBindChildViewHolder(BindingHolder holder, int groupPos, int childPos) {
            ViewDataBinding binding = holder.mBinding;
            if (binding instanceof YfLayoutDrugItemEditBinding) {
                bindDrug((YfLayoutDrugItemEditBinding) binding, mBill.getChildItem(groupPos, childPos));
            } else if (binding instanceof YfLayoutDrugDiagnosisBinding) {
                YfLayoutDrugDiagnosisBinding diagnosisBinding = (YfLayoutDrugDiagnosisBinding) binding;
                // Every diagnosis row shares mDiagnosisAdapter, which refresh updates, so its
                // chosen diagnoses follow mBill.
                diagnosisBinding.setEnable(true);
                diagnosisBinding.setAdapter(mDiagnosisAdapter);
            } else if (binding instanceof YfLayoutDrugRecommendBinding) {
                YfLayoutDrugRecommendBinding recommendBinding = (YfLayoutDrugRecommendBinding) binding;
                recommendBinding.setDrugs(mBill.getRecommendDrugs());
                recommendBinding.setDrugClickListener(this);
            } else if (binding instanceof YfLayoutDrugChestEmptyBinding) {
                ((YfLayoutDrugChestEmptyBinding) binding).setAddClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchDrugs();
                    }
                });
            }
            // Runs the bindings now instead of on the next frame, so a reused row is laid out with
            // its new data.
            binding.executePendingBindings();
        }

        /**
         * drugItem is final so the listeners act on the item this row was bound to.
         */
        private void bindDrug(YfLayoutDrugItemEditBinding binding, final YFDrugItem drugItem) {
            binding.setDrugItem(drugItem);
            View.OnClickListener edit = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editDrug(drugItem);
                }
            };
            // Tapping the row and tapping the edit button both open the same edit dialog.
            binding.setItemClickListener(edit);
            binding.setEditClickListener(edit);
            binding.setItemLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    removeDrug(drugItem);
                    // Returning true consumes the long press, so it does not also count as a tap
                    // that opens the editor.
                    return true;
                }
            });
            binding.setChangedListener(new YFNumberPicker.OnNumberValueChangedListener() {
                @Override
                public void onNumberValueChanged() {
                    onCountChanged(drugItem);
                }
            });
        }

        @Override
        public void onDrugClick(YFDrug drug) {
            // An out-of-stock drug only shows a message. Any other drug opens the add dialog with
            // the HOT source and no source key, and the list refreshes on the result.
            if (drug.isOOS()) {
                showToastMessage(R.string.yf_stupid_tips);
            } else {
                YFAddRecommendDialog.show(getSupportFragmentManager(), drug, YFDrugItem.Source.HOT.code, null)
                        .setCallback(new YFAddRecommendDialog.YFDialogCallback() {
                            @Override
                            public void onResult(int resultCode, Bundle data) {
                                refresh();
                            }
                        });
            }
        }
    }
}
