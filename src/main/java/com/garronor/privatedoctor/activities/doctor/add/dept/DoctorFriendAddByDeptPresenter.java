/*
 * Fetches doctors and groups them by department for the add-by-department screen, in two ways.
 * searchByDept sends an HTTP search, groups the result in onResponseBackground and keeps it in a
 * callback field that onResponse hands to the viewer, so onResponse depends on the background step
 * having run first. queryRecommendFriendByDept sends a websocket query for recommended doctors and
 * groups them in its response callback. Both hand their groups to onRefreshDoctorFriendList,
 * sorted with LanguageComparator_CN_Object.
 */
package com.garronor.privatedoctor.activities.doctor.add.dept;

import com.google.gson.reflect.TypeToken;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.response.DoctorsSearchResponse;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.model.network.http.response.doctor.DoctorDeptFriends;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.collection.LanguageComparator_CN_Object;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DoctorFriendService;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSRequest;
import com.landelin.wrapper.ws.XRWSTransformCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorFriendAddByDeptPresenter extends Presenter<DoctorFriendAddByDeptViewer> {

    private static final String TAG = "DoctorFriendAddByDeptPr";

    public DoctorFriendAddByDeptPresenter(DoctorFriendAddByDeptViewer viewer) {
        super(viewer);
    }


    public void searchByDept() {
        enqueue(XRWrapper.createService(DoctorFriendService.class).searchFriendByHosptial(), new RequestCallback<DoctorFriendAddByDeptViewer, DoctorsSearchResponse>(getViewer()) {

            // Set only when the response succeeds; onResponse on the same callback reads it.
            private ArrayList<DoctorDeptFriends> mDoctorDeptFriendList;

            @Override
            public boolean hasBackground() {
                // Returning true asks for onResponseBackground, where the grouping runs.
                return true;
            }

            @Override
            public void onResponseBackground(DoctorsSearchResponse backgroundResponse) {
                super.onResponseBackground(backgroundResponse);

                if (backgroundResponse.isSuccess()) {

                    // Keyed by department name; a contact with a null department lands under the
                    // null key, in a group whose name is null.
                    HashMap<String, DoctorDeptFriends> groups = new HashMap<>();

                    List<DoctorContact> contacts = backgroundResponse.getContacts();

                    for (DoctorContact friend : contacts) {
                        String department = friend.getDepartment();

                        DoctorDeptFriends deptGroup = groups.get(department);

                        if (deptGroup == null) {
                            deptGroup = new DoctorDeptFriends();
                            groups.put(department, deptGroup);

                            deptGroup.setName(department);
                            deptGroup.setFriends(new ArrayList<>());
                        }

                        deptGroup.getFriends().add(friend);
                    }

                    mDoctorDeptFriendList = new ArrayList<>();
                    DoctorDeptFriends mDefauleDoctorDeptFriend = null;
                    for (Map.Entry<String, DoctorDeptFriends> entry : groups.entrySet()) {

                        // Takes out the login user's own department; every other group goes into
                        // the list to be sorted.
                        if(entry.getValue().getName() != null && entry.getValue().getName().equals(ApplicationManager.getLoginUser().getDepartment())){
                            mDefauleDoctorDeptFriend = entry.getValue();
                        }else{
                            mDoctorDeptFriendList.add(entry.getValue());
                        }

                    }

                    // HashMap order is unspecified, so this sort sets the order before the user's
                    // department goes first. Example: departments A, B and C with the user in B
                    // give [A, C] after the sort and [B, A, C] after the insert.
                    Collections.sort(mDoctorDeptFriendList, new LanguageComparator_CN_Object());

                    if(mDefauleDoctorDeptFriend != null){
                        mDoctorDeptFriendList.add(0, mDefauleDoctorDeptFriend);
                    }

                }
            }

            @Override
            public void onResponse(DoctorsSearchResponse response) {
                // On failure the response's message is shown instead, and the viewer's list stays
                // as it was.
                if (response.isSuccess()) {

                    getViewer().onRefreshDoctorFriendList(mDoctorDeptFriendList);
                } else {
                    getViewer().showToastMessage(response.getMsg());
                }
            }
        });
    }

    public void queryRecommendFriendByDept() {
        getViewer().showLoadingDialog(R.string.common_loading_tips);
        // Asks for recommended doctors with typ 1 and limit 5; the loading dialog shown above is
        // cancelled in both callbacks.
        XRWSRequest.with(XRStanza.RECOMMEND_FRIEND).operation(XRWSRequest.Operation.QUERY).
                putParam("typ", 1).
                putParam("limit", 5).send(new XRWSTransformCallback<List<DoctorContact>>(new TypeToken<List<DoctorContact>>() {
        }) {
            @Override
            public void onResponse(List<DoctorContact> response) {
                getViewer().cancelLoadingDialog();
                HashMap<String, DoctorDeptFriends> groups = new HashMap<>();

                if(!ValueUtils.isEmpty(response)) {
                    for (DoctorContact friend : response) {
                        String department = friend.getDepartment();
                        // Unlike searchByDept, contacts with no department are skipped here.
                        if (department == null){
                            continue;
                        }
                        DoctorDeptFriends deptGroup = groups.get(department);
                        if (deptGroup == null) {
                            deptGroup = new DoctorDeptFriends();
                            groups.put(department, deptGroup);

                            deptGroup.setName(department);
                            deptGroup.setFriends(new ArrayList<>());
                        }

                        deptGroup.getFriends().add(friend);
                    }
                }

                List<DoctorDeptFriends> mDoctorDeptFriendList = new ArrayList<>();

                for (Map.Entry<String, DoctorDeptFriends> entry : groups.entrySet()) {
                    mDoctorDeptFriendList.add(entry.getValue());
                }

                // All groups are sorted together; the user's own department is not moved first.
                Collections.sort(mDoctorDeptFriendList, new LanguageComparator_CN_Object());

                // Called even when there are no groups, so an empty or null response ends in the
                // screen's empty state.
                getViewer().onRefreshDoctorFriendList(mDoctorDeptFriendList);
            }

            @Override
            public void onError(XRPacket packet) {
                getViewer().cancelLoadingDialog();
                getViewer().showToastMessage(R.string.common_failure_tips);
            }
        });
    }
}
