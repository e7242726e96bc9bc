package com.garronor.privatedoctor.activities.common.search.friend;

import com.garronor.privatedoctor.activities.common.search.friend.model.FriendSearchGroupOption;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

/**
 * Receives the friends found for a keyword, on the main thread.
 */
public interface FriendDetailSearchViewer extends Viewer {

    void onQueryRetrieved(List<FriendSearchGroupOption> friendSearchGroupOptionList);
}
