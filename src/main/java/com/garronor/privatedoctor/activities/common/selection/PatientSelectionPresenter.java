/*
 * Loads a department's patients for a selection screen (single or multiple choice) into one roster
 * that every method shares, driven by a config that must be set first. loadAll queries the
 * patients on the io scheduler and passes them to the roster along with the configured patient ids
 * and whether edit mode is EDITABLE. It then groups them with the config's sorter and hands the
 * roster to the viewer on the main thread. sort regroups the items already loaded with another
 * sorter and passes the resulting set to onSortFinish. In single-selection mode with the "none"
 * option enabled, both paths insert a placeholder group at index 0.
 */
package com.garronor.privatedoctor.activities.common.selection;

import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.model.view.patient.PatientGroupItem;
import com.garronor.doctor.provider.model.view.patient.PatientItem;
import com.garronor.doctor.provider.model.view.patient.PatientRoster;
import com.garronor.doctor.provider.model.view.patient.PatientSet;
import com.garronor.privatedoctor.activities.common.selection.sorter.PatientSorter;
import com.garronor.privatedoctor.activities.common.selection.sorter.SortUtils;
import com.garronor.privatedoctor.core.base.Presenter;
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
 * 患者选择Presenter（单选，多选共用）
 */
public class PatientSelectionPresenter extends Presenter<PatientSelectionViewer> {

    private static final String TAG = "PatientSelectionPresenter";

    private PatientSelectionFragment.PatientSelectionConfig mConfig;

    /**
     * Created once and reused across loads and sorts; both background map steps modify this same
     * instance, and the checked getters read it directly.
     */
    private PatientRoster mPatientRoster = new PatientRoster();

    public PatientSelectionPresenter(PatientSelectionViewer viewer) {
        super(viewer);
    }

    /**
     * Must be called before loadAll or sort, since their background steps and loadPatients read
     * mConfig without a null check.
     */
    public void setConfig(PatientSelectionFragment.PatientSelectionConfig config){
        mConfig = config;
    }

    public PatientSelectionFragment.PatientSelectionConfig getConfig(){
        return mConfig;
    }

    public long[] getCheckedIds(){
        return mPatientRoster.getCheckedIds();
    }

    public List<PatientItem> getCheckedItems(){
        return mPatientRoster.getCheckedItems();
    }

    public int getCheckedCount() {
        return mPatientRoster.getCheckedCount();
    }

    public int getCount(){
        return mPatientRoster.size();
    }

    /**
     * Reuses the items already in the roster, so it only has something to group after loadAll has
     * filled it.
     */
    public void sort(PatientSorter sorter){
        this.subscribe(Observable.just(sorter).map(new Func1<PatientSorter, PatientSet>() {
            @Override
            public PatientSet call(PatientSorter sorter) {
                // The department id from the config is passed so the sorter groups by the same
                // department the patients were loaded for.
                PatientSet patientSet = sorter.sort(mPatientRoster.getPatientItems(), mConfig.getDeptId());
                // The placeholder is added again here because re-sorting builds a new set, which
                // would otherwise lose the "none" group that loadAll inserted.
                if(mConfig.isSingleSelection() && mConfig.isSingleNoneEnable()){
                    patientSet.addGroup(0, obtainNonePatient());
                }
                // The PatientSet returned by the roster's update is what reaches the viewer, not
                // the raw sorter output.
                return mPatientRoster.update(patientSet);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PatientSet>() {
            @Override
            public void call(PatientSet patientSet) {
                getViewer().onSortFinish(patientSet);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Sorting errors are only logged; the viewer gets no callback in that case.
                Logger.w2Sys(TAG, throwable);
            }
        }));
    }


    public void loadAll(){
        subscribe(Observable.just(mConfig).map(new Func1<PatientSelectionFragment.PatientSelectionConfig, PatientRoster>() {
            @Override
            public PatientRoster call(PatientSelectionFragment.PatientSelectionConfig config) {
                // Exceptions from loading, grouping or the roster updates are caught here, so the
                // viewer still receives the roster in whatever state it reached.
                try {
                    // 更新患者列表
                    mPatientRoster.update(loadPatients(), config.getPatientIds(),
                            config.getEditMode() == PatientSelectionFragment.PatientSelectionConfig.EditMode.EDITABLE);
                    PatientSorter sorter = config.getSorter();
                    // 进行排序
                    PatientSet patientSet = sorter.sort(mPatientRoster.getPatientItems(), config.getDeptId());
                    // 如果是单选，则加入“无”
                    if(config.isSingleSelection() && config.isSingleNoneEnable()){
                        patientSet.addGroup(0, obtainNonePatient());
                    }
                    mPatientRoster.update(patientSet);

                } catch (Exception ex) {
                    Logger.e2Sys(TAG, ex);
                }
                // The map returns the shared field, and the subscriber below passes that same
                // field to the viewer rather than its argument.
                return mPatientRoster;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PatientRoster>() {
            @Override
            public void call(PatientRoster result) {
                getViewer().onPatientRoster(mPatientRoster);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.w2Sys(TAG, throwable);
            }
        }));
    }

    /**
     * 加载患者列表
     * @throws java.sql.SQLException
     */
    private List<PatientItem> loadPatients() throws SQLException {
        List<PatientItem> patientList = new ArrayList<>();
        PatientSelectionManager manager = new PatientSelectionManager();
        List patients = null;
        // The all-status flag takes precedence; only when it is false does the phone flag choose
        // between the two other queries.
        if(mConfig.isAllStatusPatient()){
            patients = manager.loadAllStatusPatients(mConfig.getDeptId());
        } else {
            if (mConfig.isWithPhonePatient()) {
                patients = manager.loadPatients(mConfig.getDeptId());
            } else {
                patients = manager.loadPatientsWithoutPhone(mConfig.getDeptId());
            }
        }
        // Aliases are updated on the loaded patients before they are wrapped, so each PatientItem
        // is created from the updated object.
        manager.updateAlias(patients);
        // The manager returns a raw List, which is cast here on the assumption that every element
        // is a BasePatient.
        for (BasePatient patient : (List<BasePatient>) patients) {
            patientList.add(PatientItem.create(patient, mConfig.getDeptId()));
        }
        // Items are put in id order before the configured sorter groups them.
        SortUtils.sortById(patientList);
        return patientList;
    }

    /**
     * 获取代表“无”选项的患者
     */
    private PatientGroupItem obtainNonePatient(){
        // The placeholder is a fresh Patient with only its name set to "无", wrapped in a group
        // titled "选择患者"; both the item and the group start unchecked.
        PatientGroupItem groupItem = new PatientGroupItem("选择患者");
        BasePatient patient = new Patient();
        patient.setCname("无");
        PatientItem patientItem = new PatientItem(patient);
        patientItem.check(false);
        groupItem.addPatient(patientItem);
        groupItem.check(false);
        return groupItem;
    }

}
