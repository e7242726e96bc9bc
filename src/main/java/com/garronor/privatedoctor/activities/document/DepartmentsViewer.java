/*
 * Viewer callback for department replies, keyed by the department name that was queried.
 */
package com.garronor.privatedoctor.activities.document;

import com.garronor.doctor.provider.model.network.http.response.document.DepartmentsResponse;
import com.garronor.privatedoctor.core.base.Viewer;

interface DepartmentsViewer extends Viewer {
    void onQuerySuccess(String checkedDept, DepartmentsResponse.DepartmentData departmentData);
}
