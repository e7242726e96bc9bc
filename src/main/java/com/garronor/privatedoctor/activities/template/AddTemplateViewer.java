package com.garronor.privatedoctor.activities.template;

import com.garronor.doctor.provider.model.template.TemplateViewModel;
import com.garronor.privatedoctor.core.base.Viewer;

/**
 * AddTemplateActivity的viewer
 */
interface AddTemplateViewer extends Viewer {

    /**
     * The template read from local storage, or null when it isn't there.
     */
    void onGetTemplate(TemplateViewModel template);

    /**
     * Called after both the server and the local update have succeeded.
     */
    void onSaveTemplateSuccess();

    /**
     * Called after the server and the local store have dropped the template.
     */
    void onDeleteTemplateSuccess();
}
