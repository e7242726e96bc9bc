/*
 * Looks up trial-period records through the trial service DAO, either for the logged-in user or
 * for a given doctor id. When the query throws SQLException, the error is logged and null is
 * returned, so callers must handle null.
 */
package com.garronor.doctor.provider.bll.trialservice;

import com.garronor.doctor.provider.bll.BaseManager;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.TrialServiceDao;
import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.landelin.hippo.controls.ABInteractor;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;

/**
 * 试用期业务处理类
 */
public class TrialServiceManager extends BaseManager implements ABInteractor {
	
	/**
	 * 获取当前登录医生的试用期信息
	 * @return 当前登录医生的试用期信息
	 */
	public TrialService getTrialService() {
		try {
			// The key is the login id of ApplicationManager's current login user. That user is
			// dereferenced directly, so someone must be logged in before this call.
			return ((TrialServiceDao)DatabaseHelper.getXDao(DaoAlias.TRIAL_SERVICE)).getTrialService(ApplicationManager.getLoginUser().getLoginId());
		} catch (SQLException e) {
			Logger.e(TAG, e);
		}
		return null;
	}
	
	/**
	 * 获取医生的试用期信息
	 * @param doctorId 医生Id
	 * @return 医生的试用期信息
	 */
	public TrialService getTrialService(long doctorId) {
		try {
			// Unlike the overload above, this works for any doctor id and does not depend on login
			// state.
			return ((TrialServiceDao)DatabaseHelper.getXDao(DaoAlias.TRIAL_SERVICE)).getTrialService(doctorId);
		} catch (SQLException e) {
			Logger.e(TAG, e);
		}
		return null;
	}

}
