/*
 * Handles the footer of CommonPatientGroupChooseActivity by acting on the ViewPager page on show:
 * page 0 is allFragment and any other page is groupFragment.
 */
package com.garronor.privatedoctor.activities.common.selection.patient;

import android.app.Activity;
import android.content.Intent;

import com.garronor.privatedoctor.activities.common.selection.SelectionFooterView;

import java.util.ArrayList;

/**
 * The footer of {@link CommonPatientGroupChooseActivity}: checks all of the current page, or
 * returns its patients under "selected" (see {@link CommonPatientGroupChooseActivity#getResultIds}).
 */
class CommonGroupFooterClickListener implements SelectionFooterView.OnFooterClickEventListener {

    private final CommonPatientGroupChooseActivity activity;

    CommonGroupFooterClickListener(CommonPatientGroupChooseActivity activity) {
        this.activity = activity;
    }

    /**
     * Either field can still be null before its page has been created, so both callers check the
     * result.
     */
    private PatientGroupSelectFragment currentPage() {
        return activity.viewPager.getCurrentItem() == 0 ? activity.allFragment : activity.groupFragment;
    }

    @Override
    public void onCheckAllStatusChanged(boolean isChecked) {
        if (currentPage() != null) {
            currentPage().setAllChecked(isChecked);
        }
    }

    @Override
    public void onConfirmClick() {
        PatientGroupSelectFragment page = currentPage();
        // With no page or nothing chosen, confirm does nothing and the screen stays open.
        if (page == null || page.getSelected().isEmpty()) {
            return;
        }
        // The choice is copied into an ArrayList, which is Serializable, so the intent can carry
        // it.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("selected", new ArrayList<>(page.getSelected())));
        activity.finish();
    }
}
