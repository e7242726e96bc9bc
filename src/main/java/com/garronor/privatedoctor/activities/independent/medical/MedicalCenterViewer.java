/*
 * Receives the medical center banner, which may be null, and the grid items, from cache and then
 * from the network.
 */
package com.garronor.privatedoctor.activities.independent.medical;

import com.garronor.doctor.provider.model.view.medical.MedicalItem;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

// 医学中心 viewer

public interface MedicalCenterViewer extends Viewer {

    void onQueryMedical(MedicalItem banner, List<MedicalItem> content);

}
