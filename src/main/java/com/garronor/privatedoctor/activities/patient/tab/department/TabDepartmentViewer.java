/*
 * Callbacks from TabDepartmentPresenter, delivered on the main thread.
 */
package com.garronor.privatedoctor.activities.patient.tab.department;

import com.garronor.doctor.provider.dal.pojo.Navigation;
import com.garronor.doctor.provider.dal.pojo.session.PatientChatSession;
import com.garronor.privatedoctor.activities.department.session.box.DepartmentInfoBox;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface TabDepartmentViewer extends Viewer {

    /** 科室信息，未加入科室时为null */
    void onDepartmentInfoBox(DepartmentInfoBox box);

    /** 显示功能区 */
    void onNavigationCells(List<Navigation> cells);

    /**
     * Gets the same session a tap marked as read; the list is not reloaded.
     */
    void onMarkAsRead(PatientChatSession session);

    void onChatSessions(List<PatientChatSession> sessions);

    /**
     * Called only after the server accepts the change, with the value that was requested.
     */
    void onPushEnableChanged(boolean enabled);

    /** 科室群聊是否有未读消息 */
    void onGroupChatMessage(boolean hasMessage);
}
