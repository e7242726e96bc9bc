/*
 * Base ORMLite DAO that adds whole-table clearing and an emptiness check to BaseDaoImpl, to meet
 * the KCFBaseDao contract.
 */
package com.garronor.doctor.provider.core.base;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

/**
 * {@link KCFBaseDao}的基础实现
 */
public class KCFBaseDaoImpl<T, ID> extends BaseDaoImpl<T, ID> implements KCFBaseDao<T, ID> {

    protected KCFBaseDaoImpl(ConnectionSource connectionSource, Class<T> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    protected KCFBaseDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<T> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    @Override
    public int clearAll() throws SQLException {
        // A delete builder with no where clause removes every row, and the result is the number of
        // rows deleted.
        return deleteBuilder().delete();
    }

    @Override
    public boolean isEmpty() throws SQLException {
        // True only when the table's row count is zero.
        return countOf() == 0;
    }
}
