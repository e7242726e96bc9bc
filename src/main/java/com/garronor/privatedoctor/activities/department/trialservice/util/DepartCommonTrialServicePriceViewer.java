package com.garronor.privatedoctor.activities.department.trialservice.util;

import com.garronor.privatedoctor.core.base.Viewer;

/**
 * 试用服务价格修改View
 */
public interface DepartCommonTrialServicePriceViewer extends Viewer {
	
	/**
	 * 试用服务修改成功
	 */
	public void onModifyTrialService();
	
	/**
	 * 试用服务修改失败
	 * @param errorCode 错误码
	 * @param message 错误信息
	 */
	public void onModifyTrialServiceFailed(int errorCode, String message);

}
