/*
 * Callback through which FriendSearchPresenter delivers each finished search, as a possibly empty
 * list of result sections.
 */
package com.garronor.privatedoctor.activities.common.search.friend;

import com.garronor.privatedoctor.activities.common.search.friend.model.FriendSearchGroupOption;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface FriendSearchViewer extends Viewer {

    void onQueryRetrieved(List<FriendSearchGroupOption> friendSearchGroupOptions);
}
