/*
 * Screen callback the presenter calls when a consult request finishes.
 */
package com.garronor.privatedoctor.activities.chats.ui.relative.consult;

import com.garronor.privatedoctor.core.base.Viewer;

public interface PhoneConsultDialogViewer extends Viewer{

    public void onCompleted();

}
