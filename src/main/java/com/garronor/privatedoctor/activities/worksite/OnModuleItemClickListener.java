/*
 * Callback invoked with the ModuleItem that was clicked.
 */
package com.garronor.privatedoctor.activities.worksite;

import com.garronor.doctor.provider.model.view.worksite.ModuleItem;

public interface OnModuleItemClickListener {
    void onItemClick(ModuleItem moduleItem);
}
