/*
 * Loads one drug by id from a network service and shows it, then lets the user add it to the drug
 * chest through the add dialog. The request is queued on a throwaway presenter, and a good
 * response goes to showDrug, which stores mDrug. Both the add step and the submit bar depend on
 * that stored drug. The bar stays hidden until a drug has loaded and stays hidden for good when
 * the screen was opened with hideSubmit. After the add dialog returns, the bar is checked against
 * the chest again.
 */
package com.landelin.yifeng.ui.drug.detail;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.landelin.yifeng.R;
import com.landelin.yifeng.adapter.callback.YFDrugClickListener;
import com.landelin.yifeng.core.YFPharmacy;
import com.landelin.yifeng.databinding.YfActivityDrugDetailBinding;
import com.landelin.yifeng.ui.Presenter;
import com.landelin.yifeng.ui.Viewer;
import com.landelin.yifeng.ui.YFBaseActivity;
import com.landelin.yifeng.ui.chest.YFDrugChestActivity;
import com.landelin.yifeng.ui.drug.YFAddRecommendDialog;
import com.landelin.yifeng.work.YFDrugChestManager;
import com.landelin.yifeng.work.YFRequestCallback;
import com.landelin.yifeng.work.pojo.YFDrug;
import com.landelin.yifeng.work.pojo.YFDrugDetailData;
import com.landelin.yifeng.work.pojo.YFDrugDetailResponse;
import com.landelin.yifeng.work.provider.po.YFDrugDetail;
import com.landelin.yifeng.work.provider.po.YFDrugItem;
import com.landelin.yifeng.work.service.YFDrugDetailService;

/**
 * 药品详情: photos, name, price and properties of one drug, with the drugs recommended beside it.
 * The add button opens the add dialog; once the drug is in the chest, the other button leads to the
 * chest. Opened from the add dialog, the screen hides both, since the dialog adds the drug.
 */
public class YFDrugDetailActivity extends YFBaseActivity<Presenter<Viewer>> implements YFDrugClickListener {

    private static final String TAG = "YFDrugDetailActivity";
    private static final String EXTRA_DRUG_ID = "EXTRA_DRUG_ID";
    /**
     * When true, the submit bar never shows; the flag is passed on to detail screens opened from
     * the recommended list.
     */
    private static final String EXTRA_HIDE_SUBMIT = "EXTRA_HIDE_SUBMIT";

    private YfActivityDrugDetailBinding mBinding;
    private YFDrugDetail mDrug;
    private boolean mHideSubmit;

    public static Intent newIntent(Context context, long drugId, boolean hideSubmit) {
        return new Intent(context, YFDrugDetailActivity.class)
                .putExtra(EXTRA_DRUG_ID, drugId)
                .putExtra(EXTRA_HIDE_SUBMIT, hideSubmit);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.yf_activity_drug_detail);
        setTitle(R.string.yf_drug_detail);
        mHideSubmit = getIntent().getBooleanExtra(EXTRA_HIDE_SUBMIT, false);
        mBinding.setDrugListener(this);
        // Hidden until the drug loads; only updateSubmit shows it.
        mBinding.yfVsSubmit.setVisibility(View.GONE);
        mBinding.yfBtnAddRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addRecommend();
            }
        });
        mBinding.yfBtnAddSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "added" button opens the drug chest screen.
                startActivity(new Intent(YFDrugDetailActivity.this, YFDrugChestActivity.class));
            }
        });

        // When the extra is missing the id defaults to 0 and is still requested.
        long drugId = getIntent().getLongExtra(EXTRA_DRUG_ID, 0);
        showLoadingDialog();
        YFDrugDetailService service = YFPharmacy.createService(YFDrugDetailService.class);
        getPresenter().enqueue(service.drugDetail(drugId), new YFRequestCallback<Viewer, YFDrugDetailResponse>(this) {
            @Override
            public void onResponse(Viewer viewer, YFDrugDetailResponse response) {
                YFDrugDetailData data = response.getData();
                // A failed response shows the server's message. A successful one without goods
                // shows nothing, and the bar stays hidden.
                if (!response.isSuccess()) {
                    viewer.showToastMessage(response.getErrMessage());
                } else if (data != null && data.getGoods() != null) {
                    showDrug(data);
                }
            }

            @Override
            public void onFailure(Viewer viewer, Throwable t) {
                // On network failure the user gets a general error message and the throwable is
                // logged.
                viewer.showToastMessage(R.string.yf_network_error);
                YFPharmacy.logW(TAG, t);
            }
        });
    }

    @Override
    protected Presenter<Viewer> newPresenter() {
        // An empty subclass is enough, because the presenter is only used to queue the request.
        return new Presenter<Viewer>(this) {
        };
    }

    private void showDrug(YFDrugDetailData data) {
        // mDrug is set here and read later by addRecommend and updateSubmit.
        mDrug = data.getGoods();
        mBinding.setDrug(mDrug);
        mBinding.setRecommends(data.getRecommendList());
        mBinding.yfPhotoView.update(mDrug.getPhotoList());
        mBinding.yfDrugPropertiesDpv.update(mDrug.getProperties());
        updateSubmit();
    }

    /**
     * Shows "add" for a drug not yet in the chest and "added" for one that is.
     */
    private void updateSubmit() {
        // Does nothing before a drug has loaded or when the bar is hidden for this screen.
        if (mDrug != null && !mHideSubmit) {
            mBinding.yfVsSubmit.setVisibility(View.VISIBLE);
            // Child 1 is the "added" button and child 0 is "add". Example: a drug already in the
            // chest shows child 1.
            mBinding.yfVsSubmit.setDisplayedChild(YFDrugChestManager.exists(mDrug.getId()) ? 1 : 0);
        }
    }

    private void addRecommend() {
        // Out-of-stock drugs are stopped with a message before the dialog opens.
        if (mDrug.isOOS()) {
            showToastMessage(R.string.yf_stupid_tips);
            return;
        }
        // The detail is passed as a YFDrug with the SEARCH source and no source key; on any result
        // the bar is checked again, so it switches to "added" once the drug is in the chest.
        YFAddRecommendDialog.show(getSupportFragmentManager(), (YFDrug) mDrug, YFDrugItem.Source.SEARCH.code, null)
                .setCallback(new YFAddRecommendDialog.YFDialogCallback() {
                    @Override
                    public void onResult(int resultCode, Bundle data) {
                        updateSubmit();
                    }
                });
    }

    @Override
    public void onDrugClick(YFDrug drug) {
        // Opens a new detail screen for the recommended drug and passes mHideSubmit on, so a
        // screen opened from the add dialog keeps its bar hidden further down.
        startActivity(newIntent(this, drug.getId(), mHideSubmit));
    }
}
