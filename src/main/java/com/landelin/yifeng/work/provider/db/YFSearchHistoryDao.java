/*
 * Declares search-history storage that keeps one entry per keyword.
 */
package com.landelin.yifeng.work.provider.db;

import com.landelin.yifeng.work.provider.po.YFSearchHistory;

public interface YFSearchHistoryDao extends YFDao<Void, YFSearchHistory> {

    /**
     * 根据keyword判重
     */
    long createOrUpdate(YFSearchHistory target);


}
