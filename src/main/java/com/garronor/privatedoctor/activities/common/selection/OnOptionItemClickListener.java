/*
 * Callback for a tap on an option or on its remove control, by position.
 */
package com.garronor.privatedoctor.activities.common.selection;

public interface OnOptionItemClickListener {

    void onItemClick(int position);

    void onRemoveClick(int position);


}
