/*
 * Saves one education resource document through the document DAO's create-or-update and reports
 * success as a boolean. A database error is logged and becomes false instead of propagating.
 */
package com.garronor.doctor.provider.bll.patient.education;

import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;
import com.garronor.doctor.provider.bll.BaseManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DocumentDao;
import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.landelin.hippo.controls.ABInteractor;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;

/**
 * 患者宣教资料业务处理类
 */
public class EducationResourceManager extends BaseManager implements ABInteractor {

	/**
	 * 添加宣教资料
	 * @param educationResource 宣教资料
	 * @return 是否成功添加
	 */
	public boolean saveEducationResource(DocumentVO educationResource) {
		try {
			CreateOrUpdateStatus createOrUpdate = ((DocumentDao)DatabaseHelper.getXDao(DaoAlias.DOCUMENT)).createOrUpdate(educationResource);
			// Success means exactly one changed row. A count of 0, or of 2 or more, returns false.
			return createOrUpdate.getNumLinesChanged() == 1;
		} catch (SQLException e) {
			Logger.e2Sys(TAG, e);
		}
		return false;
	}

}
