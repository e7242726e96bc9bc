package com.garronor.privatedoctor.activities.common.selection;

import com.garronor.privatedoctor.core.base.Viewer;

import java.util.List;

/**
 * 需要选择好友列表才能使用的界面需要实现
 *  {@link #onLoadedOptionList(java.util.List)}
 */
public interface FriendChooseViewer extends Viewer {

    /**
     * 当好友列表加载完毕调用
     */
    void onLoadedOptionList(List<FriendGroupChooseOption> optionList);

}
