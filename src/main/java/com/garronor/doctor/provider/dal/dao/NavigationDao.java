/*
 * DAO contract for Navigation rows keyed by Long: list all rows, find one by protocol URL, list by
 * type with a limit, and save a list under an int type.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.Navigation;
import java.sql.SQLException;
import java.util.List;

public interface NavigationDao extends XDao<Navigation, Long> {

    List<Navigation> queryAllNavigations() throws SQLException;

    Navigation queryNavigationByProtocol(String protocolUrl) throws SQLException;

    List<Navigation> queryNavigationsByType(int navigationType, long limitNum) throws SQLException;

    void saveNavigations(List<Navigation> navigationList, int type) throws SQLException;
}
