/*
 * Loads patients off the main thread, buckets them by sort key into letter sections and hands the
 * sections and counts to the viewer. loadData first reads the display preference into sessionType,
 * because resetAlias uses it to rewrite each patient's alias into the subtitle to show. Then it
 * fills a LinkedHashMap keyed by letter from either the department or the personal tables. Each
 * section is sorted by name initial and then newest first, the sections are sorted, and "#" is
 * moved last. The results live in fields written on the io thread and read on the main thread in
 * the success callback.
 */
package com.garronor.privatedoctor.activities.patient.fragment.allpatient.sort;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.garronor.doctor.provider.bll.patient.PatientManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.dao.DeptPatientGroupDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.DeptPatientGroup;
import com.garronor.doctor.provider.dal.pojo.ICD;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientGroup;
import com.garronor.doctor.provider.dal.pojo.Preference;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.common.selection.patient.PatientChildChooseOption;
import com.garronor.privatedoctor.activities.common.selection.patient.PatientGroupChooseOption;
import com.garronor.privatedoctor.core.base.Presenter;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.collection.LanguageComparator_CN_Object;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.hippo.utils.string.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PatientSortByCharacterActivityPresenter extends Presenter {
    private PatientSortByCharacterActivityViewer mViewer;
    private Context mContext;
    private long mDeptId;
    /**
     * -1 when no preference is stored. The activity reads it through getSessionType to decide
     * whether aliases are editable.
     */
    private int sessionType;
    private static final String TAG = "PatientSortByCharacterActivityPresenter";
    /**
     * Both counts are set by whichever loader ran and are passed unchanged to onLoadSuccess.
     */
    private int mTotalPatientCount;
    private int mHistoryPatientCount;
    /**
     * Replaced with a new list on every load rather than cleared, so a list already handed to the
     * view is not changed by the next load.
     */
    private List<PatientGroupChooseOption> patientGroupOptionList;

    public PatientSortByCharacterActivityPresenter(Context context, PatientSortByCharacterActivityViewer viewer) {
        this.mContext = context;
        this.mViewer = viewer;
    }

    /**
     * 加载数据
     *
     * @param deptId
     */
    public void loadData(long deptId) {
        // Stored before subscribing because the background step and resetAlias read the field, not
        // the lambda argument.
        mDeptId = deptId;
        mViewer.showLoadingDialog(R.string.loading);
        // observeOn(Schedulers.io()) before map makes the database work run on an io thread, and
        // the second observeOn brings the callbacks back to the main thread.
        subscribe(Observable.just(deptId)
                .observeOn(Schedulers.io())
                .map(new Func1<Long, Object>() {
                    @Override
                    public Object call(Long deptId) {
                        LinkedHashMap<String, List<PatientChildChooseOption>> patientOptionMap = new LinkedHashMap<>();
                        try {
                            //获取预设标签
                            final Preference preference = Preferences.PREFERENCE.getObjectSync();
                            // Has to be set before either loader runs, since each loader calls
                            // resetAlias for every patient and resetAlias switches on this value.
                            sessionType = preference == null ? -1 : preference.getPatientInfoShow();

                            if (mDeptId != -1) {
                                loadDeptPatientData(patientOptionMap);
                            } else {
                                loadPatientData(patientOptionMap);
                            }
                            patientGroupOptionList = new ArrayList<>();
                            for (String key : patientOptionMap.keySet()) {
                                List<PatientChildChooseOption> patients = patientOptionMap.get(key);
                                // Orders a section by the first pinyin or shape of the display
                                // name, then by created time, newest first. For example, equal
                                // initials with lhs created 200 and rhs 100 give 100 - 200 = -100,
                                // so lhs sorts first. The long difference is mapped to -1, 0 or 1
                                // instead of being cast to int.
                                Collections.sort(patients, new Comparator<PatientChildChooseOption>() {
                                    @Override
                                    public int compare(PatientChildChooseOption lhs, PatientChildChooseOption rhs) {
                                        final String rlName = StringUtils.getFirstPinyinOrShape(rhs.getDisplayName());
                                        final String llName = StringUtils.getFirstPinyinOrShape(lhs.getDisplayName());

                                        int lnRet = llName.compareTo(rlName);
                                        if (lnRet > 0) return 1;
                                        else if (0 == lnRet) {
                                            long lnReturn = rhs.getCreated() - lhs.getCreated();
                                            return lnReturn < 0 ? -1 : ((lnReturn <= 0) ? 0 : 1);
                                        } else {
                                            return -1;
                                        }
                                    }
                                });
                                patientGroupOptionList.add(new PatientGroupChooseOption(key, patients));
                            }
                            // The sections come out of the map in insertion order and are only put
                            // in order here.
                            Collections.sort(patientGroupOptionList, new LanguageComparator_CN_Object());

                            // "#" 分组始终放在最后
                            if (!patientGroupOptionList.isEmpty() && "#".equals(patientGroupOptionList.get(0).getName())) {
                                PatientGroupChooseOption groupChooseOption = patientGroupOptionList.get(0);
                                patientGroupOptionList.remove(0);
                                patientGroupOptionList.add(groupChooseOption);
                            }
                        } catch (Exception e) {
                            Logger.e(TAG, e);
                            // Rethrowing sends the stream to the error callback, so onLoadSuccess
                            // is skipped whenever loading fails.
                            throw new RuntimeException(e);
                        }
                        // The emitted value is unused, because the success callback reads the
                        // fields this step filled.
                        return null;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        mViewer.cancelLoadingDialog();
                        mViewer.onLoadSuccess(patientGroupOptionList, mTotalPatientCount, mHistoryPatientCount);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the dialog is closed and the error logged. The view keeps
                        // whatever it showed before.
                        mViewer.cancelLoadingDialog();
                        Logger.w2Sys(TAG, throwable);
                    }
                }));
    }

    /**
     * Buckets the department's non-history patients by pending key, and an empty or "?" key goes
     * into "#". For example, keys "A", "", "?" and "A" give an "A" section with two patients and a
     * "#" section with two.
     */
    private void loadDeptPatientData(LinkedHashMap<String, List<PatientChildChooseOption>> patientOptionMap)
            throws SQLException {
        DeptPatientDao deptPatientDao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
        List<DeptPatient> deptPatients = deptPatientDao.queryNonHistoryByDeptId(mDeptId);
        for (DeptPatient deptPatient : deptPatients) {
            resetAlias(deptPatient);
            String sortKey = deptPatient.getPendKey();
            if (TextUtils.isEmpty(sortKey) || sortKey.equals("?")) {
                sortKey = "#";
            }
            List<PatientChildChooseOption> patients = patientOptionMap.get(sortKey);
            if (null == patients) {
                patients = new ArrayList<>();
                patientOptionMap.put(sortKey, patients);
            }
            patients.add(new PatientChildChooseOption(deptPatient));
        }

        // The history count is the size of this list, and the total comes from the DAO's own count
        // query, not from the patients grouped above.
        List<DeptPatient> historyPatientList = deptPatientDao.queryHistoryPatientList();
        mHistoryPatientCount = historyPatientList.size();

        //获取科室患者数量
        mTotalPatientCount = (int) deptPatientDao.queryPatientCount(mDeptId, true);
    }

    /**
     * Same bucketing as the department loader, applied to the personal non-history patients.
     */
    private void loadPatientData(LinkedHashMap<String, List<PatientChildChooseOption>> patientOptionMap)
            throws SQLException {
        PatientDao patientDao = DatabaseHelper.getXDao(DaoAlias.PATIENT);
        List<Patient> patients = patientDao.queryNotHistoryPatientList();
        for (Patient patient : patients) {
            resetAlias(patient);
            String sortKey = patient.getPendKey();
            if (TextUtils.isEmpty(sortKey) || sortKey.equals("?")) {
                sortKey = "#";
            }
            List<PatientChildChooseOption> patientChildOptions = patientOptionMap.get(sortKey);
            if (patientChildOptions == null) {
                patientChildOptions = new ArrayList<>();
                patientOptionMap.put(sortKey, patientChildOptions);
            }
            patientChildOptions.add(new PatientChildChooseOption(patient));
        }

        List<Patient> historyPatientList = patientDao.queryHistoryPatientList();
        mHistoryPatientCount = historyPatientList.size();

        //获取患者数量
        mTotalPatientCount = (int) patientDao.queryPatientCount(true);
    }

    public int getSessionType() {
        return sessionType;
    }

    /**
     * 根据患者标签设置患者备注
     */
    private void resetAlias(BasePatient basePatient) {
        // Overwrites each loaded patient's alias with the subtitle for the chosen type: 1 first
        // diagnosis, 2 group names, 3 bed number, 4 hospital number, and anything else the
        // existing alias as a remark. An empty source value is kept as it is, without a prefix.
        switch (sessionType) {
            case 1:
                // Only the first diagnosis in the JSON array is shown. An empty array yields ""
                // and no "诊断：" prefix.
                List<ICD> diagnoses = GsonHelper.getGsonInstance().fromJson(basePatient.getDiagnosesJson(),
                        new TypeToken<ArrayList<ICD>>() {
                        }.getType());
                String diagnosisName = ValueUtils.isEmpty(diagnoses) ? "" : diagnoses.get(0).getName();
                basePatient.setAlias(!ValueUtils.isEmpty(diagnosisName) ? "诊断：" + diagnosisName : diagnosisName);
                break;
            case 2:
                String patientGroupStr;
                // Personal and department patients keep their groups in different tables, so
                // mDeptId picks the lookup.
                if (mDeptId == -1) {
                    //个人患者的分组
                    patientGroupStr = getPatientGroupStr(basePatient);
                } else {
                    //科室患者的分组
                    patientGroupStr = getDeptPatientGroupStr(basePatient, null);
                }
                basePatient.setAlias(!ValueUtils.isEmpty(patientGroupStr) ? "分组：" + patientGroupStr : patientGroupStr);
                break;
            case 3:
                basePatient.setAlias(ValueUtils.isEmpty(basePatient.getBedNo()) ? basePatient.getBedNo() : "床位号：" + basePatient.getBedNo());
                break;
            case 4:
                basePatient.setAlias(ValueUtils.isEmpty(basePatient.getHospitalNo()) ? basePatient.getHospitalNo() : "住院号：" + basePatient.getHospitalNo());
                break;
            default:
                basePatient.setAlias(ValueUtils.isEmpty(basePatient.getAlias()) ? basePatient.getAlias() : "备注：" + basePatient.getAlias());
                break;
        }
    }

    @NonNull
    private String getPatientGroupStr(BasePatient basePatient) {
        String patientGroupStr;
        PatientManager patientManager = new PatientManager();
        List<PatientGroup> patientGroups = patientManager.queryPatientGroupByPatientId(basePatient.getId());
        StringBuilder builder = new StringBuilder();
        if (null != patientGroups && 0 < patientGroups.size()) {
            for (PatientGroup patientGroup : patientGroups) {
                builder.append(patientGroup.getGroupName()).append(',');
            }
            patientGroupStr = builder.toString();
            patientGroupStr = patientGroupStr.substring(0, patientGroupStr.length() - 1);
        } else {
            patientGroupStr = "";
        }
        return patientGroupStr;
    }

    /**
     * Joins the patient's group names in mDeptId the same way. If the query throws, the passed-in
     * patientGroupStr is returned unchanged, which is null from resetAlias.
     */
    private String getDeptPatientGroupStr(BasePatient basePatient, String patientGroupStr) {
        try {
            DeptPatientGroupDao deptPatientGroupDao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT_GROUP);
            List<DeptPatientGroup> deptPatientGroups = deptPatientGroupDao.queryPatientGroupById(mDeptId, basePatient.getId());
            if (null != deptPatientGroups && 0 < deptPatientGroups.size()) {
                StringBuilder builder = new StringBuilder();
                for (DeptPatientGroup deptPatientGroup : deptPatientGroups) {
                    builder.append(deptPatientGroup.getGroupName()).append(',');
                }
                patientGroupStr = builder.toString();
                patientGroupStr = patientGroupStr.substring(0, patientGroupStr.length() - 1);
            } else {
                patientGroupStr = "";
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return patientGroupStr;
    }
}
