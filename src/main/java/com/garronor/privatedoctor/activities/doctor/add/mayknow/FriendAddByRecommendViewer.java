/*
 * View callback through which the recommendation presenter hands back the doctors it found for
 * display.
 */
package com.garronor.privatedoctor.activities.doctor.add.mayknow;

import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface FriendAddByRecommendViewer extends Viewer {

    void onGetRecommendFriend(List<DoctorContact> DoctorContacts);

}
