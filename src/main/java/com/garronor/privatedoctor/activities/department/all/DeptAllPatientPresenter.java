/*
 * Builds the sectioned patient list for one department and deletes patients from it.
 * loadDepartmentPatients reads local data through DepartmentPatientManager and the DAOs on an io
 * thread. It orders the sections as VIP, favourites, custom groups, ungrouped and unpaid, and
 * rewrites each patient's alias from the saved display preference. On the main thread it then
 * hands the sections and the patient count to the viewer. The department id given to setDepartId
 * is shared by loading and deletion, so set it first. deletePatient calls the remote service and
 * cleans up local data only on success; zhugeTrack reports a list-click event.
 */
package com.garronor.privatedoctor.activities.department.all;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.garronor.doctor.provider.bll.ManagerFactory;
import com.garronor.doctor.provider.bll.department.DepartmentPatientManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.dao.DeptPhoneConsultDao;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.DeptPhoneConsult;
import com.garronor.doctor.provider.dal.pojo.ICD;
import com.garronor.doctor.provider.dal.pojo.Preference;
import com.garronor.doctor.provider.dal.pojo.ZhugeData;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSession;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.base.XRResponse;
import com.garronor.doctor.provider.model.view.department.allpatient.DepartmentPatientCollectionViewModel;
import com.garronor.doctor.provider.model.view.department.allpatient.DepartmentPatientGroupViewModel;
import com.garronor.doctor.provider.model.view.department.allpatient.DeptPatientViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.RequestCallback;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.garronor.privatedoctor.util.ZhugeIOUtils;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.PatientService;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XRStanza;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 科室所有患者 Presenter
 *
 */
public class DeptAllPatientPresenter extends Presenter<DeptAllPatientViewer> {

    private static final String TAG = "DeptAllPatientPresenter";
    /** 科室 Id */
    private long departId = -1;

    /**
     * Created once in the constructor and used for the VIP, favourite and custom-group queries and
     * for local deletion; the per-group, ungrouped and unpaid queries go through ManagerFactory
     * instead.
     */
    private DepartmentPatientManager mDepartManager;
    public DeptAllPatientPresenter(DeptAllPatientViewer viewer) {
        super(viewer);
        mDepartManager = new DepartmentPatientManager();
    }

    /**
     * 加载科室患者
     */
    public void loadDepartmentPatients() {
        // A one-element array lets the io-thread callable write the count and the main-thread
        // onNext read it; it is set before groups is returned, so it is filled by the time onNext
        // runs.
        final int[] patientCount = new int[1];
        // The callable builds the whole list; subscribeOn(io) runs it off the main thread, and
        // observeOn(mainThread) delivers the result to the viewer.
        Observable.create(new XROnSubscriber<List<DepartmentPatientCollectionViewModel>>() {

            @Override
            public List<DepartmentPatientCollectionViewModel> call() throws Throwable {


                // Final ordered list handed to the viewer; the sections are appended to it in
                // display order further down.
                List<DepartmentPatientCollectionViewModel> groups;//将要显示出来的分组和诊断

                groups = new ArrayList<>();

                // Custom groups are gathered here first and appended after the VIP and favourite
                // sections.
                List<DepartmentPatientCollectionViewModel> primaryGroups = new ArrayList<>();


                // Phone consults are queried once and reused by both the grouped and the ungrouped
                // loops to decide which patients also go into the VIP section.
                List<DeptPhoneConsult> phoneConsults = ((DeptPhoneConsultDao) DatabaseHelper.getXDao(DaoAlias.DEPT_PHONE_CONSULT)).queryCallConsult();
                // 科室VIP患者

                List<DeptPatient> VipPatient = mDepartManager.queryVipPatient();

                // Starts with the patients the manager marks as VIP and grows while the grouped
                // and ungrouped patients are scanned.
                List<DeptPatientViewModel> vipCollection = new ArrayList<>();

                if (!ValueUtils.isEmpty(VipPatient)) {
                    for (DeptPatient item : VipPatient) {
                        vipCollection.add(new DeptPatientViewModel(item));
                    }
                }

                // 收藏的患者

                List<DeptPatient> favouritePateint = mDepartManager.getPatientByFavorite(true);

                List<DeptPatientViewModel> fCollection = new ArrayList<>();

                if (!ValueUtils.isEmpty(favouritePateint)) {
                    for (DeptPatient item : favouritePateint) {
                        fCollection.add(new DeptPatientViewModel(item));
                    }
                }

                // 已分组的患者

                List<DepartmentPatientGroupViewModel> groupViewModels = mDepartManager.getPatientGroupViewModelExactList(departId);

                // One section is made per custom group. A group with no patients is still added,
                // but setPatients is not called for it.
                if (!ValueUtils.isEmpty(groupViewModels)) {
                    for (int i = 0; i < groupViewModels.size(); i++) {


                        DepartmentPatientCollectionViewModel item = new DepartmentPatientCollectionViewModel();
                        item.setGroupName(groupViewModels.get(i).getGroupName());

                        List<DeptPatientViewModel> tempList = new ArrayList<>();

                        List<DeptPatient> patientList = ManagerFactory.getManager(DepartmentPatientManager.class).queryPatientByGroupId(groupViewModels.get(i).getGid());
                        if (!ValueUtils.isEmpty(patientList)) {
                            for (DeptPatient eachPatient : patientList) {
                                tempList.add(new DeptPatientViewModel(eachPatient));

                                //判断是否属于语音咨询患者
                                if(isPatientInPhoneConsult(eachPatient.getPatientId(),phoneConsults) && !isPatientInVipCollection(eachPatient.getPatientId(),vipCollection)){
                                    // A patient found in the phone consults is given payment 4,
                                    // and a second view model is built from the same entity for
                                    // the VIP section, so it shows both in its group and under
                                    // VIP. The VIP check keeps a patient who is in several groups,
                                    // or already VIP, from being added twice.
                                    eachPatient.setPayment(4);
                                    vipCollection.add(new DeptPatientViewModel(eachPatient));
                                }
                            }

                            item.setPatients(tempList);
                        }
                        primaryGroups.add(item);
                    }
                }

                //未分组的普通会话
                DepartmentPatientCollectionViewModel defaultTag = null;

                // Unlike custom groups, the ungrouped section is created only when this query
                // returns patients.
                List<DeptPatient> notGroupedPatients = ManagerFactory.getManager(DepartmentPatientManager.class).queryPatientNotInGroupNoRequest();
                List<DeptPatientViewModel> t = new ArrayList();

                if (!ValueUtils.isEmpty(notGroupedPatients)) {
                    for (DeptPatient eachPatient : notGroupedPatients) {
                        t.add(new DeptPatientViewModel(eachPatient));

                        //判断是否属于语音咨询患者
                        if(isPatientInPhoneConsult(eachPatient.getPatientId(),phoneConsults) && !isPatientInVipCollection(eachPatient.getPatientId(),vipCollection)){
                            // Same promotion rule as for grouped patients, so a phone-consult
                            // patient with no group still reaches the VIP section.
                            eachPatient.setPayment(4);
                            vipCollection.add(new DeptPatientViewModel(eachPatient));
                        }
                    }

                    defaultTag = new DepartmentPatientCollectionViewModel();
                    defaultTag.setGroupName("未分组患者");
                    defaultTag.setPatients(t);
                }


                //未付费患者
                DepartmentPatientCollectionViewModel notPaidTag = null;
                // Unpaid patients are not checked against the phone consults and never move into
                // the VIP section.
                List<DeptPatient> list = ManagerFactory.getManager(DepartmentPatientManager.class).queryNotPaidPatient();
                List<DeptPatientViewModel> result = new ArrayList();
                if (!ValueUtils.isEmpty(list)) {
                    for (DeptPatient eachPatient : list) {
                        result.add(new DeptPatientViewModel(eachPatient));
                    }
                    notPaidTag = new DepartmentPatientCollectionViewModel();
                    notPaidTag.setGroupName("未付费患者");
                    notPaidTag.setPatients(result);
                }

                //VIP患者
                DepartmentPatientCollectionViewModel vipTag = new DepartmentPatientCollectionViewModel();
                vipTag.setGroupName("VIP患者");
                vipTag.setPatients(vipCollection);

                groups.add(vipTag);


                // Favourites appear only when at least one exists.
                if (!ValueUtils.isEmpty(fCollection)) {
                    DepartmentPatientCollectionViewModel fCollectionTag = new DepartmentPatientCollectionViewModel();
                    fCollectionTag.setGroupName("收藏的患者");
                    fCollectionTag.setPatients(fCollection);
                    groups.add(fCollectionTag);
                }


                //列表增添左上右下顺序
                if (!ValueUtils.isEmpty(primaryGroups)) {
                    // With two custom groups, a resulting order is VIP, favourites, group 1, group
                    // 2, ungrouped, unpaid; the last two are skipped when null.
                    groups.addAll(primaryGroups);
                }
                if (defaultTag != null) {
                    groups.add(defaultTag);
                }
                if (notPaidTag != null) {
                    groups.add(notPaidTag);
                }


                DeptPatientDao dao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
                // The count comes from the DAO for departId rather than from the list, so a
                // patient shown in two sections is not counted twice; the long is cast to int
                // here.
                patientCount[0] = (int) dao.getPatientCount(departId);

                //为每个患者添加显示类型(诊断、姓名、床位号、备注名、住院号),每次进来，都更新一次
                Preference pref = Preferences.PREFERENCE.getObjectSync();
                // -1 stays when no preference is saved and falls into the same branch as 5 below.
                int type = -1;
                if (pref != null) {
                    type = pref.getPatientInfoShow();
                }
                // Every view model in every section gets the same display type, including the
                // extra VIP copies.
                for (DepartmentPatientCollectionViewModel eachCollection : groups) {
                    List<DeptPatientViewModel> patients = eachCollection.getDepartmentPatients();
                    if (ValueUtils.isEmpty(patients)) {
                        continue;
                    }
                    for (DeptPatientViewModel item : patients) {
                        item.setInfoType(type);
                    }
                }


                // Each type rewrites the alias: 1 shows the first diagnosis, 2 clears it, 3 shows
                // the bed number, 4 shows the hospital number, and -1 or 5 prefixes the existing
                // remark. Any other value leaves aliases as they came from the database.
                switch (type) {
                    case 1:
                        for (DepartmentPatientCollectionViewModel eachCollection : groups) {
                            List<DeptPatientViewModel> patients = eachCollection.getDepartmentPatients();
                            if (ValueUtils.isEmpty(patients)) {
                                continue;
                            }
                            for (DeptPatientViewModel item : patients) {
                                //设置诊断
                                String diagnosesStr = item.getDiagnosesJson();
                                // The diagnoses are stored as a JSON array of ICD, and only the
                                // first entry's name is shown. With two entries, the alias becomes
                                // "诊断：" plus the first name.
                                List<ICD> diagnoses = GsonHelper.getGsonInstance().fromJson(diagnosesStr, new TypeToken<ArrayList<ICD>>() {
                                }.getType());
                                String diagnosesName = "";
                                if (ValueUtils.isEmpty(diagnoses)) {
                                    diagnosesName = "";
                                } else {
                                    ICD icd = diagnoses.get(0);
                                    diagnosesName = icd.getName();
                                }
                                // The prefix is added only to a non-empty name, so a patient with
                                // no diagnosis gets an empty alias rather than a bare label.
                                if (!ValueUtils.isEmpty(diagnosesName)) {
                                    diagnosesName = "诊断：" + diagnosesName;
                                }
                                item.setAlias(diagnosesName);
                            }
                        }
                        break;

                    case 2:
                        for (DepartmentPatientCollectionViewModel eachCollection : groups) {
                            List<DeptPatientViewModel> patients = eachCollection.getDepartmentPatients();
                            if (ValueUtils.isEmpty(patients)) {
                                continue;
                            }
                            for (DeptPatientViewModel item : patients) {
                                item.setAlias("");
                            }
                        }

                        break;
                    case 3:
                        for (DepartmentPatientCollectionViewModel eachCollection : groups) {
                            List<DeptPatientViewModel> patients = eachCollection.getDepartmentPatients();
                            if (ValueUtils.isEmpty(patients)) {
                                continue;
                            }
                            for (DeptPatientViewModel item : patients) {
                                //设置别名
                                if (!TextUtils.isEmpty(item.getBedNo())) {
                                    // Bed number "12" gives "床位号： 12"; with no bed number the
                                    // alias is cleared so no stale text remains.
                                    item.setAlias(String.format("床位号： %s", item.getBedNo()));
                                } else {
                                    item.setAlias("");
                                }
                            }
                        }

                        break;
                    case 4:
                        for (DepartmentPatientCollectionViewModel eachCollection : groups) {
                            List<DeptPatientViewModel> patients = eachCollection.getDepartmentPatients();
                            if (ValueUtils.isEmpty(patients)) {
                                continue;
                            }
                            for (DeptPatientViewModel item : patients) {
                                //设置别名
                                if (!TextUtils.isEmpty(item.getHospitalNo())) {
                                    // Built like the bed number; an empty hospital number clears
                                    // the alias.
                                    item.setAlias(String.format("住院号： %s", item.getHospitalNo()));
                                } else {
                                    item.setAlias("");
                                }
                            }
                        }
                        break;
                    case -1:
                    case 5:
                        for (DepartmentPatientCollectionViewModel eachCollection : groups) {
                            List<DeptPatientViewModel> patients = eachCollection.getDepartmentPatients();
                            if (ValueUtils.isEmpty(patients)) {
                                continue;
                            }
                            for (DeptPatientViewModel item : patients) {
                                if (!TextUtils.isEmpty(item.getAlias())) {
                                    // Only a non-empty remark is prefixed, so "Zhang" becomes "备注：
                                    // Zhang" and an empty alias stays empty.
                                    item.setAlias(String.format("备注： %s", item.getAlias()));
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }

                return groups;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<List<DepartmentPatientCollectionViewModel>>() {
                    @Override
                    public void onStart() {
                        // The loading dialog is shown when the subscription starts, before the io
                        // work runs.
                        getViewer().showLoadingDialog(R.string.loading);
                    }

                    @Override
                    public void onNext(List<DepartmentPatientCollectionViewModel> departmentPatientCollectionViewModels) {
                        // The dialog is closed first, then the sections and then the count are
                        // delivered, in that order.
                        getViewer().cancelLoadingDialog();
                        getViewer().onPatientsCollectionLoad(departmentPatientCollectionViewModels);
                        getViewer().onGetPatientNum(patientCount[0]);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the dialog is still closed, but the viewer gets no list and
                        // no count.
                        super.onError(e);
                        getViewer().cancelLoadingDialog();
                    }
                });
    }

    /**
     * Used by the custom-group query, the patient count and deletePatient; with the default -1,
     * deletion sends no department id.
     */
    public void setDepartId(long departId) {
        this.departId = departId;
    }

    /**
     * 判断患者是否在在呼列表 用于界定语音会话类型
     * @param patientId 患者Id
     * @param phoneConsults 呼叫列表
     * @return 是否
     *
     * */
    private boolean isPatientInPhoneConsult(long patientId,List<DeptPhoneConsult> phoneConsults){
        // Linear scan that returns on the first matching patient id; an empty list gives false.
        // Over all patients this costs patients times consults.
        for(DeptPhoneConsult item: phoneConsults){
            if(patientId == item.getPatientId())
                return true;
        }
        return false;
    }

    /**
     * 判断患者是否在VIP中
     * @param patientId 患者Id
     * @param vipCollection vip列表
     * @return 是否
     *
     * */
    private boolean isPatientInVipCollection(long patientId,List<DeptPatientViewModel> vipCollection){
        // Compares against the live VIP list, so patients added earlier in the same load are found
        // too.
        for(DeptPatientViewModel item: vipCollection){
            if(patientId == item.getPatientId())
                return true;
        }
        return false;
    }

    public void deletePatient(final long patinetId) {
        // A departId of 0 or less, such as the default -1, is sent as null, so the request is made
        // without a department.
        enqueue(XRWrapper.createService(PatientService.class).deletePatient(patinetId, departId > 0 ? departId : null), new RequestCallback<DeptAllPatientViewer, XRResponse>(getViewer()) {

            @Override
            public boolean hasBackground() {
                // Returning true opts into onResponseBackground, where the local cleanup happens.
                return true;
            }

            @Override
            public void onResponseBackground(XRResponse response) {
                super.onResponseBackground(response);
                if (response.isSuccess()) {
                    // The local record is removed and the department chat-session event is posted
                    // only when the server reports success.
                    mDepartManager.deleteDeptPatient(departId, patinetId);
                    XREventBufferHandler.post(XRStanza.EVENT_DEPARTMENT_CHAT_SESSION);
                }
            }

            @Override
            public void onResponse(XRResponse xrResponse) {
                // Success notifies the viewer; otherwise the server's message is shown in a
                // dialog.
                if (xrResponse.isSuccess()) {
                    getViewer().onDeletePatientSuccess();
                } else {
                    getViewer().showInfoDialog(xrResponse.getMsg());
                }
            }
        });
    }

    /**
     *
     * 埋点
     *
     * 获取session
     *
     * 判断未读消息 是否
     *
     * 判断是否置顶 是或否
     *
     * */
    public void zhugeTrack(Long sessionId,Long departId){
        // The session is looked up asynchronously. A null session reports "否" for both the pinned
        // and unread properties, and any error is only logged under TAG.
        ZhugeIOUtils.zhugeTrackDept(sessionId,departId)
                .subscribe(new Action1<PatientChatSession>() {
                    @Override
                    public void call(PatientChatSession session) {
                        ZhugeIOUtils.track(new ZhugeData("患者列表点击")
                        .putPro("患者是否置顶",session!=null && session.isTop() ? "是" : "否")
                        .putPro("是否有未读消息",session!=null && session.getUnread()>0 ? "是" : "否")
                        .putPro("来源页面","所有患者列表"));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e2Sys(TAG,throwable);
                    }
                });
    }


}
