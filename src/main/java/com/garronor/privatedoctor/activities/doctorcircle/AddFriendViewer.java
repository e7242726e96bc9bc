/*
 * Presenter callbacks for a sent friend request and a loaded remark.
 */
package com.garronor.privatedoctor.activities.doctorcircle;

import com.garronor.privatedoctor.core.base.Viewer;

public interface AddFriendViewer extends Viewer {

    void onRequestAddFriendCallback();

    void onLoadRemark(String remark);
}
