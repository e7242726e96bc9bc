/*
 * Declares a query and a delete of UsualOption rows, both keyed by a boxed usual-field id.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.UsualOption;
import java.sql.SQLException;
import java.util.List;

public interface UsualOptionDao extends XDao<UsualOption, Long> {

    List<UsualOption> queryUsualOptions(Long usualFieldId) throws SQLException;

    int deleteUsualOptions(Long usualFieldId) throws SQLException;
}
