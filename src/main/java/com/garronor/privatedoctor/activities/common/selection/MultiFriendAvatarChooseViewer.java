/*
 * Callbacks through which the presenter hands grouped friend options and search results to the
 * screen, on top of the base Viewer calls.
 */
package com.garronor.privatedoctor.activities.common.selection;

import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

public interface MultiFriendAvatarChooseViewer extends Viewer {

    /**
     * 已经查询到数据
     *
     * @param groupOptionList
     */
    void onLoadedOptionList(List<FriendGroupChooseOption> groupOptionList);

    /**
     * 搜索结果
     *
     * @param queryResultList
     */
    void onQueryRetrieved(List<Friend> queryResultList);

}
