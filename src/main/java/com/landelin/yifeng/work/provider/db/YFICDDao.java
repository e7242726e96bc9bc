/*
 * ICD lookup DAO with no ID type, adding a keyword search across entries.
 */
package com.landelin.yifeng.work.provider.db;

import com.landelin.yifeng.work.provider.po.YFICD;

import java.util.List;

public interface YFICDDao extends YFDao<Void, YFICD> {
    /**
     * - skip account match
     */
    List<YFICD> query(String keyword);
}
