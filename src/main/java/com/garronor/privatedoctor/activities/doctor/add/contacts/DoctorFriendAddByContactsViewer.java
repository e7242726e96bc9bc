/*
 * Callbacks the contacts presenter uses to drive its screen: starting a search with loaded
 * contacts, delivering grouped results, marking a row as requested, sending an SMS invitation with
 * a login id, and opening a contact's detail.
 */
package com.garronor.privatedoctor.activities.doctor.add.contacts;

import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.model.network.http.response.doctor.DoctorDeptFriends;
import com.garronor.privatedoctor.core.base.Viewer;
import com.garronor.privatedoctor.entities.SysContact;

import java.util.List;

public interface DoctorFriendAddByContactsViewer extends Viewer {

    public void searchByContacts(List<SysContact> contacts);

    public void onSearchContactsCallback(List<DoctorDeptFriends> friendsList);

    public void onRequestAddFriendCallback(int groupPosition,int childPosition);

    public void sendSmsMessage(String phoneNumber,long loginId);

    public void showFriendDetail(DoctorContact doctorContact);

}
