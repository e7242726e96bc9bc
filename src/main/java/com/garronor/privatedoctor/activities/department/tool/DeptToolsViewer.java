/*
 * Callbacks through which DeptToolsPresenter reports whether the department has services or price
 * groups.
 */
package com.garronor.privatedoctor.activities.department.tool;

import com.garronor.privatedoctor.core.base.Viewer;

public interface DeptToolsViewer extends Viewer {

    void onRequestDoctorService(boolean isHaveService);

    void onRequestPatientPriceGroup(boolean isHaveGroup);
}
