/*
 * Builds the groups for the fee-sorted patient list from the local patient DAO on an io thread and
 * delivers them to the viewer on the main thread. loadPatients shows a loading dialog and starts
 * the separate count query. It then runs seven DAO queries in a fixed order, one per group, and
 * rewrites every patient's alias into the label shown beside the name according to the stored
 * patient-info preference. updateShowInfo applies the same rule to one freshly edited alias. The
 * base Presenter's subscribe collects every subscription.
 */
package com.garronor.privatedoctor.activities.patient.sort;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.pojo.ICD;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.Preference;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.view.patient.PatientCollectionViewModel;
import com.garronor.doctor.provider.model.view.patient.PatientViewModel;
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
 * Desc: 付费状态Presenter< br>.
 */
public class PatientSortByFeePresenter extends Presenter<PatientSortByFeeViewer> {

    private static final String TAG = "PatientSortByFeePresenter";

    public PatientSortByFeePresenter(PatientSortByFeeViewer viewer) {
        super(viewer);
    }

    public void loadPatients() {
        // Both the success and the error callback below cancel this dialog, so it never stays on
        // screen.
        getViewer().showLoadingDialog(R.string.loading);
        // The count has its own subscription, so the footer may update before or after the groups
        // arrive.
        loadPatientCount();

        // just(-1L) only gives map something to run on the io scheduler; the value is never read.
        Observable<List<PatientCollectionViewModel>> observable = Observable.just(-1L).map(new Func1<Long, List<PatientCollectionViewModel>>() {
            @Override
            public List<PatientCollectionViewModel> call(Long departId) {
                List<PatientCollectionViewModel> patients = new ArrayList<>();
                // A SQLException in any query skips the rest of the building and relabelling, so
                // only the groups added before it are returned, with their aliases left raw.
                try {
                    PatientDao dao = (PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT);
                    // The call order is the section order on screen. Each helper appends its group
                    // even when it is empty, so a run with no errors always yields seven groups.
                    patientVip(dao, patients, 1, "VIP付费：包月咨询");
                    patientVip(dao, patients, 2, "VIP付费：图文咨询");
                    patientVip(dao, patients, 4, "VIP付费：电话咨询");
                    patientByStatus(dao, patients, 1, "永久免费");
                    patientByConfine(dao, patients, false, "限天数免费随访");
                    patientByConfine(dao, patients, true, "限消息数免费随访");
                    patientByStatus(dao, patients, 3, "已过期");

                    //修改显示(在姓名右侧显示)
                    Preference preference = (Preference) Preferences.PREFERENCE.getObjectSync();
                    //修改显示设置更改为用户修改过的显示设置，如果为空，则显示备注
                    int infoType = -1;
                    // Without a stored preference the type stays -1, which the code below treats
                    // as showing remarks.
                    if(preference!=null){
                        infoType = preference.getPatientInfoShow();
                    }
                    // Every patient gets the info type before any alias is rewritten; groups with
                    // empty patient lists are skipped.
                    for(PatientCollectionViewModel collectionViewModel : patients){
                        List<PatientViewModel> patientList = collectionViewModel.getPatients();
                        if(ValueUtils.isEmpty(patientList)){
                            continue;
                        }
                        //设置显示
                        for(PatientViewModel patientViewModel : patientList){
                            patientViewModel.setInfoType(infoType);
                        }
                    }

                    if(infoType!=-1) {
                        switch (infoType) {
                            case 1://姓名后面显示诊断
                                for(PatientCollectionViewModel collectionViewModel : patients){
                                    List<PatientViewModel> patientList = collectionViewModel.getPatients();
                                    if(ValueUtils.isEmpty(patientList)){
                                        continue;
                                    }
                                    for(BasePatient basePatient : patientList){
                                        //设置备注等于诊断
                                        try{
                                            // The diagnoses JSON is parsed as an ICD list, and
                                            // only the first entry's name is used. For example, a
                                            // list whose first ICD is named X gives the alias
                                            // "诊断：X", and an empty list gives "". If parsing
                                            // fails, the error is logged and that patient keeps
                                            // its stored alias.
                                            List<ICD> icds = GsonHelper.getGsonInstance().fromJson(basePatient.getDiagnosesJson(),
                                                    new TypeToken<ArrayList<ICD>>() {}.getType());
                                            String show_diagnosis = "";
                                            if(!ValueUtils.isEmpty(icds)){
                                                show_diagnosis = icds.get(0).getName();
                                            }
                                            if(!ValueUtils.isEmpty(show_diagnosis)) {
                                                show_diagnosis = "诊断：" + show_diagnosis;
                                            }
                                            basePatient.setAlias(show_diagnosis);
                                        }catch (Exception e ){
                                            Logger.w2Sys(TAG,e);
                                        }
                                    }
                                }
                                break;
                            case 2:
                                for(PatientCollectionViewModel collectionViewModel : patients){
                                    List<PatientViewModel> patientList = collectionViewModel.getPatients();
                                    if(ValueUtils.isEmpty(patientList)){
                                        continue;
                                    }
                                    for(BasePatient basePatient : patientList){
                                        // Type 2 clears the alias, so nothing is shown after the
                                        // name.
                                        basePatient.setAlias("");
                                    }
                                }
                                break;
                            case 3://姓名后面显示床位号
                                for(PatientCollectionViewModel collectionViewModel : patients){
                                    List<PatientViewModel> patientList = collectionViewModel.getPatients();
                                    if(ValueUtils.isEmpty(patientList)){
                                        continue;
                                    }
                                    for(BasePatient basePatient : patientList){
                                        String str_bedNo = basePatient.getBedNo();
                                        // A missing bed number clears the alias rather than
                                        // leaving the stored remark in place.
                                        if(!TextUtils.isEmpty(str_bedNo)) {
                                            basePatient.setAlias(String.format("床位号： %s",str_bedNo));
                                        }else{
                                            basePatient.setAlias("");
                                        }
                                    }
                                }
                                break;
                            case 4://姓名后面显示住院号
                                for(PatientCollectionViewModel collectionViewModel : patients){
                                    List<PatientViewModel> patientList = collectionViewModel.getPatients();
                                    if(ValueUtils.isEmpty(patientList)){
                                        continue;
                                    }
                                    for(BasePatient basePatient : patientList){
                                        String hNo = basePatient.getHospitalNo();
                                        // As with the bed number, an empty hospital number clears
                                        // the alias.
                                        if(!TextUtils.isEmpty(hNo)) {
                                            basePatient.setAlias(String.format("住院号： %s",hNo));
                                        }else{
                                            basePatient.setAlias("");
                                        }
                                    }
                                }
                                break;
                            // Type 5 and any unrecognised value leave the alias untouched in this
                            // switch.
                            case 5:
                            default:
                                break;
                        }
                    }
                    // For -1 and 5 the stored remark gets the remark prefix, and an empty remark
                    // stays empty. An unrecognised type such as 6 keeps the raw alias without a
                    // prefix.
                    if(infoType == -1 || infoType == 5) {
                        //备注
                        for(PatientCollectionViewModel collectionViewModel : patients){
                            List<PatientViewModel> patientList = collectionViewModel.getPatients();
                            if(ValueUtils.isEmpty(patientList)){
                                continue;
                            }
                            for(BasePatient basePatient : patientList){
                                if(!TextUtils.isEmpty(basePatient.getAlias())) {
                                    basePatient.setAlias(String.format("备注： %s", basePatient.getAlias()));
                                }
                            }
                        }
                    }

                } catch (SQLException e) {
                    Logger.w2Sys(TAG, e);
                }

                return patients;
            }


        });
        // Building the groups runs on the io scheduler, and the results are delivered on the main
        // thread, where the viewer touches views.
        subscribe(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PatientCollectionViewModel>>() {
            @Override
            public void call(List<PatientCollectionViewModel> patients) {
                getViewer().cancelLoadingDialog();
                getViewer().onUpdateGroups(patients);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                getViewer().cancelLoadingDialog();
                Logger.w2Sys(TAG, throwable);
            }
        }));
    }

    /**
     * Queries patients with the given VIP status, wraps each one in a PatientViewModel, and
     * appends the result as one named group. A null or empty result still adds an empty group.
     */
    private void patientVip(PatientDao dao, List<PatientCollectionViewModel> patients, int vipStatus, String groupName) throws SQLException {
        List<Patient> patientList = dao.queryVipPatients(vipStatus, true);
        List<PatientViewModel> patientViewModels = new ArrayList<>();
        if (!ValueUtils.isEmpty(patientList)) {
            for (Patient patient : patientList) {
                patientViewModels.add(new PatientViewModel(patient));
            }
        }
        PatientCollectionViewModel viewModel = new PatientCollectionViewModel();
        viewModel.setGroupName(groupName);
        viewModel.setPatients(patientViewModels);
        patients.add(viewModel);
    }

    /**
     * Same as patientVip, but selects patients by approval status.
     */
    private void patientByStatus(PatientDao dao, List<PatientCollectionViewModel> patients, int status, String groupName) throws SQLException {
        List<Patient> patientList = dao.queryByApproved(status, true);
        List<PatientViewModel> patientViewModels = new ArrayList<>();
        if (!ValueUtils.isEmpty(patientList)) {
            for (Patient patient : patientList) {
                patientViewModels.add(new PatientViewModel(patient));
            }
        }
        PatientCollectionViewModel viewModel = new PatientCollectionViewModel();
        viewModel.setGroupName(groupName);
        viewModel.setPatients(patientViewModels);
        patients.add(viewModel);
    }

    /**
     * Same as patientVip, but selects patients by the confine flag.
     */
    private void patientByConfine(PatientDao dao, List<PatientCollectionViewModel> patients, boolean confined, String groupName) throws SQLException {
        List<Patient> patientList = dao.queryByConfine(confined, true);
        List<PatientViewModel> patientViewModels = new ArrayList<>();
        if (!ValueUtils.isEmpty(patientList)) {
            for (Patient patient : patientList) {
                patientViewModels.add(new PatientViewModel(patient));
            }
        }
        PatientCollectionViewModel viewModel = new PatientCollectionViewModel();
        viewModel.setGroupName(groupName);
        viewModel.setPatients(patientViewModels);
        patients.add(viewModel);
    }

    /**
     * Any exception from the count query is logged and mapped to 0, so the footer shows zero
     * instead of failing the stream.
     */
    public void loadPatientCount() {

        Observable<Long> observable = Observable.just(-1L).map(new Func1<Long, Long>() {
            @Override
            public Long call(Long s) {
                try {
                    PatientDao dao = (PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT);
                    return dao.queryPatientCount(true);
                } catch (Exception e) {
                    Logger.w2Sys(TAG, e);
                    return 0L;
                }
            }
        });

        subscribe(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long count) {
                getViewer().onUpdatePatientCount(count);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.w2Sys(TAG, throwable);
            }
        }));
    }

    /**
     * A null model returns at once, and onShouldUpdate is never called for it.
     */
    public void updateShowInfo(PatientViewModel patientViewModel, final String info) {
        if(null==patientViewModel){
            return;
        }
        subscribe(Observable.just(patientViewModel).map(new Func1<PatientViewModel, Boolean>() {
            @Override
            public Boolean call(PatientViewModel patientViewModel) {
                Preference preference = (Preference) Preferences.PREFERENCE.getObjectSync();
                //修改显示设置更改为用户修改过的显示设置，如果为空，则显示备注
                int infoType = -1;
                if(preference!=null){
                    infoType = preference.getPatientInfoShow();
                }else{
                    // Here a missing preference becomes 5 instead of -1. Both values take the
                    // remark branch below, so the result matches a full load.
                    infoType = 5;
                }
                //只有显示备注，才更改patientViewModel
                if(infoType==-1 || infoType == 5){
                    // An empty alias clears the displayed remark, matching a full load.
                    if(!TextUtils.isEmpty(info)) {
                        patientViewModel.setAlias(String.format("备注： %s",info));
                    }else{
                        patientViewModel.setAlias("");
                    }
                }
                // The result is always true, so the viewer is always told to redraw, even when the
                // alias was left unchanged.
                return true;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean shoudUpdate) {
                getViewer().onShouldUpdate(shoudUpdate);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.w2Sys(TAG, throwable);
            }
        }));
    }
}
