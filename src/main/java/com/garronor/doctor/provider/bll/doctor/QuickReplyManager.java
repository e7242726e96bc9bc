/*
 * Deletes, lists and saves quick replies through the QuickReplyDao, which is looked up by alias on
 * each call. Listing covers only the user currently logged in, as reported by ApplicationManager.
 * On an SQLException each method logs the error and returns a fallback: 0 for delete, a null list
 * for listing, and -1 for save.
 */
package com.garronor.doctor.provider.bll.doctor;

import com.garronor.doctor.provider.bll.BaseManager;
import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.QuickReplyDao;
import com.garronor.doctor.provider.dal.pojo.QuickReply;
import com.landelin.hippo.controls.ABInteractor;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.List;

/**
 * 快捷回复业务
 */
public class QuickReplyManager extends BaseManager implements ABInteractor{
	
	/**
	 * Log lines from this class carry its simple class name as their tag.
	 */
	private static final String TAG = QuickReplyManager.class.getSimpleName();
	
	private List<QuickReply> mQuickReplyList;
	
	/**
	 * 根据id删除对象
	 * @param id
	 * @return
	 */
	public int deleteById(long id) {
		// 0 is also the result when the lookup or delete fails, so callers cannot tell a failure
		// from an id that matched no row.
		int deleteCount = 0;
		try {
			QuickReplyDao dao = (QuickReplyDao) DatabaseHelper.getXDao(DaoAlias.QUICK_REPLY);
			deleteCount = dao.deleteById(id);
			
		} catch (SQLException e) {
			Logger.e(TAG, e.getMessage(), e);
		}
		return deleteCount;
	}
	
	/**
	 * 查询当前用户的快捷回复列表
	 * @return
	 */
	public List<QuickReply> getQuickReplyList() {
		// Stays null if the query throws, so callers must null-check the list.
		List<QuickReply> list = null;
		
		try {
			QuickReplyDao dao = (QuickReplyDao) DatabaseHelper.getXDao(DaoAlias.QUICK_REPLY);
			// The login user is dereferenced with no null check, so a user must be logged in
			// before this is called.
			list = dao.queryForLoginId(ApplicationManager.getLoginUser().getLoginId());
		} catch (SQLException e) {
			Logger.e(TAG, e.getMessage(), e);
		}
		return list;
	}
	
	/**
	 * 保存或更新快捷回复
	 * @param reply
	 * @return
	 */
	public int createOrUpdateById(QuickReply reply) {
		try {
			QuickReplyDao dao = (QuickReplyDao) DatabaseHelper.getXDao(DaoAlias.QUICK_REPLY);
			return dao.createOrUpdateById(reply);
		} catch (SQLException e) {
			Logger.e(TAG, e);
		}
		// -1 is reached only after an SQLException; otherwise the DAO's own return value is passed
		// back.
		return -1;
	}
	
}
