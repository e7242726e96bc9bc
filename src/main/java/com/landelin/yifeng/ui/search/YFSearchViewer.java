/*
 * Callbacks the search presenter uses to hand search history and search results back to the
 * screen.
 */
package com.landelin.yifeng.ui.search;

import com.landelin.yifeng.ui.Viewer;
import com.landelin.yifeng.work.pojo.YFDrug;
import com.landelin.yifeng.work.provider.po.YFSearchHistory;

import java.util.List;

public interface YFSearchViewer extends Viewer {
    void onSearchHistories(List<YFSearchHistory> searchHistories);

    void onClearSearchHistory();

    /**
     * Receives the keyword and tag id with each result, so a screen can tell which request the
     * list answers.
     */
    void onSearchResult(String keyword, String tagId, List<YFDrug> drugs);
}
