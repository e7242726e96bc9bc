/*
 * Callbacks the add-by-department presenter uses to push grouped doctors to the screen and to open
 * a doctor's details.
 */
package com.garronor.privatedoctor.activities.doctor.add.dept;

import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.model.network.http.response.doctor.DoctorDeptFriends;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface DoctorFriendAddByDeptViewer extends Viewer {

    void showFriendDetail(DoctorContact friend);

    /**
     * 刷新list数据
     * @param list
     */
    void onRefreshDoctorFriendList(List<DoctorDeptFriends> list);
}
