package com.garronor.privatedoctor.activities.chats.ui.chat.sessions;

import com.garronor.doctor.provider.dal.pojo.PatientDiagnosis;
import com.garronor.doctor.provider.model.PatientTimelineViewModel;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

/**
 * Patient detail viewer
 */
public interface PatientDetailViewer extends Viewer {

    /**
     * Query timeliness result
     * @param timelineViewModels case books first, then timeline entries
     * @param caseBookCount number of case books at the head of the list
     */
    void onTimeliness(List<PatientTimelineViewModel> timelineViewModels, int caseBookCount);

    /**
     * May be called twice per query, first with the cached list and then with the server list; the
     * list can be null.
     */
    void onDiagnosis(List <PatientDiagnosis> diagnosises);

    /**
     * Signals that the session's schedule event has been updated; the event itself is read from
     * the session.
     */
    void onScheduleEvent();
}
