/*
 * The callback contract that the tools presenter uses to deliver the fetched tool list.
 */
package com.garronor.privatedoctor.activities.worksite.tools;

import com.garronor.doctor.provider.model.view.worksite.ServiceTool;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

/**
 * 运营工具列表
 */

public interface OperationToolsViewer extends Viewer{

    void onRequestServiceTools(List<ServiceTool> tools);

}
