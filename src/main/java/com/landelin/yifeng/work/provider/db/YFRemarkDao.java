/*
 * Remark DAO contract: save or update a remark, list the latest remarks, and set a remark's used
 * value by id.
 */
package com.landelin.yifeng.work.provider.db;

import com.landelin.yifeng.work.pojo.YFRemark;

import java.util.List;

public interface YFRemarkDao extends YFDao<Void, YFRemark> {

    long createOrUpdate(YFRemark remark);

    List<String> queryLatestRemark();

    long updateUsed(long id, long used);
}
