/*
 * Callback contract through which the presenter delivers the sorted participant groups on the main
 * thread.
 */
package com.garronor.privatedoctor.activities.common.selection;

import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface GroupParticipantChooseViewer extends Viewer {

    void onGroupParticipantLoaded(List<GroupParticipantGroupOption> groupParticipantList);

}
