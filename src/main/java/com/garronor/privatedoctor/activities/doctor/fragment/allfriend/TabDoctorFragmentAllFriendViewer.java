/*
 * Callback the presenter uses to hand the loaded friend list to the UI.
 */
package com.garronor.privatedoctor.activities.doctor.fragment.allfriend;

import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface TabDoctorFragmentAllFriendViewer extends Viewer {
    void onGetDoctorFriends(List<Friend> doctorFriends);
}
