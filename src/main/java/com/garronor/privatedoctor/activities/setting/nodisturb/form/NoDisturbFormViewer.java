/*
 * The contract between form and presenter: saveNoDisturb starts a save, and onSaveNoDisturb
 * reports success.
 */
package com.garronor.privatedoctor.activities.setting.nodisturb.form;

import com.garronor.doctor.provider.model.view.preference.DoNotDisturbReplyViewModel;
import com.garronor.privatedoctor.core.base.Viewer;

public interface NoDisturbFormViewer extends Viewer {

    void saveNoDisturb(DoNotDisturbReplyViewModel model);

    void onSaveNoDisturb();

}
