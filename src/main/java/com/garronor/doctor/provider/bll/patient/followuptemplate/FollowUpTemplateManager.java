/*
 * Loads every follow-up template from the follow-up template DAO and wraps each entity in a
 * TemplateViewModel for display.
 */
package com.garronor.doctor.provider.bll.patient.followuptemplate;

import com.garronor.doctor.provider.bll.BaseManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.FollowUpTemplateDao;
import com.garronor.doctor.provider.dal.pojo.Template;
import com.garronor.doctor.provider.model.template.TemplateViewModel;
import com.landelin.hippo.controls.ABInteractor;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 随访模板管理器
 */
public class FollowUpTemplateManager extends BaseManager implements ABInteractor {

	/**
	 * 查询所有的随访模板
	 */
	public List<TemplateViewModel> findFollowUpTemplates() {
		// The list is created before the query. A null DAO result or an SQLException therefore
		// leaves it empty, and the caller still gets a non-null list.
		List<TemplateViewModel> result = new ArrayList<TemplateViewModel>();
		try {
			List<Template> entities = ((FollowUpTemplateDao)DatabaseHelper.getXDao(DaoAlias.FOLLOW_UP_TEMPLATE)).findFollowUpTemplates();
			if (entities != null) {
				for (Template entity : entities) {
					result.add(new TemplateViewModel(entity));
				}
			}
		} catch (SQLException e) {
			// After an error the method still returns the templates converted so far, which may be
			// none.
			Logger.e(TAG, e);
		}
		return result;
	}

}
