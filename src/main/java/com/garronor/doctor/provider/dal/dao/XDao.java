package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.core.base.KCFBaseDao;

import java.sql.SQLException;

/**
 * DAO of the app's tables; implemented by XBaseDaoImpl, which matches rows by their id, unique and
 * unique-combo columns.
 */
public interface XDao<T, ID> extends KCFBaseDao<T, ID> {

    /**
     * 清空表
     */
    int clear() throws SQLException;
}
