/*
 * Reads patient rows from the local database and rewrites each patient's alias for display. The
 * three load methods share one shape: a positive deptId queries the department-patient DAO, any
 * other value queries the plain patient DAO, and a null or empty result becomes an empty list
 * instead of null. updateAlias changes the given patients in place, based on the stored display
 * preference.
 */
package com.garronor.privatedoctor.activities.common.selection;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.pojo.ICD;
import com.garronor.doctor.provider.dal.pojo.Preference;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.io.json.GsonHelper;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PatientSelectionManager {

	private static final String TAG = PatientSelectionManager.class.getSimpleName();


	/**
	 * 加载有微信号的患者
	 */
	@WorkerThread
	public List<? extends BasePatient> loadPatientsWithoutPhone(long deptId) throws SQLException {
		List<? extends BasePatient> patients;
		// A deptId of 0 or below, including the -1 returned by getDeptId when no department is
		// set, queries the whole patient table instead of one department.
		if (deptId > 0L) {
			patients = ((DeptPatientDao) DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT)).queryBuilder().where()
					.eq("is_weixin", true).and()
					.notIn("approved", 4, 6, 0)
					.and().ne("patientId", Integer.MAX_VALUE).query();
			if (!ValueUtils.isEmpty(patients)) {
				return patients;
			}
		} else {
			patients = ((PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT)).queryBuilder().where()
					.eq("is_weixin", true).and()
					.notIn("approved", 4, 6, 0)
					.and().ne("patientId", Integer.MAX_VALUE).query();
			if (!ValueUtils.isEmpty(patients)) {
				return patients;
			}
		}
        // Null or empty results end here as an immutable empty list, so callers can iterate
        // without a null check but cannot add to the list.
        return Collections.emptyList();
	}

	/** 加载患者列表 **/
	public List<? extends BasePatient> loadPatients(long deptId) throws SQLException {
		List<? extends BasePatient> patients;
		// Uses the same filters as the method above except is_weixin, so patients without that
		// flag are included.
		if (deptId > 0L) {
			patients = ((DeptPatientDao) DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT)).queryBuilder().where()
					.ne("patientId", Integer.MAX_VALUE).and()
					.notIn("approved", 4, 6, 0).query();
			if (!ValueUtils.isEmpty(patients)) {
				return patients;
			}
		} else {
			patients =  ((PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT)).queryBuilder().where()
					.ne("patientId", Integer.MAX_VALUE).and()
					.notIn("approved", 4, 6, 0).query();
			if (!ValueUtils.isEmpty(patients)) {
				return patients;
			}
		}
		return Collections.emptyList();
	}

	/**
	 * 含全部状态的患者
	 */
	public List<? extends BasePatient> loadAllStatusPatients(long deptId) throws SQLException {
		List<? extends BasePatient> patients;
		// Only approved equal to 0 is excluded here, so rows with approved 4 or 6 are kept, unlike
		// in the other two loaders.
		if (deptId > 0) {
			patients = ((DeptPatientDao) DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT))
					.queryBuilder().where()
					.ne("patientId", Integer.MAX_VALUE)
					.and().ne("approved", 0)
					.query();
			if (!ValueUtils.isEmpty(patients)) {
				return patients;
			}
		} else {
			patients = ((PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT))
					.queryBuilder().where()
					.ne("patientId", Integer.MAX_VALUE)
					.and().ne("approved", 0)
					.query();
			if (!ValueUtils.isEmpty(patients)) {
				return patients;
			}
		}
		return Collections.emptyList();
	}

	/** 按偏好设置重设 alias（诊断、床位号、住院号或备注） */
	public void updateAlias(List<? extends BasePatient> patients) throws SQLException {
		// The preference is read synchronously. If none is stored, the -1 default below applies.
		Preference preference = (Preference) Preferences.PREFERENCE.getObjectSync();
		// -1: 无偏好设置，按备注显示
		int patientInfoShow = -1;
		if (preference != null) {
			patientInfoShow = preference.getPatientInfoShow();
		}
		// Values outside -1 to 5 fall into the empty default and leave every alias unchanged.
		switch (patientInfoShow) {
			case -1:
			case 5:
				// Cases -1 and 5 prefix a non-empty alias with a note label. Empty aliases stay as
				// they are.
				for (Object object : patients) {
					BasePatient patient = (BasePatient) object;
					if (!TextUtils.isEmpty(patient.getAlias())) {
						patient.setAlias(String.format("备注： %s", patient.getAlias()));
					}
				}
				break;
			case 1:
				for (Object object : patients) {
					BasePatient patient = (BasePatient) object;
					try {
						// Parses the diagnoses JSON as a list of ICD and shows only the first
						// name, with a label. Null or empty diagnoses give an empty alias. A parse
						// failure is logged, that patient's alias is left unchanged, and the loop
						// continues.
						List<ICD> icds = GsonHelper.getGsonInstance()
							.fromJson(patient.getDiagnosesJson(), new TypeToken<ArrayList<ICD>>() {}.getType());
						String diagnose = "";
						if (!ValueUtils.isEmpty(icds)) {
							diagnose = icds.get(0).getName();
						}
						if (!ValueUtils.isEmpty(diagnose)) {
							diagnose = "诊断：" + diagnose;
						}
						patient.setAlias(diagnose);
					} catch (Exception e) {
						Logger.w2Sys(TAG, e);
					}
				}
				break;
			case 2:
				for (Object object : patients) {
					BasePatient patient = (BasePatient) object;
					// Case 2 clears every alias, so no extra line is shown.
					patient.setAlias("");
				}
				break;
			case 3:
				for (Object object : patients) {
					BasePatient patient = (BasePatient) object;
					// Case 3 shows the bed number with a label, or clears the alias when there is
					// none.
					if (!TextUtils.isEmpty(patient.getBedNo())) {
						patient.setAlias(String.format("床位号： %s", patient.getBedNo()));
					} else {
						patient.setAlias("");
					}
				}
				break;
			case 4:
				for (Object object : patients) {
					BasePatient patient = (BasePatient) object;
					// Case 4 shows the hospital number with a label, or clears the alias when
					// there is none.
					if (!TextUtils.isEmpty(patient.getHospitalNo())) {
						patient.setAlias(String.format("住院号： %s", patient.getHospitalNo()));
					} else {
						patient.setAlias("");
					}
				}
				break;
			default:
		}
	}

}
