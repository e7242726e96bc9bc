/*
 * Adds one query, taking no arguments, that returns the list of UsualField rows.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.UsualField;
import java.sql.SQLException;
import java.util.List;

public interface UsualFieldDao extends XDao<UsualField, Long> {

    List<UsualField> queryUsualFields() throws SQLException;
}
