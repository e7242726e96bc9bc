/*
 * Counts the crew rows of one department through the DEPARTMENT_CREW DAO. A database failure is
 * logged and reported as a count of 0.
 */
package com.garronor.doctor.provider.bll.department;

import com.garronor.doctor.provider.bll.BaseManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartmentCrewDao;
import com.landelin.hippo.controls.ABInteractor;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;

/**
 * Manager to manager instance of table "department_crew".
 * 
 */
public class DepartmentCrewManager extends BaseManager implements ABInteractor {
	
	private static final String TAG = "DepartmentCrewManager";
	
	/**
	 * Query department crew count, the crew state is normal.
	 * @return
	 */
	public long queryCrewCount(long departmentId) {
		try {
			DepartmentCrewDao crewDao = DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_CREW);
			return crewDao.queryCrewNormal(departmentId);
		} catch (SQLException e) {
			Logger.e(TAG, e);
		}
		// This 0 is also returned on failure, so callers cannot tell an empty department from a
		// database error.
		return 0;
	}

}
