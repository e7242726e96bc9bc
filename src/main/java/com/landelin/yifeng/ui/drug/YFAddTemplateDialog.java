package com.landelin.yifeng.ui.drug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.landelin.yifeng.R;
import com.landelin.yifeng.work.pojo.YFDrug;
import com.landelin.yifeng.work.provider.po.YFDrugItem;

/**
 * The add dialog of a drug template: the drug is put in the template being edited instead of the
 * drug chest. The activity hears of each add, change and delete; the target fragment gets the item
 * back to redraw its row.
 */
public class YFAddTemplateDialog extends YFAddRecommendDialog {

    private static final String EXTRA_EXIST_ITEM = "EXTRA_EXIST_ITEM";

    public interface NoticeDialogListener {
        void noticeDrugChange(YFDrugItem drug);

        void noticeDrugDelete(YFDrugItem drug);

        void noticeDrugAdd(YFDrugItem drug);
    }

    /**
     * The item already in the template, or null when the drug is new to it.
     */
    @Nullable
    private YFDrugItem mExistItem;
    private NoticeDialogListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NoticeDialogListener) {
            mListener = (NoticeDialogListener) context;
        }
    }

    @Override
    protected void initDrugItem(Bundle params) {
        mDrug = (YFDrug) params.getSerializable(EXTRA_DRUG);
        mExistItem = (YFDrugItem) params.getSerializable(EXTRA_EXIST_ITEM);
        mDrugItem = mExistItem != null ? new YFDrugItem(mExistItem) : new YFDrugItem(mDrug);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A template needs no patient, so the submit buttons always show.
        mBinding.yfVsSubmit.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initExtraView() {
        mBinding.setEnable(true);
        mBinding.setDrugState(mExistItem != null ? STATE_EDIT : STATE_RECOMMEND);
        mBinding.yfTvTitle.setText(R.string.yf_template_add_drug);
    }

    @Override
    protected void addDrugChest() {
        if (mListener != null) {
            if (mExistItem != null) {
                mListener.noticeDrugChange(mDrugItem);
            } else {
                mListener.noticeDrugAdd(mDrugItem);
            }
        }
        mDrug.setAdded(true);
        notifyTarget();
    }

    @Override
    public void onClick(View v) {
        // The cancel button takes the drug out of the template, not out of the drug chest.
        if (v.getId() == R.id.yf_btn_cancel_recommend) {
            if (mListener != null && mExistItem != null) {
                mListener.noticeDrugDelete(mExistItem);
            }
            mDrug.setAdded(false);
            notifyTarget();
            dismiss();
        } else {
            super.onClick(v);
        }
    }

    private void notifyTarget() {
        Fragment target = getTargetFragment();
        if (target != null) {
            target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK,
                    new Intent().putExtra(EXTRA_DRUG_ITEM, mDrugItem));
        }
    }

    public static YFAddTemplateDialog newDialog(YFDrug drug, int source) {
        return newDialog(drug, null, source);
    }

    public static YFAddTemplateDialog newDialog(YFDrug drug, @Nullable YFDrugItem existItem, int source) {
        YFAddTemplateDialog dialog = new YFAddTemplateDialog();
        Bundle data = new Bundle();
        data.putSerializable(EXTRA_DRUG, drug);
        data.putSerializable(EXTRA_EXIST_ITEM, existItem);
        data.putInt(EXTRA_DRUG_SOURCE, source);
        dialog.setArguments(data);
        return dialog;
    }
}
