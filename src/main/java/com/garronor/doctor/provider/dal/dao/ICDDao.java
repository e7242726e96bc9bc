/*
 * DAO contract for ICD rows keyed by Long, queried with a CharSequence keyword and an int size.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.ICD;
import java.sql.SQLException;
import java.util.List;

public interface ICDDao extends XDao<ICD, Long> {

    List<ICD> queryForKeyword(CharSequence keyword, int size) throws SQLException;
}
