/*
 * Reads and clears the stored public accounts through ORMLite's generic query and delete builders.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.PublicAccountDao;
import com.garronor.doctor.provider.dal.pojo.PublicAccount;

import java.sql.SQLException;
import java.util.List;

public class PublicAccountDaoImpl extends XBaseDaoImpl<PublicAccount, Long> implements PublicAccountDao{
	
	  public PublicAccountDaoImpl(ConnectionSource connectionSource)
	            throws SQLException
	    {
	        super(connectionSource, PublicAccount.class);
	    }

    @Override
    public List<PublicAccount> queryPublicAccountByUserId(long userId)
            throws SQLException
    {

       // Returns every row in the table, with no filter or ordering applied.
       return this.queryBuilder().query();
    }

    @Override
    public int clear() throws SQLException {
        // Deletes all rows and returns how many were removed.
        return deleteBuilder().delete();
    }
}
