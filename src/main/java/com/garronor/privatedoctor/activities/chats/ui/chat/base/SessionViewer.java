/*
 * Callbacks through which SessionPresenter reports successful patient actions, refreshed schedules
 * with their group label, and loaded phone consults. Failures go through the toast and dialog
 * methods of Viewer.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.base;

import com.garronor.doctor.provider.dal.pojo.PhoneConsult;
import com.garronor.doctor.provider.dal.pojo.base.BaseScheduleEvent;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface SessionViewer extends Viewer{

    void onFavorOptSuccess(boolean isFavor);

    void onDeletePatientSuccess();

    void addScheduleSuccess();

    void updatePatientDesc();

    void onClearMessageSuccess();

    void onPatientBlocked();

    void onScheduleRefreshed(String groupName, List<? extends BaseScheduleEvent> scheduleList);

    void onPhoneConsult(PhoneConsult consult);
}
