/*
 * Drug list page used when building a drug template: it marks search results already in the
 * template and opens an add or edit dialog for a tapped drug. The list of template items is given
 * by setAddItems and shared with the hosting activity.
 */
package com.landelin.yifeng.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.landelin.yifeng.ui.drug.YFAddTemplateDialog;
import com.landelin.yifeng.work.ValueUtils;
import com.landelin.yifeng.work.pojo.YFDrug;
import com.landelin.yifeng.work.provider.po.YFDrugItem;

import java.util.List;

public class YFTemplateDrugListFragment extends YFDrugListFragment {
    private static final int REQ_EDIT_DRUG = 100;
    private List<YFDrugItem> drugItems;

    @Override
    protected void onDrugItemClick(YFDrug drug) {
        // Matches by id against the items given through setAddItems, so that list must be set
        // before any click.
        YFDrugItem exisDrug = null;
        for (YFDrugItem item : drugItems) {
            if (drug.getId() == item.getId()) {
                exisDrug = item;
                break;
            }
        }
        YFAddTemplateDialog dialog = null;
        // A drug already in the template opens the dialog with its existing item, so it is edited
        // rather than added a second time.
        if (exisDrug != null) {
            dialog = YFAddTemplateDialog.newDialog(drug, exisDrug, YFDrugItem.Source.DRUG_TEMPLATE.code);
        } else {
            dialog = YFAddTemplateDialog.newDialog(drug, YFDrugItem.Source.DRUG_TEMPLATE.code);
        }
        // The dialog reports back through onActivityResult of this fragment under REQ_EDIT_DRUG.
        dialog.setTargetFragment(YFTemplateDrugListFragment.this, REQ_EDIT_DRUG);
        dialog.show(getFragmentManager(), YFAddTemplateDialog.class.getName());
    }

    @Override
    public void onSearchResult(List<YFDrug> drugs, String keyword) {
        super.onSearchResult(drugs, keyword);
        // The list shown is rebuilt from the new result each time, not appended to.
        mDrugs.clear();
        mKeyword = keyword;
        if (!ValueUtils.isEmpty(drugs)) {
            //mark drugs from the search that are already in the current drug items as added
            if (!ValueUtils.isEmpty(drugItems)) {
                // Example: template item ids 3 and 7 with a result of ids 3 and 5 marks only drug
                // 3 as added.
                for (YFDrugItem item : drugItems) {
                    for (YFDrug drug : drugs) {
                        if (drug.getId() == item.getId()) {
                            drug.setAdded(true);
                        }
                    }
                }
            }
            mDrugs.addAll(drugs);
        }
        mBinding.yfTvEmpty.setVisibility(ValueUtils.isEmpty(mDrugs) ? View.VISIBLE : View.GONE);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        // Only an OK edit result is handled here, and the early return keeps it from also reaching
        // the superclass; every other result is passed on.
        if (resCode == Activity.RESULT_OK && reqCode == REQ_EDIT_DRUG) {
            if (mAdapter != null && data != null) {
                mAdapter.notifyItemChanged((YFDrugItem) data.getSerializableExtra("EXTRA_DRUG_ITEM"));
            }
            return;
        }
        super.onActivityResult(reqCode, resCode, data);
    }

    /**
     * Keeps the reference rather than a copy, so changes the activity makes to the same list are
     * seen here.
     */
    public void setAddItems(List<YFDrugItem> drugs) {
        this.drugItems = drugs;
    }
}
