/*
 * Loads clinic plans of one type from the local database and wraps each in a ClinicPlanViewModel.
 * It can also remove every stored plan. Database errors are logged, not thrown. The query then
 * yields an empty list, and the clear yields -1.
 */
package com.garronor.doctor.provider.bll.doctor;

import com.garronor.doctor.provider.bll.BaseManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.ClinicPlanDao;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicPlan;
import com.garronor.doctor.provider.model.view.doctor.profile.ClinicPlanViewModel;
import com.landelin.hippo.controls.ABInteractor;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 门诊计划Manager
 */
public class ClinicPlanManager extends BaseManager implements ABInteractor{
		
	
	/**
	 * 根据计划类型查询门诊计划列表
	 * @param type
	 */
	public List<ClinicPlanViewModel> findClinicPlans(int type){
		List<ClinicPlanViewModel> modelList = new ArrayList<ClinicPlanViewModel>();
		
		try {
			ClinicPlanDao clinicPlanDao = (ClinicPlanDao) DatabaseHelper.getXDao(DaoAlias.CLINIC_PLAN);
			List<ClinicPlan> planList = clinicPlanDao.findClinicPlans(type);
			// An empty result returns the empty list at once, before the conversion loop.
			if (ValueUtils.isEmpty(planList)){
				return modelList;
			}
			
			for (ClinicPlan plan : planList){
				ClinicPlanViewModel viewModel = new ClinicPlanViewModel(plan);
				modelList.add(viewModel);
			}
		} catch (SQLException e) {
			Logger.e(TAG, e);
		}
		
		return modelList;
	}
	
	
	/**
	 * 清除门诊计划
	 */
	public int clearClinicPlans(){
		try {
			ClinicPlanDao clinicPlanDao = (ClinicPlanDao) DatabaseHelper.getXDao(DaoAlias.CLINIC_PLAN);
			// The delete builder has no where clause, so this removes every row in the clinic plan
			// table, whatever its type. The return value is the number of rows deleted, so an
			// empty table gives 0.
			return clinicPlanDao.deleteBuilder().delete();
		} catch (SQLException e) {
			Logger.e(TAG, e);
		}
		
		// Returns -1 when the delete fails; on success the delete count is returned above.
		return -1;
	}
	
	
}
