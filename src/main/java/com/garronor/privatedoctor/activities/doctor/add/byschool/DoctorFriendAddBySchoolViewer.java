/*
 * Callbacks the presenter drives on the by-school screen: a request to load school contacts,
 * grouped department sections, and the local education list whose emptiness decides which panel
 * appears.
 */
package com.garronor.privatedoctor.activities.doctor.add.byschool;

import com.garronor.doctor.provider.dal.pojo.DoctorEducation;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.model.view.doctor.DoctorContactSectionViewModel;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface DoctorFriendAddBySchoolViewer extends Viewer {


    void getContactsBySchool();

    void onGetContactsBySchool(List<DoctorContactSectionViewModel> doctorContacts);

    void onGetEducationCount(List<DoctorEducation> counts);

    void onGetRecommendFriend(List<DoctorContact> doctorContacts);
}
