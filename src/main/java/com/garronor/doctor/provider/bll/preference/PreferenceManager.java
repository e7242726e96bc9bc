/*
 * Reads the stored Preference object and manages do-not-disturb reply entries through the reply
 * DAO. Each database method fetches the DAO, converts between view models and entities, and
 * catches SQLException. It logs the error and then returns a fallback: an empty list, an empty
 * view model, false or -1. The void methods only log.
 */
package com.garronor.doctor.provider.bll.preference;

import android.content.Context;

import com.garronor.doctor.provider.bll.BaseManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.DoNotDisturbReplyDao;
import com.garronor.doctor.provider.dal.pojo.DoNotDisturbReply;
import com.garronor.doctor.provider.dal.pojo.Preference;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.view.preference.DoNotDisturbReplyViewModel;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置业务处理类
 */
public class PreferenceManager extends BaseManager {

	/**
	 * The context is ignored. Neither constructor gives the manager any state of its own.
	 */
	public PreferenceManager(Context context) {}
	
	public PreferenceManager() {}
	
	/**
	 * 获取设置对象
	 * @return 设置对象
	 */
	public Preference getPreference() {
		Preference preference = (Preference)Preferences.PREFERENCE.getObjectSync();
		
		// When nothing is stored, a fresh Preference is returned, so callers never receive null
		// here.
		return preference == null ? new Preference() : preference;
	}

	/**
	 * 获取所有回复「方案列表」
	 */
	public List<DoNotDisturbReplyViewModel> getDoNotDisturbReplyViewModelList() {
		List<DoNotDisturbReplyViewModel> result = new ArrayList<DoNotDisturbReplyViewModel>();
		try {
			List<DoNotDisturbReply> replies = ((DoNotDisturbReplyDao) DatabaseHelper.getXDao(DaoAlias.DO_NOT_DISTURB_REPLY)).queryAllReply();
			for (DoNotDisturbReply reply : replies) {
				result.add(new DoNotDisturbReplyViewModel(reply));
			}
		} catch (SQLException e) {
			Logger.e(TAG, e);
		}
		return result;
	}

	/**
	 * 获取默认的回复。
	 */
	public DoNotDisturbReplyViewModel getDefaultDoNotDisturbReplyViewModel() {
		try {
			DoNotDisturbReply reply = ((DoNotDisturbReplyDao) DatabaseHelper.getXDao(DaoAlias.DO_NOT_DISTURB_REPLY)).queryDefaultReply();
			// With no default reply stored, an empty view model is returned instead of null. This
			// is the same fallback used after a database error.
			return reply != null ? new DoNotDisturbReplyViewModel(reply): new DoNotDisturbReplyViewModel();
		} catch (SQLException e) {
			Logger.e(TAG, e);
		}
		return new DoNotDisturbReplyViewModel();
	}

	/**
	 * 新增或更新回复
	 */
	public boolean createOrUpdateReply(DoNotDisturbReplyViewModel viewModel) {
		try {
			((DoNotDisturbReplyDao) DatabaseHelper.getXDao(DaoAlias.DO_NOT_DISTURB_REPLY)).createOrUpdate(new DoNotDisturbReply(viewModel));
			// True only means no SQLException was thrown. The DAO's result is not read, so true
			// does not say whether a row was created or updated.
			return true;
		} catch (SQLException e) {
			Logger.e(TAG, e);
		}
		return false;
	}

	/**
	 * 设置指定回复
	 */
	public void setReply(DoNotDisturbReplyViewModel viewModel) {
		// The view model goes to the DAO as is, without conversion to an entity. Errors are only
		// logged, so the caller cannot tell that the call failed.
		try {
			((DoNotDisturbReplyDao) DatabaseHelper.getXDao(DaoAlias.DO_NOT_DISTURB_REPLY)).setReply(viewModel);
		} catch (SQLException e) {
			Logger.e(TAG, e);
		}
	}

	public int deleteReply(DoNotDisturbReplyViewModel viewModel) {
		// Uses only the view model's id, so viewModel must not be null.
		return deleteReply(viewModel.getId());
	}

	public int deleteReply(long id) {
		try {
			// The row count from deleteById is passed through: 0 means no row had that id, while
			// -1 below means the query failed.
			return ((DoNotDisturbReplyDao) DatabaseHelper.getXDao(DaoAlias.DO_NOT_DISTURB_REPLY)).deleteById(id);
		} catch (SQLException e) {
			Logger.e(TAG, e);
		}
		return -1;
	}

	public int createOrUpdateById(DoNotDisturbReply doNotDisturbReply) {
		try {
			return ((DoNotDisturbReplyDao) DatabaseHelper.getXDao(DaoAlias.DO_NOT_DISTURB_REPLY)).createOrUpdateById(new DoNotDisturbReply(doNotDisturbReply));
		} catch (SQLException e) {
			Logger.e(TAG, e);
		}
		// -1 marks a database failure.
		return -1;
	}

	/**
	 * 清空
	 */
	public void clearAll() {
		// Any SQLException is only logged, so callers get no signal when clearing fails.
		try {
			((DoNotDisturbReplyDao) DatabaseHelper.getXDao(DaoAlias.DO_NOT_DISTURB_REPLY)).clearAll();
		} catch (SQLException e) {
			Logger.e(TAG, e);
		}
    }
}
