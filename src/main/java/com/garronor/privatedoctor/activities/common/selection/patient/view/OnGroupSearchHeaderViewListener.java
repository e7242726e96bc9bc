/*
 * Callbacks a search header uses to hand off keyword searches, toggle the host's group options and
 * footer, exchange selected ids and request refreshes.
 */
package com.garronor.privatedoctor.activities.common.selection.patient.view;

import java.util.List;

/**
 * 监听搜索视图变化
 */
public interface OnGroupSearchHeaderViewListener {
    void refreshFooter(boolean closeSearch);

    void showOptions();

    void hideOptions();

    List<Long> getSelectIdList();

    void updateChildSelect(List<Long> ids);

    void startSearch(String keyWord);

    void notifyDataSetChanged();
}
