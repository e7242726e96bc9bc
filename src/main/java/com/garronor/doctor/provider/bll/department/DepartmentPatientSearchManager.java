/*
 * Runs text searches over department patients and department messages, and wraps each hit in a
 * DepartmentPatientSearchResult. Patient hits are sorted by a comparator built from the search
 * key. Message hits keep DAO order and are each paired with a patient through a separate lookup. A
 * SQLException is logged and yields a new empty list, so neither method returns null.
 */
package com.garronor.doctor.provider.bll.department;

import com.garronor.doctor.provider.bll.BaseManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DeptMessageDao;
import com.garronor.doctor.provider.dal.dao.DeptPatientDao;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.message.DeptMessage;
import com.garronor.doctor.provider.model.comparators.ComparatorSearchDepartmentPatient;
import com.garronor.doctor.provider.model.view.department.search.DepartmentPatientSearchResult;
import com.landelin.hippo.controls.ABInteractor;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 科室患者搜索
 */
public class DepartmentPatientSearchManager extends BaseManager implements
        ABInteractor {


	public List<DepartmentPatientSearchResult> findDepartmentPatientsByLike(String key) {
		List<DepartmentPatientSearchResult> searchResults = new ArrayList<DepartmentPatientSearchResult>();
		DepartmentPatientSearchResult result;
		try {
			DeptPatientDao dao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
			List<DeptPatient> patients = dao.findPatientsByLike(key);
			// An empty DAO result returns early, so the comparator is never built.
			if(ValueUtils.isEmpty(patients)) {
				return new ArrayList<DepartmentPatientSearchResult>();
			}
			for (DeptPatient patient : patients) {
				result = new DepartmentPatientSearchResult();
				result.setPatient(patient);
				searchResults.add(result);
			}
			// The comparator receives the key, so the final order depends on it rather than on the
			// DAO order.
			Collections.sort(searchResults, new ComparatorSearchDepartmentPatient(key));
		} catch (SQLException e) {
			Logger.e(TAG, e);
			// A failure discards any partial results and returns a new empty list.
			return new ArrayList<DepartmentPatientSearchResult>();
		}
		return searchResults;
	}

	public List<DepartmentPatientSearchResult> findPatientMessageByLike(String key, int type, long doctorId,
			long departId) {
		List<DepartmentPatientSearchResult> searchResults = new ArrayList<DepartmentPatientSearchResult>();
		DepartmentPatientSearchResult result;
		try {
			DeptMessageDao dao = DatabaseHelper.getXDao(DaoAlias.DEPT_MESSAGE);
			List<DeptMessage> msgs = dao.findPatientMessageByLike(key, type, doctorId);
			if(ValueUtils.isEmpty(msgs)) {
				return new ArrayList<DepartmentPatientSearchResult>();
			}
			DeptPatientDao pDao = DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT);
			for (DeptMessage msg : msgs) {
				result = new DepartmentPatientSearchResult();
				result.setMsg(msg);
				// The message's related id is looked up as a patient of departId. The result is
				// added whatever this lookup returns, and doctorId is used only by the message
				// query above.
				DeptPatient p = pDao.queryByPatientId(departId, msg.getRelatedId());
				result.setPatient(p);
				searchResults.add(result);
			}
		} catch (SQLException e) {
			Logger.e(TAG, e);
			return new ArrayList<DepartmentPatientSearchResult>();
		}
		return searchResults;
	}

}
