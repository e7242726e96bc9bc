/*
 * Runs the department management screen for its viewer: it edits the department profile, lists
 * members, invites and removes doctors, toggles join approval, and dismisses or leaves the
 * department. Local database reads run in Rx observables on Schedulers.io, and their results reach
 * the viewer on the Android main thread. Server calls go through enqueue with a RequestCallback,
 * or through XRWSRequest over the websocket channel. The member list follows a fixed chain:
 * queryDoctorsFromNetWork, then getDepartDoctors, then queryDoctors only when contacts are
 * missing, then onDoctorContacts. After a successful dismiss or quit,
 * quitOnDismissOrQuitDepartSuccess wipes every department table this class names and resets three
 * user preferences.
 */
package com.garronor.privatedoctor.activities.department.manager;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.garronor.doctor.provider.dal.pojo.doctor.DoctorCertifyStatus;
import com.garronor.doctor.provider.bll.ManagerFactory;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.bll.department.DepartmentInfoManager;
import com.garronor.doctor.provider.bll.doctor.UserPreferenceManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartmentCrewDao;
import com.garronor.doctor.provider.dal.dao.DepartmentInfoDao;
import com.garronor.doctor.provider.dal.dao.DoctorContactDao;
import com.garronor.doctor.provider.dal.dao.DoctorFriendDao;
import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.garronor.doctor.provider.dal.pojo.DeptCrew;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.doctor.Doctor;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.dal.pojo.session.ChatSessionManagers;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.view.department.allpatient.DepartDoctorViewModel;
import com.garronor.doctor.provider.ws.field.XRDepartmentCrewsField;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.landelin.hippo.throwable.HippoException;
import com.landelin.hippo.utils.ImageUtils;
import com.landelin.hippo.utils.Utils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.io.file.RawFileUtil;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.DepartService;
import com.landelin.wrapper.http.work.service.DoctorProfileService;
import com.landelin.wrapper.http.work.service.DoctorService;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSRequest;
import com.landelin.wrapper.ws.XRWSTransformCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DepartManagerPresenter extends Presenter<DepartManagerViewer> {

    /**
     * Log tag passed to every Logger call in this class, so all its messages share one source
     * name.
     */
    private static final String TAG = "DepartManagerPresenter";

    public DepartManagerPresenter(DepartManagerViewer viewer){
        super(viewer);
    }

    /**
     * Builds one id per view model, in list order, so callers can pass the whole member list to
     * id-based calls. The crew id is used when it is set; otherwise the contact's login id is
     * used; otherwise -1. For example, a model with crewId 7 gives 7, a model with null crewId and
     * contact login 12 gives 12, and a model with neither gives -1. An empty input gives an empty
     * list.
     */
    public List<Long> getAllIdList(List<DepartDoctorViewModel> viewModels){
        List<Long> idList = new ArrayList<>();
        for(DepartDoctorViewModel viewModel : viewModels){
            idList.add(viewModel.getCrewId() == null ? getContactId(viewModel) : viewModel.getCrewId());
        }
        return idList;
    }

    /**
     * Returns -1 when there is no contact, so getAllIdList always gets a primitive value and never
     * adds null to the list.
     */
    private long getContactId(DepartDoctorViewModel viewModel){
        return viewModel.getDoctorContact() == null ? -1 : viewModel.getDoctorContact().getLoginId();
    }

    /**
     * 修改科室信息
     * @param departName
     * @param departExpert
     * @param departLogoPath
     */
    public void modifyDepartInfo(final String departName, String departExpert, String departLogoPath, boolean hasChanged){
        // The department row comes from DepartmentInfoManager, not from the DAO. Without it there
        // is no id for the update URL, so the viewer's generic error handler is called instead.
        DepartmentInfo departmentInfo = ManagerFactory.getManager(DepartmentInfoManager.class).getDepartmentInfoOnlyId();
        if(departmentInfo == null){
            getViewer().onErrorHandler();
            return;
        }
        // When the caller reports nothing changed, no request is sent. The viewer still gets the
        // success callback so the screen refreshes the same way as after a real save.
        if (!hasChanged) {
            // 没有需要更新的信息了
            getViewer().onMotifyInfoSuccess(); // 触发刷新
            return;
        }
        MultipartBody body = null; // 整个保存请求body
        // FORM type makes this a multipart form, so the logo file part and the plain text fields
        // can travel in one request.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        //设置logo
        if(!ValueUtils.isEmpty(departLogoPath)){
            File file = new File(departLogoPath);
            InputStream inputStream = null;
            try {
                inputStream = ImageUtils.compressImage(departLogoPath, 1200f, 1200f, 120);
                if (inputStream != null) {
                    byte[] bytes = RawFileUtil.inputStream2Byte(inputStream, false, inputStream.available());
                    if (bytes.length > 0) {
                        builder.addFormDataPart("thumbfile", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), bytes));
                    }
                }
            } catch (IOException | HippoException e) {
                Logger.e2Sys(TAG, e);
            }
        }

        //设置姓名
        if(departName != null && !Utils.equals(departName, departmentInfo.getName())){
            builder.addFormDataPart("name", departName);
        }
        //设置擅长
        if(departExpert != null && !Utils.equals(departExpert, departmentInfo.getExpertise())){
            builder.addFormDataPart("expertise", departExpert);
        }
        body = builder.build();
        // The department id is sent as the profile id to DoctorProfileService.updateDoctorInfo. A
        // success flag in the response triggers the viewer refresh; otherwise the server's message
        // is shown as a toast.
        enqueue(XRWrapper.createService(DoctorProfileService.class).updateDoctorInfo(body, departmentInfo.getId()),
                new RequestCallback<DepartManagerViewer, LoginResponse>(getViewer()){
                    @Override
                    public void onResponse(LoginResponse response) {
                        if(response.isSuccess()){
                            DepartManagerPresenter.this.getViewer().onMotifyInfoSuccess();
                        }else{
                            DepartManagerPresenter.this.getViewer().showToastMessage(response.getMsg());
                        }
                    }
                });
    }

    /**
     * 从服务器获取doctor列表
     */
    public void queryDoctorsFromNetWork(long departId) {
        XRWSTransformCallback<XRDepartmentCrewsField> doctorsCallback = new XRWSTransformCallback<XRDepartmentCrewsField>(
                TypeToken.get(XRDepartmentCrewsField.class)) {
            @Override
            public void onResponse(XRDepartmentCrewsField response) {
                getDepartDoctors();
            }

            @Override
            public void onError(XRPacket packet) {
                Logger.w2Sys(TAG, "XRWrapper" + packet.getMessage());
            }
        };
        XRWSRequest.with(XRStanza.DEPT_CREW).operation(XRWSRequest.Operation.QUERY)
                .putParam("departId", departId).send(doctorsCallback);

    }

    /**
     * 根据主治医生和普通医生的id列表去contacts表中取得相应的DoctorContact
     * 注：创建DepartDoctorViewModel实例进行封装
     */
    public void getDepartDoctors(){

        // Filled on the io thread inside call and read on the main thread in onNext. It is local
        // to each invocation, so two overlapping refreshes do not share missing ids.
        final List<Object> missingIds = new ArrayList<>();
        Observable.create(new XROnSubscriber<List<DepartDoctorViewModel>>() {
            @Override
            public List<DepartDoctorViewModel> call() throws Throwable {
                DepartmentCrewDao departmentCrewDao = (DepartmentCrewDao)DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_CREW);
                DoctorContactDao doctorContactDao = (DoctorContactDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_CONTACT);
                DeptCrew directorDeptCrew = departmentCrewDao.queryDirectorCrew();
                List<DeptCrew> doctorDeptCrews = departmentCrewDao.queryAllNormalDepartCrewsExceptDirector();
                List<DeptCrew> crews = new ArrayList<>();
                if (directorDeptCrew != null) {
                    crews.add(directorDeptCrew); // 第一个主治医生
                }
                if (!ValueUtils.isEmpty(doctorDeptCrews)) {
                    crews.addAll(doctorDeptCrews); // 之后是普通医生
                }
                List<DepartDoctorViewModel> departDoctorViewModels = new ArrayList<>();
                // Each crew row needs its DoctorContact to be shown. Crews without one are not
                // shown; their ids are collected for a server lookup. For example, crews 10, 11
                // and 12 with no contact for 11 give models for 10 and 12 and missingIds [11].
                for (DeptCrew crew : crews) {
                    DoctorContact doctorContact = doctorContactDao.getDoctorContactById(crew.getCrewId());
                    if (doctorContact != null) {
                        departDoctorViewModels.add(new DepartDoctorViewModel(crew, doctorContact));
                    } else {
                        missingIds.add(crew.getCrewId());
                    }
                }
                return departDoctorViewModels;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<List<DepartDoctorViewModel>>() {
                    @Override
                    public void onNext(List<DepartDoctorViewModel> departDoctorViewModels) {
                        // The list goes to the viewer only when every crew had a contact. If any
                        // contact was missing, the partial list is dropped and queryDoctors
                        // fetches the missing contacts; the full list is then delivered by
                        // onDoctorContacts.
                        if (ValueUtils.isEmpty(missingIds)) {
                            getViewer().onGetDepartDoctorViewModles(departDoctorViewModels);
                        } else {
                            // 存在联系人未存入数据库的情况,需要从服务器中获取补充
                            queryDoctors(missingIds);
                        }
                    }
                });
    }

    /**
     * Shows a loading dialog that onDoctorContacts or onError closes. The collected ids are sent
     * under the loginIds key in one DOCTOR_CONTACT query.
     */
    private void queryDoctors(List<Object> missingIds) {
        getViewer().showLoadingDialog(R.string.loading);
        XRWSRequest.with(XRStanza.DOCTOR_CONTACT).operation(XRWSRequest.Operation.QUERY).putParam("loginIds", missingIds)
                .send(new XRWSTransformCallback<List<DoctorContact>>(new TypeToken<List<DoctorContact>>() {
                }) {
                    @Override
                    public void onResponse(List<DoctorContact> response) {
                        // The returned contacts are passed on, but onDoctorContacts builds its
                        // list from the local contact table.
                        onDoctorContacts(response);
                    }

                    @Override
                    public void onError(XRPacket packet) {
                        getViewer().cancelLoadingDialog();
                        Logger.w2Sys(TAG, packet.getMessage());
                    }
                });
    }

    /**
     * Rebuilds the member list on the io thread in the same director-first order as
     * getDepartDoctors. The contacts passed in are not used by the map step. Crews that still lack
     * a contact are skipped, not queried again, so a contact the server never supplies cannot
     * cause an endless lookup loop.
     */
    private void onDoctorContacts(List<DoctorContact> doctorContacts) {
        rx.Observable.just(doctorContacts).observeOn(Schedulers.io())
                .map(new Func1<List<DoctorContact>, List<DepartDoctorViewModel>>() {
                    @Override
                    public List<DepartDoctorViewModel> call(List<DoctorContact> doctorContacts) {
                        try {
                            DoctorContactDao doctorContactDao = (DoctorContactDao) DatabaseHelper
                                    .getXDao(DaoAlias.DOCTOR_CONTACT);
                            DepartmentCrewDao departmentCrewDao = (DepartmentCrewDao) DatabaseHelper
                                    .getXDao(DaoAlias.DEPARTMENT_CREW);
                            DeptCrew directorDeptCrew = departmentCrewDao.queryDirectorCrew();
                            List<DeptCrew> doctorDeptCrews = departmentCrewDao
                                    .queryAllNormalDepartCrewsExceptDirector();
                            List<DeptCrew> crews = new ArrayList<>();
                            if (directorDeptCrew != null) {
                                crews.add(directorDeptCrew); // 第一个主治医生
                            }
                            if (!ValueUtils.isEmpty(doctorDeptCrews)) {
                                crews.addAll(doctorDeptCrews); // 之后是普通医生
                            }
                            List<DepartDoctorViewModel> departDoctorViewModels = new ArrayList<>();
                            for (DeptCrew crew : crews) {
                                DoctorContact doctorContact = doctorContactDao.getDoctorContactById(crew.getCrewId());
                                if (doctorContact != null) {
                                    departDoctorViewModels.add(new DepartDoctorViewModel(crew, doctorContact));
                                }
                            }
                            return departDoctorViewModels;
                        } catch (SQLException e) {
                            Logger.w2Sys(TAG, e);
                        }
                        return null;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<DepartDoctorViewModel>>() {
                    @Override
                    public void call(List<DepartDoctorViewModel> departDoctorViewModels) {
                        // Closes the dialog opened in queryDoctors on both the success path and
                        // the failure path.
                        getViewer().cancelLoadingDialog();
                        if (!ValueUtils.isEmpty(departDoctorViewModels)) {
                            getViewer().onGetDepartDoctorViewModles(departDoctorViewModels);
                        }else{
                            getViewer().showToastMessage(R.string.common_failure_tips);
                        }
                    }
                }, new Action1<Throwable>() {
                    // Errors that reach this action are dropped. On that path the loading dialog
                    // stays up, because only the success action cancels it.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * Reads the single stored department row on the io thread. The viewer is called only when a
     * row exists, so with no department the screen gets no callback.
     */
    public void getDepartInfo() {
        Observable.create(new XROnSubscriber<DepartmentInfo>() {
            @Override
            public DepartmentInfo call() throws Throwable {
                DepartmentInfoDao departmentInfoDao = (DepartmentInfoDao) DatabaseHelper
                        .getXDao(DaoAlias.DEPARTMENT_INFO);
                return departmentInfoDao.getDepartmentInfo();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<DepartmentInfo>() {
                    @Override
                    public void onNext(DepartmentInfo departmentInfo) {
                        if (departmentInfo != null) {
                            getViewer().onGetDepatrInfo(departmentInfo);
                        }
                    }
                });
    }

    /**
     * 从服务器解散科室
     * @param departId
     */
    public void dismissDepartment(final long departId){
        enqueue(XRWrapper.createService(DepartService.class).dismissDepart(departId), new RequestCallback<DepartManagerViewer, XRResponse>(getViewer()) {
            @Override
            public void onResponseBackground(XRResponse response) {
                // The superclass handler runs before the cleanup so its own background handling is
                // kept. The wipe runs only for a successful response.
                super.onResponseBackground(response);
                if(response.isSuccess()){
                    quitOnDismissOrQuitDepartSuccess(departId);
                }
            }

            @Override
            public void onResponse(XRResponse response) {
                if(response.isSuccess()){
                    DepartManagerPresenter.this.getViewer().onDepartQuitOrDismissSuccess();
                }else{
                    DepartManagerPresenter.this.getViewer().showToastMessage(response.getMsg());
                }
            }

            // Returns true, as in every callback here that overrides onResponseBackground.
            @Override
            public boolean hasBackground() {
                return true;
            }
        });
    }

    /**
     * 添加好友到科室中(需要判断是否通过认证)
     * @param departId
     * @param doctorIds
     */
    public void addFriendToDepart(final Long departId, final List<Long> doctorIds) {
        Observable.create(new Observable.OnSubscribe<List<Long>>() {
            @Override
            public void call(final Subscriber<? super List<Long>> subscriber) {
                // A doctor with no friend row counts as unverified, because isDoctorVerified
                // returns false for a missing record.
                List<Long> invitedCertifiedDoctor=new ArrayList<>();
                for (Long doctorId : doctorIds) {
                    if (isDoctorVerified(doctorId)) {
                        invitedCertifiedDoctor.add(doctorId);
                    }
                }
                if (ValueUtils.isEmpty(invitedCertifiedDoctor)) {
                    // This body runs on a fresh worker thread from Schedulers.newThread(), so the
                    // viewer's dialog is shown on the main thread and this thread goes on to
                    // onCompleted.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            getViewer()
                                    .showInfoDialog("\u6240\u9009\u533b\u751f\u90fd\u6ca1\u6709\u901a\u8fc7\u8ba4\u8bc1,\u6dfb\u52a0\u5931\u8d25");
                        }
                    });
                    // Completing without onNext means the subscriber action below never runs, so
                    // nothing is sent when no doctor is verified.
                    subscriber.onCompleted();
                    return;
                }
                subscriber.onNext(invitedCertifiedDoctor);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Long>>() {
            @Override
            public void call(final List<Long> invitedCertifiedDoctor) {
                // Removing the verified ids leaves the ones to warn about. For example, ids [1, 2,
                // 3] with only 2 unverified give invitedCertifiedDoctor [1, 3], and doctorIds
                // becomes [2].
                doctorIds.removeAll(invitedCertifiedDoctor);
                if (!ValueUtils.isEmpty(doctorIds)) {
                    // The message lists the friend names of the unverified ids. Confirming invites
                    // only the verified doctors; cancelling just closes the dialog and sends
                    // nothing.
                    String warnMsg=getDeptInviteWarnMsg(doctorIds);
                    String confirm = "\u7ee7\u7eed\u6dfb\u52a0";
                    String cancel = "\u53d6\u6d88";
                    getViewer().showConfirmDialog("\u63d0\u793a", warnMsg,
                            confirm,cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    startInviteFriendToDept(invitedCertifiedDoctor, departId);
                dialogInterface.dismiss();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });

                }else {
                    // All selected doctors are verified, so the invite is sent without asking
                    // first.
                    startInviteFriendToDept(invitedCertifiedDoctor, departId);
                }
                }
        });
    }

    /**
     * Sends all verified ids in one batch request for the department.
     */
    private void startInviteFriendToDept(List<Long> invitedCertifiedDoctor,final Long departId) {
        enqueue(XRWrapper.createService(DepartService.class).batchAddDoctorToDepart(invitedCertifiedDoctor, departId),
                new RequestCallback<DepartManagerViewer, XRResponse>(getViewer()) {
                    @Override
                    public void onResponse(XRResponse response) {
                        // A failed response shows the server message in a dialog.
                        if (!response.isSuccess()) {
                            DepartManagerPresenter.this.getViewer().showInfoDialog(response.getMsg());
                        }
                        // The crew is refreshed from the server after either result, so the list
                        // reflects whatever the server actually applied.
                        queryDoctorsFromNetWork(departId);
                    }
                });
    }

    /**
     * Builds a string like ",A,B" by putting a comma before each name, then drops the first
     * character. For example, names A and B give "A,B" followed by the fixed suffix. Ids with no
     * friend row are only logged. If no name is found, or a database error occurs, the result is
     * an empty string.
     */
    private String getDeptInviteWarnMsg(List<Long> doctorIds) {
        StringBuilder warnMsg=new StringBuilder();
        try {
            DoctorFriendDao xDao = (DoctorFriendDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND);
            for(Long doctorId : doctorIds) {

                Friend queryForId = xDao.queryForId(doctorId);
                if (queryForId != null) {
                    warnMsg.append(",").append(queryForId.getName());
                } else {
                    Logger.d(TAG, "医生好友不存在:" + doctorId);
                }
            }
            if (warnMsg.toString().length() > 0) {
                return warnMsg.deleteCharAt(0) + "\u533b\u751f\u6ca1\u6709\u901a\u8fc7\u8ba4\u8bc1 !";
            }
            return "";
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return "";
    }

    /**
     * Returns true only when a friend row exists and its certify status equals
     * DoctorCertifyStatus.STATUS_OK. A missing row or a database error both return false, so
     * unknown doctors are never invited.
     */
    private boolean isDoctorVerified(Long doctorId) {
        try {
            DoctorFriendDao xDao = (DoctorFriendDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_FRIEND);
            Friend queryForId = xDao.queryForId(doctorId);
            if (queryForId!=null) {
                boolean isCertifyed = queryForId.getCertifyStatus() == DoctorCertifyStatus.STATUS_OK;
                return  isCertifyed;
            }
            Logger.e(TAG, "医生好友不存在:" + doctorId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 从服务器删除科室成员
     * @param departId
     * @param doctorIds
     */
    public void deleteDoctorsFromDepart(final Long departId, List<Long> doctorIds){
        enqueue(XRWrapper.createService(DepartService.class).batchDeleteDoctorFromDepart(ValueUtils.isEmpty(doctorIds) ? null : doctorIds, departId),
                new RequestCallback<DepartManagerViewer, XRResponse>(getViewer()) {
                    @Override
                    public void onResponse(XRResponse response) {
                        if(!response.isSuccess()){
                            DepartManagerPresenter.this.getViewer().showInfoDialog(response.getMsg());
                        }else{
                            DepartManagerPresenter.this.getViewer().showToastMessage("删除成功");
                        }
                    }
                });
    }

    /**
     * 从本地数据库中删除科室联系人
     * @param departId
     * @param doctorIds
     */
    public void updateDelete(final Long departId, final List<Long> doctorIds  ) {
        rx.Observable.create(new rx.Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    DepartmentCrewDao departmentCrewDao = (DepartmentCrewDao) DatabaseHelper
                            .getXDao(DaoAlias.DEPARTMENT_CREW);
                    int len=doctorIds.size();
                    for(int i=0;i<len;i++){
                        departmentCrewDao.deleteDoctorById(departId ,doctorIds.get(i));
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.e2Sys(TAG, throwable);
            }
        });

    }

    /**
     * Clears the 17 department tables listed below, the patient chat sessions of departId, and
     * then the department-related user preferences. Preferences are reset last, so an SQLException
     * part way through leaves the later tables and every preference untouched. It is called from
     * the background response of dismissDepartment and quitDepartment.
     */
    private void quitOnDismissOrQuitDepartSuccess(long departId) {
        try {
            DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_INFO).clearAll();
            DatabaseHelper.getXDao(DaoAlias.DEPT_MESSAGE).clearAll();
            DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_CREW).clearAll();
            DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_CREW_DEALED).clearAll();
            DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT).clearAll();
            DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_PATIENT_DEALED).clearAll();
            DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT_PROPERTY).clearAll();
            DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_PREFERENCE).clearAll();
            DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_SETTLEMENT_ACCOUNT).clearAll();
            DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_SETTLEMENT_INFO).clearAll();
            DatabaseHelper.getXDao(DaoAlias.DEPT_PHONE_CONSULT).clearAll();
            DatabaseHelper.getXDao(DaoAlias.DEPART_SCHEDULE_EVENT).clearAll();
            DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_USUAL_FIELD).clearAll();
            DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_USUAL_OPTION).clearAll();
            DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT_GROUP).clearAll();
            DatabaseHelper.getXDao(DaoAlias.DEPT_REQUEST_PATIENT).clearAll();
            DatabaseHelper.getXDao(DaoAlias.DEPT_CHAT_SESSION).clearAll();
            ChatSessionManagers.getPatientChatSessionManager().clearAll(departId);
            //最后重置UserPreferenceManager中的科室相关设置
            UserPreferenceManager userPreferenceManager = ManagerFactory.getManager(UserPreferenceManager.class);
            // Resets preference keys 4L to 0, and 9L and 15L to false, using the values as they
            // stand.
            userPreferenceManager.createOrUpdate(4L, 0);
            userPreferenceManager.createOrUpdate(9L, false);
            userPreferenceManager.createOrUpdate(15L, false);
        }catch (SQLException e){
            Logger.e(TAG, e);
        }
    }
    /**
     * 退出科室
     * @param departId
     */
    public void quitDepartment(final long departId){
        enqueue(XRWrapper.createService(DepartService.class).quitDepart(departId), new RequestCallback<DepartManagerViewer, XRResponse>(getViewer()) {
            @Override
            public void onResponseBackground(XRResponse response) {
                // The superclass background handler runs first, as in dismissDepartment; the local
                // wipe follows only on success.
                super.onResponseBackground(response);
                if(response.isSuccess()){
                    quitOnDismissOrQuitDepartSuccess(departId);
                }
            }

            @Override
            public void onResponse(XRResponse response) {
                if(response.isSuccess()){
                    DepartManagerPresenter.this.getViewer().onDepartQuitOrDismissSuccess();
                }else{
                    DepartManagerPresenter.this.getViewer().showToastMessage(response.getMsg());
                }
            }

            @Override
            public boolean hasBackground() {
                return true;
            }
        });
    }

    /**
     * 查看当前用户是否是科室主治
     */
    public void isLoginDoctorDirector() {
        Observable<Boolean> observable = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {

                    DepartmentCrewDao departmentCrewDao = (DepartmentCrewDao) DatabaseHelper
                            .getXDao(DaoAlias.DEPARTMENT_CREW);
                    Doctor loginUser = ApplicationManager.getLoginUser();
                    DepartmentInfo departmentInfo = ((DepartmentInfoDao) DatabaseHelper
                            .getXDao(DaoAlias.DEPARTMENT_INFO)).getDepartmentInfo();
                    // With no department row, no crew row for the logged-in login id, or a
                    // database error, false is emitted. Every path that finishes normally emits
                    // exactly one value. None of them completes the stream.
                    if (departmentInfo == null) {
                        subscriber.onNext(false);
                        return;
                    }
                    DeptCrew crew = departmentCrewDao.queryDepartmentCrewById(departmentInfo.getId(),
                            loginUser.getLoginId());
                    if (crew == null) {
                        subscriber.onNext(false);
                        return;
                    }
                    subscriber.onNext(crew.isDirector());
                } catch (SQLException e) {
                    subscriber.onNext(false);
                }
            }
        });
        // The subscription is handed to the presenter's subscribe method. Errors, such as an
        // exception thrown in call, are only logged, so the viewer gets no answer in that case.
        subscribe(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean result) {
                getViewer().onGetIsLoginDoctorDirector(result);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                Logger.w2Sys(TAG, e);
            }
        }));
    }

    /**
     * 取得最新申请加入科室的医生
     */
    public void getLastedRequestDepartDoctor() {
        // A one-element array lets the io-thread callable store the count, and the main-thread
        // subscriber read it, from inside anonymous classes.
        final int[] crewCount = { 0 };
        Observable.create(new XROnSubscriber<DepartDoctorViewModel>() {
            @Override
            public DepartDoctorViewModel call() throws Throwable {
                DepartmentCrewDao departmentCrewDao = (DepartmentCrewDao) DatabaseHelper
                        .getXDao(DaoAlias.DEPARTMENT_CREW);
                DoctorContactDao doctorContactDao = (DoctorContactDao) DatabaseHelper
                        .getXDao(DaoAlias.DOCTOR_CONTACT);
                List<DeptCrew> crews = departmentCrewDao.queryAllRequestDepartCrews();
                // With no requests, call returns null before the count is set, so the count stays
                // 0.
                if (ValueUtils.isEmpty(crews)) {
                    return null;
                }
                crewCount[0] = crews.size();
                DeptCrew crew = crews.get(0);
                DoctorContact doctorContact = doctorContactDao.getDoctorContactById(crew.getCrewId());
                if (doctorContact != null) {
                    return new DepartDoctorViewModel(crew, doctorContact);
                }
                // The model is still created without a contact, so that onNext can spot the
                // missing contact and fetch it.
                return new DepartDoctorViewModel(crew);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<DepartDoctorViewModel>() {
                    @Override
                    public void onNext(DepartDoctorViewModel viewModel) {
                        // A model without a contact triggers a server lookup, and the viewer is
                        // then updated from queryRequestDoctors. Otherwise the viewer gets the
                        // model, which may be null, and the count. For example, 3 requests with a
                        // known first contact give that model and 3.
                        if (viewModel != null && viewModel.getDoctorContact() == null) {
                            List<Object> missingIds = new ArrayList<>();
                            missingIds.add(viewModel.getCrewId());
                            queryRequestDoctors(missingIds);
                        } else {
                            getViewer().onLastedGetRequestDepartDoctor(viewModel);
                            getViewer().onGetRequestDepartDoctorNum(crewCount[0]);
                        }
                    }
                });
    }

    /**
     * Re-reads the request list from the local tables after the server reply, rather than reading
     * the reply itself. If the first request still has no contact, the viewer gets a null model
     * together with the current count. A database error is only logged, and the viewer is not
     * updated.
     */
    private void queryRequestDoctors(List<Object> missingIds) {
        XRWSRequest.with(XRStanza.DOCTOR_CONTACT).operation(XRWSRequest.Operation.QUERY).putParam("loginIds", missingIds)
                .send(new XRWSTransformCallback<List<DoctorContact>>(new TypeToken<List<DoctorContact>>() {
                }) {
                    @Override
                    public void onResponse(List<DoctorContact> response) {
                        DepartDoctorViewModel requestDoctor = null;
                        int crewCount = 0;
                        try {
                            DoctorContactDao doctorContactDao = (DoctorContactDao) DatabaseHelper
                                    .getXDao(DaoAlias.DOCTOR_CONTACT);
                            DepartmentCrewDao departmentCrewDao = (DepartmentCrewDao) DatabaseHelper
                                    .getXDao(DaoAlias.DEPARTMENT_CREW);
                            List<DeptCrew> crews = departmentCrewDao.queryAllRequestDepartCrews();
                            if (!ValueUtils.isEmpty(crews)) {
                                crewCount = crews.size();
                                DeptCrew crew = crews.get(0);
                                DoctorContact doctorContact = doctorContactDao.getDoctorContactById(crew.getCrewId());
                                if (doctorContact != null) {
                                    requestDoctor = new DepartDoctorViewModel(crew, doctorContact);
                                }
                            }
                            getViewer().onLastedGetRequestDepartDoctor(requestDoctor);
                            getViewer().onGetRequestDepartDoctorNum(crewCount);
                        } catch (SQLException e) {
                            Logger.w2Sys(TAG, e);
                        }
                    }

                    @Override
                    public void onError(XRPacket packet) {
                        getViewer().cancelLoadingDialog();
                        Logger.w2Sys(TAG, packet.getMessage());
                    }
                });
    }

    /**
     * 修改科室加入是否需要审核
     */
    public void modifyDepartmentNeedApproveMode(long id, Boolean needApprove) {
        Map<String, Object> map = new HashMap<>();
        map.put("needApprove", needApprove);
        enqueue(XRWrapper.createService(DoctorService.class).setPreference(map, id < 0 ? null : id),
                new RequestCallback<DepartManagerViewer, XRResponse>(getViewer()) {
                    @Override
                    public void onResponseBackground(XRResponse response) {
                        // The local department row is updated only after the server accepts the
                        // change, so the stored flag never gets ahead of the server.
                        if (!response.isSuccess()) {
                            return;
                        }
                        try {
                            DepartmentInfoDao departmentInfoDao = (DepartmentInfoDao) DatabaseHelper
                                    .getXDao(DaoAlias.DEPARTMENT_INFO);
                            // queryForId uses the id passed in even when it is negative, although
                            // a negative id is sent to the server as null; with no local row there
                            // is no flag to store.
                            DepartmentInfo departmentInfo = departmentInfoDao.queryForId(id);
                            if (departmentInfo != null) {
                                departmentInfo.setNeedApprove(needApprove);
                                departmentInfoDao.createOrUpdate(departmentInfo);
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(XRResponse response) {
                        if (response.isSuccess()) {
                            // On success the viewer is told the new mode. On a rejected response
                            // it shows the server message and is given the previous mode, so the
                            // toggle matches the server again.
                            DepartManagerPresenter.this.getViewer().onChangeApproveMode(needApprove);
                        } else {
                            DepartManagerPresenter.this.getViewer().showToastMessage(response.getMsg());
                            DepartManagerPresenter.this.getViewer().onChangeApproveMode(!needApprove);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        DepartManagerPresenter.this.getViewer().onChangeApproveMode(!needApprove);
                    }

                    @Override
                    public boolean hasBackground() {
                        return true;
                    }
                });

    }

    /**
     * 获取科室人数
     *
     */
    public void getDepartCrewCount(final long departId) {
        Observable.create(new XROnSubscriber<Long>() {
            @Override
            public Long call() throws Throwable {
                DepartmentCrewDao departmentCrewDao = (DepartmentCrewDao) DatabaseHelper
                        .getXDao(DaoAlias.DEPARTMENT_CREW);
                return departmentCrewDao.queryCrewNormal(departId);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<Long>() {
                    @Override
                    public void onNext(Long crewCount) {
                        getViewer().ongetDepartCrewCount(crewCount);
                    }
                });
    }
}
