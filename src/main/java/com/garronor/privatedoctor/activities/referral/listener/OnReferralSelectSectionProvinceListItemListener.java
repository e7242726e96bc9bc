/*
 * Receives the tapped row's position in its adapter's names list.
 */
package com.garronor.privatedoctor.activities.referral.listener;

/**
 * 科室（省份）列表中某一项被点击
 */
public interface OnReferralSelectSectionProvinceListItemListener {

    void onSelectionSectionProvinceItemClick(int position);
}
