package com.garronor.privatedoctor.activities.common.selection.patient;

/**
 * What a patient selection page asks of the screen that holds it.
 */
public interface GenderSelectListener {

    /** Shows the footer (and its count) while the page has something to choose from. */
    void setFooterVisible(boolean visible);
}
