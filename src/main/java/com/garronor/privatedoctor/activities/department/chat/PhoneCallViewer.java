/*
 * Callbacks that PhoneCallPresenter uses to hand a patient, an ad banner, a friend and a call
 * target to the screen.
 */
package com.garronor.privatedoctor.activities.department.chat;

import com.garronor.doctor.provider.dal.pojo.BannerInfo;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.privatedoctor.core.base.Viewer;

public interface PhoneCallViewer extends Viewer {

	/**
	 * Receives a DeptPatient or a Patient, depending on whether departId was positive.
	 */
	void queryPatientByDepartIdAndPatientId(BasePatient patient);

    void queryAdBanner(BannerInfo adInfo);

    void dialPhone(String phone, long callId);

    void onFriendInfoLoad(Friend friend);
}
