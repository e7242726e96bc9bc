/*
 * Loads a department's patients from the local database on an IO thread and hands them to the
 * viewer as grouped view models on the main thread. loadDeptPatients queries, in this order, three
 * VIP groups, a permanently-free group, a day-limited free group, a message-limited free group and
 * an expired group. It then rewrites each patient's alias into a single display label picked by
 * the user's patient-info preference. It also starts loadDeptPatientCount, which reports the
 * department's patient count on its own. updateShowInfo relabels one patient after an alias edit;
 * each pipeline is registered through the base presenter's subscribe.
 */
package com.garronor.privatedoctor.activities.department.sort;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.ICD;
import com.garronor.doctor.provider.dal.pojo.Preference;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.view.department.allpatient.DepartmentPatientCollectionViewModel;
import com.garronor.doctor.provider.model.view.department.allpatient.DeptPatientViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 按照付费状态排序
 *
 */
public class DeptPatientSortByFeePresenter extends Presenter<DeptPatientSortByFeeViewer>{
    private static final String TAG = "DeptPatientSortByFeePresenter";

    public DeptPatientSortByFeePresenter(DeptPatientSortByFeeViewer viewer){
        super(viewer);
    }

    public void loadDeptPatients(long deptId){
        // Only this load's success and error callbacks cancel the dialog; the count load started
        // next never touches it.
        getViewer().showLoadingDialog(R.string.loading);
        // The count query runs as a separate pipeline, so its result may reach the viewer before
        // or after the groups.
        loadDeptPatientCount(deptId);
        subscribe(Observable.just(deptId)
                .map(new Func1<Long, List<DepartmentPatientCollectionViewModel>>(){
                    @Override
                    public List<DepartmentPatientCollectionViewModel> call(Long deptId){
                        // If a query throws SQLException, the catch below still returns the groups
                        // added so far, and every later group is missing.
                        List<DepartmentPatientCollectionViewModel> groups = new ArrayList<>();

                        try{
                            // A single DAO instance serves every group query in this pass.
                            DeptPatientDao dao = (DeptPatientDao) DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);

                            // VIP
                            deptPatientVip(dao, groups, deptId, 1, "VIP付费：包月咨询");
                            deptPatientVip(dao, groups, deptId, 2, "VIP付费：图文咨询");
                            deptPatientVip(dao, groups, deptId, 4, "VIP付费：电话咨询");

                            // 永久免费
                            deptPatientByStatus(dao, groups, deptId, 1, "永久免费");
                            // 限天数免费
                            deptPatientByConfine(dao, groups, deptId, false, "限天数免费随访");
                            // 限消息数免费
                            deptPatientByConfine(dao, groups, deptId, true, "限消息数免费随访");
                            // 已过期
                            deptPatientByStatus(dao, groups, deptId, 3, "已过期");

                            Integer value;
                            // The patient-info preference decides which label replaces each alias.
                            // When no preference is stored, -1 stands for "not set".
                            Preference preference = Preferences.PREFERENCE.getObjectSync();
                            if (preference != null) {
                                value = preference.getPatientInfoShow();
                            } else {
                                value = -1;
                            }

                            // Every patient receives the same info type, groups with no patients
                            // are skipped, and the adapter can tell from the type which kind of
                            // label it is showing.
                            for (DepartmentPatientCollectionViewModel patientViewmodel : groups) {
                                List<DeptPatientViewModel> patientsViewModels = patientViewmodel.getDepartmentPatients();
                                if (ValueUtils.isEmpty(patientsViewModels)) {
                                    continue;
                                }
                                for (DeptPatientViewModel patientViewModel : patientsViewModels) {
                                    patientViewModel.setInfoType(value);
                                }
                            }

                            // Value 1 shows the first diagnosis, 2 clears the label, 3 shows the
                            // bed number and 4 the hospital number. Value 5 and any other value
                            // leave the stored alias as it is.
                            if (value != -1) {
                                switch (value) {
                                    // 添加患者时的诊断信息
                                    case 1:
                                        for (DepartmentPatientCollectionViewModel patientViewModel : groups) {
                                            List<DeptPatientViewModel> patientsViewModels = patientViewModel.getDepartmentPatients();
                                            if (ValueUtils.isEmpty(patientsViewModels)) {
                                                continue;
                                            }
                                            for (DeptPatientViewModel patient : patientsViewModels) {
                                                String diagnoses = "";
                                                List<ICD> icds;
                                                try {
                                                    // Parses the diagnoses JSON as a list of ICD
                                                    // entries. Only the first entry's name is used: a
                                                    // list whose first entry is named A gives "诊断：A". A
                                                    // null or empty list gives an empty label.
                                                    icds = GsonHelper.getGsonInstance().fromJson(patient.getDiagnosesJson(),
                                                            new TypeToken<ArrayList<ICD>>() {
                                                            }.getType());
                                                    if (!ValueUtils.isEmpty(icds)) {
                                                        diagnoses = icds.get(0).getName();
                                                    }
                                                    if (! ValueUtils.isEmpty(diagnoses)) {
                                                        diagnoses = "诊断：" + diagnoses;
                                                    }
                                                    patient.setAlias(diagnoses);
                                                } catch (JsonSyntaxException e) {
                                                    Logger.w2Sys(TAG, e);
                                                }
                                            }
                                        }
                                        break;
                                    case 2:
                                        for (DepartmentPatientCollectionViewModel patientViewModel : groups) {
                                            List<DeptPatientViewModel> patientsViewModels = patientViewModel.getDepartmentPatients();
                                            if (ValueUtils.isEmpty(patientsViewModels)) {
                                                continue;
                                            }
                                            for (DeptPatientViewModel patientViewModel1 : patientsViewModels) {
                                                // Setting 2 hides the secondary line by blanking the
                                                // alias for every patient.
                                                patientViewModel1.setAlias("");
                                            }
                                        }
                                        break;
                                    // 添加患者床位号
                                    case 3:
                                        for (DepartmentPatientCollectionViewModel patientViewModel : groups) {
                                            List<DeptPatientViewModel> patientsViewModels = patientViewModel.getDepartmentPatients();
                                            if (ValueUtils.isEmpty(patientsViewModels)) {
                                                continue;
                                            }
                                            for (DeptPatientViewModel patientViewModel1 : patientsViewModels) {
                                                // A bed number of 12 gives "床位号： 12". An empty bed
                                                // number gives an empty label, so the stored alias
                                                // is not shown.
                                                if (! TextUtils.isEmpty(patientViewModel1.getBedNo())) {
                                                    patientViewModel1.setAlias(String.format("床位号： %s", patientViewModel1.getBedNo()));
                                                } else {
                                                    patientViewModel1.setAlias("");
                                                }
                                            }
                                        }
                                        break;
                                    // 住院号
                                    case 4:
                                        for (DepartmentPatientCollectionViewModel patientViewModel : groups) {
                                            List<DeptPatientViewModel> patientsViewModels = patientViewModel.getDepartmentPatients();
                                            if (ValueUtils.isEmpty(patientsViewModels)) {
                                                continue;
                                            }
                                            for (DeptPatientViewModel patientViewModel1 : patientsViewModels) {
                                                // Same rule as the bed number, but using the
                                                // hospital number, for example "住院号： 8801"; an empty
                                                // number gives an empty label.
                                                if (! TextUtils.isEmpty(patientViewModel1.getHospitalNo())) {
                                                    patientViewModel1.setAlias(String.format("住院号： %s", patientViewModel1.getHospitalNo()));
                                                } else {
                                                    patientViewModel1.setAlias("");
                                                }
                                            }
                                        }
                                        break;
                                    // 添加备注
                                    case 5:
                                    default:
                                        break;
                                }
                            }
                            // 未设置或选择备注时显示备注
                            if (value == -1 || value == 5) {
                                for (DepartmentPatientCollectionViewModel patientViewModel : groups) {
                                    List<DeptPatientViewModel> patientsViewModels = patientViewModel.getDepartmentPatients();
                                    if (ValueUtils.isEmpty(patientsViewModels)) {
                                        continue;
                                    }
                                    for (DeptPatientViewModel patientViewModel1 : patientsViewModels) {
                                        if (! TextUtils.isEmpty(patientViewModel1.getAlias())) {
                                            patientViewModel1.setAlias(String.format("备注： %s", patientViewModel1.getAlias()));
                                        }
                                    }
                                }
                            }
                        }catch(SQLException ex){
                            Logger.w2Sys(TAG, ex);
                        }

                        return groups;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DepartmentPatientCollectionViewModel>>(){
                                @Override
                                public void call(List<DepartmentPatientCollectionViewModel> groups){
                                    // The dialog is closed before the adapter update, and the
                                    // update then expands the first group.
                                    getViewer().cancelLoadingDialog();

                                    getViewer().onUpdateGroups(groups);
                                }
                            },

                        new Action1<Throwable>(){
                            @Override
                            public void call(Throwable throwable){
                                // On error the dialog is closed, the list keeps whatever it showed
                                // before, and the failure is only logged.
                                getViewer().cancelLoadingDialog();

                                Logger.w2Sys(TAG, throwable);
                            }
                        }));
    }

    /**
     * Wraps each query result in a view model. A null or empty result still adds a group with an
     * empty list, so the group order never shifts.
     */
    private void deptPatientVip(DeptPatientDao dao, List<DepartmentPatientCollectionViewModel> groups, long deptId, int vipType, String groupName) throws SQLException {
        List<DeptPatient> vipDeptPatientList = dao.queryVipPatients(deptId, vipType, true);
        List<DeptPatientViewModel> viewModelList = new ArrayList<>();
        if(!ValueUtils.isEmpty(vipDeptPatientList)){
            for(DeptPatient deptPatient: vipDeptPatientList){
                viewModelList.add(new DeptPatientViewModel(deptPatient));
            }
        }
        DepartmentPatientCollectionViewModel viewModel = new DepartmentPatientCollectionViewModel();
        viewModel.setGroupName(groupName);
        viewModel.setPatients(viewModelList);
        groups.add(viewModel);
    }

    /**
     * Same shape as deptPatientVip, but selects patients by approval status through
     * queryByApproved.
     */
    private void deptPatientByStatus(DeptPatientDao dao, List<DepartmentPatientCollectionViewModel> groups, long deptId, int status, String groupName) throws SQLException {
        List<DeptPatient> deptPatientList = dao.queryByApproved(deptId, status, true);
        List<DeptPatientViewModel> viewModelList = new ArrayList<>();
        if(!ValueUtils.isEmpty(deptPatientList)){
            for(DeptPatient deptPatient: deptPatientList){
                viewModelList.add(new DeptPatientViewModel(deptPatient));
            }
        }
        DepartmentPatientCollectionViewModel viewModel = new DepartmentPatientCollectionViewModel();
        viewModel.setGroupName(groupName);
        viewModel.setPatients(viewModelList);
        groups.add(viewModel);
    }

    /**
     * Same shape again, selecting patients by the boolean limit type through queryByConfine.
     */
    private void deptPatientByConfine(DeptPatientDao dao, List<DepartmentPatientCollectionViewModel> groups, long deptId, boolean status, String groupName) throws SQLException {
        List<DeptPatient> deptPatientList = dao.queryByConfine(deptId, status, true);
        List<DeptPatientViewModel> viewModelList = new ArrayList<>();
        if(!ValueUtils.isEmpty(deptPatientList)){
            for(DeptPatient deptPatient: deptPatientList){
                viewModelList.add(new DeptPatientViewModel(deptPatient));
            }
        }
        DepartmentPatientCollectionViewModel viewModel = new DepartmentPatientCollectionViewModel();
        viewModel.setGroupName(groupName);
        viewModel.setPatients(viewModelList);
        groups.add(viewModel);
    }

    /**
     * 加载指定科室患者人数
     */
    public void loadDeptPatientCount(long deptId){
        // The viewer always gets a number. A non-positive id skips the query and any exception is
        // logged, and in both cases the count is 0.
        subscribe(Observable.just(deptId)
                .map(new Func1<Long, Long>(){
                    @Override
                    public Long call(Long deptId){
                        try{
                            if(deptId > 0){
                                DeptPatientDao dao = (DeptPatientDao) DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
                                return dao.queryPatientCount(deptId, true);
                            }
                        }catch(Exception e){
                            Logger.w2Sys(TAG, e);
                        }

                        return 0L;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>(){
                               @Override
                               public void call(Long count){
                                   // The viewer passes the count to the history footer.
                                   getViewer().onUpdatePatientCount(count);

                               }
                           },

                        new Action1<Throwable>(){
                            @Override
                            public void call(Throwable throwable){
                                Logger.w2Sys(TAG, throwable);
                            }
                        }));
    }

    public void updateShowInfo(DeptPatientViewModel viewModel, final String info) {
        // A null view model returns at once, so no redraw is requested.
        if (viewModel == null) {
            return;
        }
        subscribe(Observable.just(viewModel)
                .map(new Func1<DeptPatientViewModel, Boolean>() {
                    @Override
                    public Boolean call(DeptPatientViewModel viewModel) {
                        Integer value;
                        // Without a stored preference this defaults to 5, which goes down the same
                        // remark branch that -1 takes during the full load.
                        Preference preference = Preferences.PREFERENCE.getObjectSync();
                        if (preference != null) {
                            value = preference.getPatientInfoShow();
                        } else {
                            value = 5;
                        }

                        // Empty text clears the alias, as a full load shows it. Other display
                        // settings ignore the edit.
                        if (value == -1 || value == 5) {
                            // Info "Li" becomes "备注： Li", and null or empty text clears the label.
                            // The view model is changed in place on the IO thread, so the viewer
                            // only needs to redraw.
                            viewModel.setAlias(TextUtils.isEmpty(info) ? "" : String.format("备注： %s", info));
                        }
                        // The result is always true; it just triggers the redraw callback.
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                               @Override
                               public void call(Boolean value) {
                                   getViewer().onShouldUpdate(value);
                               }
                           },

                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.w2Sys(TAG, throwable);
                            }
                        }));
    }
}
