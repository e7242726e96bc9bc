/*
 * Loads the data behind the by-school screen and reports it to the viewer. queryDoctorEducation
 * fetches education entries through an XRWSRequest, stores changed ones in the local table, and
 * then getDoctorEducationsCounts reads that table off the main thread and hands the list to
 * onGetEducationCount. getContactsBySchool, using the HTTP DoctorFriendService, and
 * queryRecommendFriendBySchool, using an XRWSRequest, both group contacts by department into
 * section models and deliver them through onGetContactsBySchool.
 */
package com.garronor.privatedoctor.activities.doctor.add.byschool;

import com.google.gson.reflect.TypeToken;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoctorEducationDao;
import com.garronor.doctor.provider.dal.pojo.DoctorEducation;
import com.garronor.doctor.provider.dal.pojo.response.DoctorsSearchResponse;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.model.view.doctor.DoctorContactSectionViewModel;
import com.garronor.doctor.provider.service.ws.Result;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DoctorFriendService;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSRequest;
import com.landelin.wrapper.ws.XRWSTransformCallback;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DoctorFriendAddBySchoolPresenter extends Presenter<DoctorFriendAddBySchoolViewer> {

    private static final String TAG = "DoctorFriendAddBySchoolPresenter";

    public DoctorFriendAddBySchoolPresenter(DoctorFriendAddBySchoolViewer viewer) {
        super(viewer);
    }

    public void getContactsBySchool() {
        enqueue(XRWrapper.createService(DoctorFriendService.class).searchFriendBySchool(), new RequestCallback<DoctorFriendAddBySchoolViewer, DoctorsSearchResponse>(getViewer()) {

            // Filled by onResponseBackground and read by onResponse; it is built only when the
            // response reports success, and onResponse returns before reading it otherwise.
            private List<DoctorContactSectionViewModel> resutList;

            @Override
            public void onResponse(DoctorsSearchResponse response) {


                // A failed response shows the server message in a dialog and delivers nothing, so
                // the list and panels keep their previous state.
                if(!response.isSuccess()){
                    DoctorFriendAddBySchoolPresenter.this.getViewer().showInfoDialog(response.getMsg());
                    return;
                }

                DoctorFriendAddBySchoolPresenter.this.getViewer().onGetContactsBySchool(resutList);
            }

            @Override
            public boolean hasBackground() {
                return true;
            }

            @Override
            public void onResponseBackground(DoctorsSearchResponse response) {
                super.onResponseBackground(response);
                if(response.isSuccess()) {
                    resutList = new ArrayList<DoctorContactSectionViewModel>();

                    // Contacts are bucketed by department name: for A and C in Cardiology and B in
                    // Surgery this yields Cardiology [A, C] and Surgery [B], each bucket keeping
                    // server order. A null department is a valid HashMap key, so such contacts
                    // form their own section.
                    Map<String, List<DoctorContact>> doctorContactDepartments = new HashMap<String, List<DoctorContact>>();
                    List<DoctorContact> doctorContacts = response.getContacts();
                    if (!ValueUtils.isEmpty(doctorContacts)) {
                        for (DoctorContact doctorContact : doctorContacts) {
                            List<DoctorContact> contactsInDepartment = doctorContactDepartments.get(doctorContact.getDepartment());
                            if (contactsInDepartment == null) {
                                contactsInDepartment = new ArrayList<DoctorContact>();
                                doctorContactDepartments.put(doctorContact.getDepartment(), contactsInDepartment);
                            }
                            contactsInDepartment.add(doctorContact);
                        }
                    }


                    // Section order follows HashMap iteration, not the order departments arrived
                    // in; with no contacts, resutList stays empty but non-null.
                    for (String department : doctorContactDepartments.keySet()) {
                        DoctorContactSectionViewModel doctorContactSection = new DoctorContactSectionViewModel();
                        doctorContactSection.setSection(department);
                        doctorContactSection.setContacts(doctorContactDepartments.get(department));
                        resutList.add(doctorContactSection);
                    }
                }
            }
        });
    }

    /**
     * 获取医生经历数量
     */
    public void getDoctorEducationsCounts() {
        Observable<List<DoctorEducation>> countObservable = Observable.create(new XROnSubscriber<List<DoctorEducation>>() {
            @Override
            public List<DoctorEducation> call() throws Throwable {
                return ((DoctorEducationDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_EDUCATION)).findAllDoctorEducation();
            }
        });

        // The DAO read runs on an io thread and the result is observed on the main thread, so the
        // view callback can touch widgets; the whole list is passed on, and the view only checks
        // whether it is empty.
        countObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new XRSubscriber<List<DoctorEducation>>() {
            @Override
            public void onNext(List<DoctorEducation> integer) {
                getViewer().onGetEducationCount(integer);
            }
        });

    }

    public void queryDoctorEducation(){
        // Sends since as 0; on a modified result each returned entry is upserted into the local
        // table before the local read.
        XRWSRequest.with(XRStanza.EDUCATION)
                .operation(XRWSRequest.Operation.QUERY)
                .putParam("since", 0)
                .send(new XRWSTransformCallback<Result<List<DoctorEducation>>>(new TypeToken<Result<List<DoctorEducation>>>() {}) {
                    @Override
                    public void onResponse(Result<List<DoctorEducation>> doctorEducationListResult) {
                        // Only a non-null result flagged modified is written; otherwise the local
                        // table is used as it is.
                        if(doctorEducationListResult != null && doctorEducationListResult.isModified()){
                            try {
                                // 服务器端有修改内容，更新内容
                                DoctorEducationDao doctorEducationDao = (DoctorEducationDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_EDUCATION);
                                List<DoctorEducation> educationList = doctorEducationListResult.getResults();
                                if(educationList != null){
                                    for (DoctorEducation education : educationList) {
                                        doctorEducationDao.createOrUpdate(education);
                                    }
                                }
                            } catch (SQLException e) {
                                // A database failure is only logged and the flow goes on, so the
                                // count check still runs on whatever rows were saved.
                                Logger.w2Sys(TAG, e);
                            }
                        }
                        // Runs after every successful reply, modified or not, so the screen
                        // decision always rests on the local table.
                        getDoctorEducationsCounts();
                    }

                    @Override
                    public void onError(XRPacket error) {
                        // On error only a toast appears and the count step is skipped, so
                        // onGetEducationCount is not called and the panels stay hidden as onResume
                        // left them.
                        getViewer().showToastMessage(error.getMessage());
                    }
                });
    }

    public void queryRecommendFriendBySchool(){
        // The loading dialog is cancelled in both onResponse and onError.
        getViewer().showLoadingDialog(R.string.common_loading_tips);
        XRWSRequest.with(XRStanza.RECOMMEND_FRIEND)
                .operation(XRWSRequest.Operation.QUERY)
                .putParam("typ", 2)
                .putParam("limit", 5)
                .send(new XRWSTransformCallback<List<DoctorContact>>(new TypeToken<List<DoctorContact>>(){}) {
                    @Override
                    public void onResponse(List<DoctorContact> doctorContacts) {
                        getViewer().cancelLoadingDialog();

                        // Groups by department exactly as getContactsBySchool does, then reports
                        // through onGetContactsBySchool rather than onGetRecommendFriend, so the
                        // screen renders both sources the same way.
                        List<DoctorContactSectionViewModel> resutList = new ArrayList<DoctorContactSectionViewModel>();

                        Map<String, List<DoctorContact>> doctorContactDepartments = new HashMap<String, List<DoctorContact>>();

                        if (!ValueUtils.isEmpty(doctorContacts)) {
                            for (DoctorContact doctorContact : doctorContacts) {
                                List<DoctorContact> contactsInDepartment = doctorContactDepartments.get(doctorContact.getDepartment());
                                if (contactsInDepartment == null) {
                                    contactsInDepartment = new ArrayList<DoctorContact>();
                                    doctorContactDepartments.put(doctorContact.getDepartment(), contactsInDepartment);
                                }
                                contactsInDepartment.add(doctorContact);
                            }
                        }


                        for (String department : doctorContactDepartments.keySet()) {
                            DoctorContactSectionViewModel doctorContactSection = new DoctorContactSectionViewModel();
                            doctorContactSection.setSection(department);
                            doctorContactSection.setContacts(doctorContactDepartments.get(department));
                            resutList.add(doctorContactSection);
                        }
                        getViewer().onGetContactsBySchool(resutList);
                    }

                    @Override
                    public void onError(XRPacket error) {
                        getViewer().cancelLoadingDialog();
                        // Shows a fixed failure string rather than the error's own message.
                        getViewer().showToastMessage(R.string.common_failure_tips);
                    }
                });
    }

}
