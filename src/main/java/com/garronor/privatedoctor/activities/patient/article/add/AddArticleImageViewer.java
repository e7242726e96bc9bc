/*
 * Callbacks the presenter uses to return the saved document and the parent department to the
 * screen.
 */
package com.garronor.privatedoctor.activities.patient.article.add;

import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.garronor.privatedoctor.core.base.Viewer;

public interface AddArticleImageViewer extends Viewer {

    void onSaveSuccess(DocumentVO documentVO);

    void onPatientDeptLoaded(String parentDept);
}
