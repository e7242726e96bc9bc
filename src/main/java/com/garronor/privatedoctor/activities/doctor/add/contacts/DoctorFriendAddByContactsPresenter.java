/*
 * Turns the device contacts into a server search and regroups the result for the contacts screen.
 * searchByContacts posts name and phone pairs as a JSON body. The response is grouped in
 * onResponseBackground, and onResponse then hands the grouped list to the viewer, or shows the
 * server message on failure. sendSmsMessage pairs a contact's phone with the login id from
 * DoctorFriendManager and passes both back to the viewer.
 */
package com.garronor.privatedoctor.activities.doctor.add.contacts;

import com.garronor.doctor.provider.bll.doctor.DoctorFriendManager;
import com.garronor.doctor.provider.dal.pojo.response.DoctorsSearchResponse;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.model.PhoneNamePair;
import com.garronor.doctor.provider.model.network.http.response.doctor.DoctorDeptFriends;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.entities.SysContact;
import com.landelin.hippo.utils.collection.LanguageComparator_CN_Object;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.utils.string.StringUtils;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DoctorFriendService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class DoctorFriendAddByContactsPresenter extends Presenter<DoctorFriendAddByContactsViewer> {

    private static final String TAG = "DoctorFriendAddByContac";
    private DoctorFriendManager interactor;

    public DoctorFriendAddByContactsPresenter(DoctorFriendAddByContactsViewer viewer) {
        super(viewer);
        // Used only to supply the login id in sendSmsMessage.
        interactor = new DoctorFriendManager();
    }

    public void searchByContacts(List<SysContact> contacts){
        List<PhoneNamePair> pairs = new ArrayList<>();
        for(SysContact contact : contacts){
            // The pair takes the name first, then the phone number.
            PhoneNamePair pair = new PhoneNamePair(contact.getContactName(), contact.getPhoneNumber());
            pairs.add(pair);
            Logger.d(TAG,"PhoneNamePair  " + pair);
        }
        // The pairs are serialized with the shared Gson instance and posted as a text/json body.
        enqueue(
                XRWrapper.createService(DoctorFriendService.class).searchFriendByPhones(RequestBody.create(MediaType.parse("text/json"), GsonHelper.getGsonInstance().toJson(pairs))),
                new RequestCallback<DoctorFriendAddByContactsViewer, DoctorsSearchResponse>(getViewer()) {

                    // Both lists are built in onResponseBackground and read in onResponse, so they
                    // stay null when the response was not successful.
                    private List<DoctorContact> mLandeLinDoctorList;
                    private List<DoctorDeptFriends> mDoctorDeptFriendList;

                    @Override
                    public void onResponseBackground(DoctorsSearchResponse response) {
                        super.onResponseBackground(response);
                        if (response.isSuccess()) {
                            Map<String,DoctorDeptFriends> friendsMap = new HashMap<>();
                            mLandeLinDoctorList = new ArrayList<>();
                            for(DoctorContact contact : response.getContacts()){
                                // Contacts are keyed by the first character of their name. A key
                                // gets its group on first sight, before the login id check, so a
                                // letter group can end up empty when every contact under it has a
                                // login id.
                                String prefix = StringUtils.getFirstChar(contact.getName());
                                DoctorDeptFriends friends = friendsMap.get(prefix);
                                if(friends == null){
                                    friends = new DoctorDeptFriends();
                                    friendsMap.put(prefix,friends);
                                    friends.setName(prefix);
                                    friends.setFriends(new ArrayList<DoctorContact>());
                                }
                                // A login id of -1 keeps the contact in its letter group; any
                                // other value moves it into the single "+" group.
                                if(contact.getLoginId() == -1){
                                    friends.getFriends().add(contact);
                                }else{
                                    mLandeLinDoctorList.add(contact);
                                }
                            }
                            //将医联中医生全部加入一组
                            DoctorDeptFriends friends = new DoctorDeptFriends();
                            // The "+" group is added even when no contact has a login id.
                            friendsMap.put("+",friends);
                            friends.setName("+");
                            friends.setFriends(mLandeLinDoctorList);
                            //将整个存放姓名首字母分组的Map转成List用于排序
                            mDoctorDeptFriendList = new ArrayList<>();
                            // HashMap iteration order carries no meaning, so the groups only get
                            // their display order from the sort below.
                            for(Map.Entry<String,DoctorDeptFriends> entry : friendsMap.entrySet()){
                                mDoctorDeptFriendList.add(entry.getValue());
                            }
                            //按首字母排序
                            Collections.sort(mDoctorDeptFriendList, new LanguageComparator_CN_Object());
                        }
                    }

                    @Override
                    public void onResponse(DoctorsSearchResponse response) {
                        if (response.isSuccess()) {
                            // Passes the list built in onResponseBackground; the activity ignores
                            // it if it is empty.
                            DoctorFriendAddByContactsPresenter.this.getViewer().onSearchContactsCallback(mDoctorDeptFriendList);
                        } else {
                            DoctorFriendAddByContactsPresenter.this.getViewer().showInfoDialog(response.getMsg());
                        }
                    }

                    @Override
                    public boolean hasBackground() {
                        return true;
                    }
                });
    }

    public void sendSmsMessage(DoctorContact contact){
        // The login id comes from the manager's doctor view model, not from the contact; only the
        // contact's phone is used.
        getViewer().sendSmsMessage(contact.getPhone(), interactor.getSimpleDoctorViewModel().getLoginId());
    }
}
