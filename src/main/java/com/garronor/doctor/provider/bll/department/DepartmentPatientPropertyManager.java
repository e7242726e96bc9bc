/*
 * Reads a department's patient properties from the local database and wraps each stored row in a
 * view model. It also reads the latest update time of a department's properties. Both methods get
 * the DAO from DatabaseHelper by alias on every call. Both return early on a null department id.
 * Neither throws on database errors: an SQLException is logged, and the caller then gets an empty
 * list or 0.
 */
package com.garronor.doctor.provider.bll.department;

import com.garronor.doctor.provider.bll.BaseManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartmentPatientPropertyDao;
import com.garronor.doctor.provider.dal.pojo.DepartmentPatientProperty;
import com.garronor.doctor.provider.model.view.department.fristrecord.DepartmentPatientPropertyViewModel;
import com.landelin.hippo.controls.ABInteractor;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 科室病人属性
 */
public class DepartmentPatientPropertyManager extends BaseManager implements ABInteractor{
	
	/**
	 * 
	 * @param departmentId 科室id
	 * @param type 属性类型
	 * @return 科室病人属性关联列表
	 */
	public List<DepartmentPatientPropertyViewModel> queryPatientProperties(Long loginId, Long departmentId, int type) {
		// A null department id gives a fresh empty list, and the database is never queried.
		if(null == departmentId){
			return new ArrayList<DepartmentPatientPropertyViewModel>();
		}
		
		List<DepartmentPatientPropertyViewModel> models = new ArrayList<DepartmentPatientPropertyViewModel>();
		
		try {
			DepartmentPatientPropertyDao modelDao = (DepartmentPatientPropertyDao)DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT_PROPERTY);
			List<DepartmentPatientProperty> pojoList = modelDao.queryPatientProperties(loginId, departmentId, type);
			
			// Conversion is skipped when the query finds nothing, so the caller gets the empty
			// list rather than null.
			if(!ValueUtils.isEmpty(pojoList)){
				for (DepartmentPatientProperty pojo : pojoList) {
					DepartmentPatientPropertyViewModel model = new DepartmentPatientPropertyViewModel(pojo);
					models.add(model);
				}
			}
			
		} catch (SQLException e) {
			// The exception can only come from the DAO lookup or the query, which both run before
			// any model is added, so the list returned here is always empty.
			Logger.e(TAG, e);
		}
		
		return models;
	}
	
	/**
	 * 
	 * @return 属性更新时间
	 */
	public Long queryPatientPropertiesLastUpdate(Long loginId, Long departmentId){
		// 0 is the single fallback for a null department id, a failed query and a null result.
		Long result = 0l;
		
		if(null == departmentId){
			return result;
		}
		
		try {
			DepartmentPatientPropertyDao modelDao = (DepartmentPatientPropertyDao)DatabaseHelper.getXDao(DaoAlias.DEPT_PATIENT_PROPERTY);
			result = modelDao.queryPatientPropertiesLastUpdate(loginId, departmentId);
		} catch (SQLException e) {
			Logger.e(TAG, e);
		}
		
		// A null Long from the DAO becomes 0, so callers can unbox the result without a null
		// check.
		return (result == null ? 0 : result);
	}
}
