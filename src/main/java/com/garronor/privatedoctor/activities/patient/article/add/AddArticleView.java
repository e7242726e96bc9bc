package com.garronor.privatedoctor.activities.patient.article.add;

import com.garronor.doctor.provider.dal.pojo.PatientEducationResource;
import com.garronor.privatedoctor.core.base.BaseViewer;

/**
 * Adding a resource: the default department to share to, and the saved resource.
 */
public interface AddArticleView extends BaseViewer {

    void setDepartmentName(String deptName);

    void onSaveSuccess(PatientEducationResource resource);
}
