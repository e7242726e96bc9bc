/*
 * Builds the department's doctor list for the crew-choosing screen, grouped by the first character
 * of each doctor's name. getDepartDoctors reads the director and the other crews from the local
 * database on an io thread and pairs each with its stored contact. Crew ids without a contact go
 * to the server in queryDoctors, and onDoctorContacts then rebuilds and shows the groups.
 * queryDoctorsFromNetWork asks the server for the department's crews and reruns getDepartDoctors
 * on success. The groups live in one shared list that each build clears and refills and that is
 * passed to the viewer by reference.
 */
package com.garronor.privatedoctor.activities.department.common;

import com.google.gson.reflect.TypeToken;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartmentCrewDao;
import com.garronor.doctor.provider.dal.dao.DoctorContactDao;
import com.garronor.doctor.provider.dal.pojo.DeptCrew;
import com.garronor.doctor.provider.dal.pojo.role.doctor.DoctorContact;
import com.garronor.doctor.provider.model.view.department.allpatient.DepartDoctorViewModel;
import com.garronor.doctor.provider.ws.field.XRDepartmentCrewsField;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.department.common.adapter.DeptCrewChildOption;
import com.garronor.privatedoctor.activities.department.common.adapter.DeptCrewGroupOption;
import com.garronor.privatedoctor.core.base.Presenter;
import com.garronor.privatedoctor.core.base.XROnSubscriber;
import com.garronor.privatedoctor.core.base.XRSubscriber;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.collection.LanguageComparator_CN_Object;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.utils.string.StringUtils;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;
import com.landelin.wrapper.ws.XRWSRequest;
import com.landelin.wrapper.ws.XRWSTransformCallback;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 通用医生选择
 */
public class CommonDoctorSingleSelectedPresenter extends Presenter<CommonDoctorSingleSelectedViewer> {

    private static final String TAG = CommonDoctorSingleSelectedPresenter.class.getSimpleName();

    /**
     * This instance is the list the viewer receives, so a rebuild on the io thread clears and
     * refills the same list the screen's adapter was given.
     */
    private List<DeptCrewGroupOption> deptCrewGroupOptionList = new ArrayList<>();

    public CommonDoctorSingleSelectedPresenter(CommonDoctorSingleSelectedViewer viewer) {
        super(viewer);
    }

    public void getDepartDoctors() {
        // The crew list puts the director first, then the other normal crews. The returned list
        // holds the ids of crews with no local contact. For example, with three crews and one
        // missing contact it holds that one id, onNext sends it to queryDoctors, and the viewer is
        // not called until onDoctorContacts finishes.
        Observable.create(new XROnSubscriber<List<Object>>() {
            @Override
            public List<Object> call() throws Throwable {
                List<Object> loadDoctors = new ArrayList<>();
                DepartmentCrewDao crewDao = (DepartmentCrewDao) DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_CREW);
                DoctorContactDao contactDao = (DoctorContactDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_CONTACT);
                DeptCrew director = crewDao.queryDirectorCrew();
                List<DeptCrew> normaDeptCrews = crewDao.queryAllNormalDepartCrewsExceptDirector();
                List<DeptCrew> deptCrewList = new ArrayList<DeptCrew>();
                if (director != null) {
                    deptCrewList.add(director);
                }
                if (!ValueUtils.isEmpty(normaDeptCrews)) {
                    deptCrewList.addAll(normaDeptCrews);
                }
                List<DepartDoctorViewModel> doctorsList = new ArrayList<>();
                for (DeptCrew deptCrew : deptCrewList) {
                    DoctorContact doctorContact = contactDao.getDoctorContactById(deptCrew.getCrewId());
                    if (doctorContact != null) {
                        doctorsList.add(new DepartDoctorViewModel(deptCrew, doctorContact));
                    } else {
                        loadDoctors.add(deptCrew.getCrewId());
                    }
                }
                HashMap<String, List<DeptCrewChildOption>> deptCrewChildOptionMap = new HashMap<>();
                for (DepartDoctorViewModel viewModel : doctorsList) {
                    // Crews whose names give the same first character share one group. HashMap
                    // order is arbitrary, so the sort below fixes the order of the groups.
                    String groupName = StringUtils.getFirstChar(viewModel.getDoctorContact().getName());
                    List<DeptCrewChildOption> optionList = deptCrewChildOptionMap.get(groupName);
                    if (optionList == null) {
                        optionList = new ArrayList<>();
                        deptCrewChildOptionMap.put(groupName, optionList);
                    }
                    optionList.add(new DeptCrewChildOption(viewModel));
                }
                // 重新加载时先清空旧的分组，避免重复
                deptCrewGroupOptionList.clear();
                for (Map.Entry<String, List<DeptCrewChildOption>> dataEntry : deptCrewChildOptionMap.entrySet()) {
                    deptCrewGroupOptionList.add(new DeptCrewGroupOption(dataEntry.getKey(), dataEntry.getValue()));
                }
                Collections.sort(deptCrewGroupOptionList, new LanguageComparator_CN_Object());
                return loadDoctors;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XRSubscriber<List<Object>>() {
                    @Override
                    public void onNext(List<Object> objects) {
                        // An empty list means every crew had a contact and the groups are
                        // complete. Otherwise the groups are held back until the missing contacts
                        // arrive.
                        if (ValueUtils.isEmpty(objects)) {
                            getViewer().onLoadDepartDoctors(deptCrewGroupOptionList);
                        } else {
                            queryDoctors(objects);
                        }
                    }
                });
    }


    /**
     * 从服务器获取部门的员工
     *
     * @param departId
     */
    public void queryDoctorsFromNetWork(long departId) {
        // The response body is not read here; success just reruns getDepartDoctors against the
        // database. An error is only logged, so the viewer gets no callback and the screen keeps
        // what it already had.
        XRWSRequest.with(XRStanza.DEPT_CREW)
                .operation(XRWSRequest.Operation.QUERY)
                .putParam("departId", departId)
                .send(new XRWSTransformCallback<XRDepartmentCrewsField>(TypeToken.get(XRDepartmentCrewsField.class)) {
                    @Override
                    public void onResponse(XRDepartmentCrewsField result) {
                        getDepartDoctors();
                    }

                    @Override
                    public void onError(XRPacket errorPacket) {
                        Logger.w2Sys(TAG, "XRWrapper" + errorPacket.getMessage());
                    }
                });
    }


    /**
     * Called only from onNext in getDepartDoctors, with a non-empty list of ids.
     */
    private void queryDoctors(List<Object> doctorIds) {
        // The dialog opened here is closed by onError below or by the subscriber at the end of
        // onDoctorContacts.
        getViewer().showLoadingDialog(R.string.loading);
        XRWSRequest.with(XRStanza.DOCTOR_CONTACT)
                .operation(XRWSRequest.Operation.QUERY)
                .putParam("loginIds", doctorIds)
                .send(new XRWSTransformCallback<List<DoctorContact>>(new TypeToken<List<DoctorContact>>() {
                }) {
                    @Override
                    public void onResponse(List<DoctorContact> result) {
                        onDoctorContacts(result);
                    }

                    @Override
                    public void onError(XRPacket errorPacket) {
                        getViewer().cancelLoadingDialog();
                        Logger.w2Sys(TAG, errorPacket.getMessage());
                    }
                });
    }

    private void onDoctorContacts(List<DoctorContact> doctorContacts) {
        // The map rebuilds the groups from the local crew and contact tables rather than from
        // doctorContacts, the same way getDepartDoctors does. Crews still without a contact are
        // skipped instead of being requested again, so this path cannot loop back to queryDoctors.
        Observable.just(doctorContacts).observeOn(Schedulers.io())
                .map(new Func1<List<DoctorContact>, List<DepartDoctorViewModel>>() {
                    @Override
                    public List<DepartDoctorViewModel> call(List<DoctorContact> doctorContacts) {
                        try {
                            DoctorContactDao contactDao = (DoctorContactDao) DatabaseHelper.getXDao(DaoAlias.DOCTOR_CONTACT);
                            DepartmentCrewDao departmentCrewDao = (DepartmentCrewDao) DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_CREW);

                            DeptCrew director = departmentCrewDao.queryDirectorCrew();
                            List<DeptCrew> normaDeptCrews = departmentCrewDao.queryAllNormalDepartCrewsExceptDirector();
                            List<DeptCrew> deptCrewList = new ArrayList<>();
                            if (director != null) {
                                deptCrewList.add(director);
                            }
                            if (!ValueUtils.isEmpty(normaDeptCrews)) {
                                deptCrewList.addAll(normaDeptCrews);
                            }

                            List<DepartDoctorViewModel> doctorsList = new ArrayList<>();
                            for (DeptCrew deptCrew : deptCrewList) {
                                DoctorContact doctorContact = contactDao.getDoctorContactById(deptCrew.getCrewId());
                                if (doctorContact != null) {
                                    doctorsList.add(new DepartDoctorViewModel(deptCrew, doctorContact));
                                }
                            }

                            HashMap<String, List<DeptCrewChildOption>> deptCrewChildOptionMap = new HashMap<>();
                            for (DepartDoctorViewModel viewModel : doctorsList) {
                                String groupName = StringUtils.getFirstChar(viewModel.getDoctorContact().getName());
                                List<DeptCrewChildOption> optionList = deptCrewChildOptionMap.get(groupName);
                                if (optionList == null) {
                                    optionList = new ArrayList<>();
                                    deptCrewChildOptionMap.put(groupName, optionList);
                                }
                                optionList.add(new DeptCrewChildOption(viewModel));
                            }
                            // 重新加载时先清空旧的分组，避免重复
                            deptCrewGroupOptionList.clear();
                            for (Map.Entry<String, List<DeptCrewChildOption>> dataEntry : deptCrewChildOptionMap.entrySet()) {
                                deptCrewGroupOptionList.add(new DeptCrewGroupOption(dataEntry.getKey(), dataEntry.getValue()));
                            }
                            Collections.sort(deptCrewGroupOptionList, new LanguageComparator_CN_Object());

                            // The view-model list is returned only so the subscriber can test
                            // whether any doctor was found; the viewer still gets
                            // deptCrewGroupOptionList.
                            return doctorsList;

                        } catch (SQLException e) {
                            Logger.w2Sys(TAG, e);
                        }
                        // Reached only after a SQLException, and the subscriber then receives
                        // null.
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DepartDoctorViewModel>>() {
                    @Override
                    public void call(List<DepartDoctorViewModel> departDoctorViewModelList) {
                        // The dialog from queryDoctors is closed first. If at least one doctor was
                        // found the groups are shown; an empty result shows the failure toast.
                        getViewer().cancelLoadingDialog();
                        if (!ValueUtils.isEmpty(departDoctorViewModelList)) {
                            getViewer().onLoadDepartDoctors(deptCrewGroupOptionList);
                        } else {
                            getViewer().showToastMessage(R.string.common_failure_tips);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

}
