/*
 * DAO contract for DocumentVO rows keyed by Long: ordered listing, lookup by id or link, text
 * search, and updating a used value.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import java.sql.SQLException;
import java.util.List;

public interface DocumentDao extends XDao<DocumentVO, Long> {

    List<DocumentVO> queryForAllByOrder() throws SQLException;

    DocumentVO queryById(long id) throws SQLException;

    /**
     * The long limit bounds how many rows come back, and the boolean chooses the ordering.
     */
    List<DocumentVO> queryOrdered(long limit, boolean order) throws SQLException;

    List<DocumentVO> search(String query) throws SQLException;

    DocumentVO queryByLink(String link) throws SQLException;

    void updateUsed(long id, long used) throws SQLException;
}
