/*
 * Callback through which GroupDetailSearchPresenter hands its grouped search results to the screen
 * on the main thread.
 */
package com.garronor.privatedoctor.activities.common.search.friend;

import com.garronor.privatedoctor.activities.common.search.friend.model.FriendSearchGroupOption;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface GroupDetailSearchViewer extends Viewer{

    void onQueryRetrieved(List<FriendSearchGroupOption> friendSearchGroupOptions);

}
