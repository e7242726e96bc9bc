package com.garronor.privatedoctor.activities.common.selection.patient;

/**
 * A screen that holds patient selection pages.
 */
public interface PatientSelectionHost extends GenderSelectListener {

    /** Only patients who follow the doctor on WeChat can be chosen. */
    boolean isWechatOnly();

    /** Shows the current page's selection in the footer. */
    void updateFooter();

    /** The department whose patients are chosen, -1 for the doctor's own. */
    long getDeptId();
}
