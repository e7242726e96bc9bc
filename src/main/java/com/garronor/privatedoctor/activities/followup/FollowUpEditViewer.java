/*
 * Callbacks through which the template presenter replaces the shown list and reports a confirmed
 * deletion by id and index.
 */
package com.garronor.privatedoctor.activities.followup;

import com.garronor.doctor.provider.dal.pojo.Template;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

/**
 * @desc 随访计划编辑界面
 */
public interface FollowUpEditViewer extends Viewer {
    void updateTemplates(List<Template> templates);

    void onDeleteSuccess(long templateId, int templateIndex);
}
