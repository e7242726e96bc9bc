/*
 * Gives XiaoXingIssue rows the generic XDao operations with Long ids, adding nothing.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.XiaoXingIssue;

public interface XiaoXingIssueDao extends XDao<XiaoXingIssue, Long> {
}
