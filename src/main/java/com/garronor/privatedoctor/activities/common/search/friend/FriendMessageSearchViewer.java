/*
 * Callback through which the message search presenter delivers its grouped, possibly empty,
 * results on the main thread.
 */
package com.garronor.privatedoctor.activities.common.search.friend;

import com.garronor.privatedoctor.activities.common.search.friend.model.FriendSearchGroupOption;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface FriendMessageSearchViewer extends Viewer {
    void onQueryRetrieved(List<FriendSearchGroupOption> friendSearchGroupOptionList);
}
