/*
 * Reads the first department_info row, either as a partial object holding only id and groupChatId
 * or as the full row. A SQLException is logged and null is returned.
 */
package com.garronor.doctor.provider.bll.department;

import com.garronor.doctor.provider.bll.BaseManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DepartmentInfoDao;
import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.landelin.hippo.controls.ABInteractor;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;

/**
 * Manager to handle instance of table "department_info".
 * 
 */
public class DepartmentInfoManager extends BaseManager implements ABInteractor {
	
	/**
	 * DepartmentInfo表在未同步状态下，仅存在一个科室id和讨论组id，所以这里组建一个只有这2个属性的科室信息对象。
	 * @return
	 */
	public DepartmentInfo getDepartmentInfoOnlyId() {
		DepartmentInfo ret = null;
		try {
			DepartmentInfoDao infoDao = DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_INFO);
			// The ORMLite selectColumns call leaves every other field at its default, so only id
			// and groupChatId of this object are meaningful. On an empty table queryForFirst
			// returns null.
			ret = infoDao.queryBuilder().selectColumns("id", "groupChatId").queryForFirst();
		} catch (SQLException e) {
            Logger.e(TAG, e);
		}
		return ret;
	}
	
    public DepartmentInfo getDepartmentInfo() {
        DepartmentInfo ret = null;
        try {
            DepartmentInfoDao infoDao = DatabaseHelper.getXDao(DaoAlias.DEPARTMENT_INFO);
            // No ordering is set, so if several rows exist, the database decides which one comes
            // first.
            ret = infoDao.queryBuilder().queryForFirst();
        } catch (SQLException e) {
            Logger.e(TAG, e);
        }
        return ret;
    }

}
