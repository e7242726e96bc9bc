/*
 * Declares queries over department crew records: normal, request and director crews, crew id
 * lists, member counts, and deletions by department.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.DeptCrew;

import java.sql.SQLException;
import java.util.List;

public interface DepartmentCrewDao extends XDao<DeptCrew, Long> {

    /**
     * Leaves out the director, who is fetched on its own by queryDirectorCrew.
     */
    List<DeptCrew> queryAllNormalDepartCrewsExceptDirector() throws SQLException;

    List<DeptCrew> queryAllRequestDepartCrews() throws SQLException;


    DeptCrew queryDirectorCrew() throws SQLException;

    /**
     * Returns crew ids only, not crew objects.
     */
    List<Long> queryAllCrewIdList() throws SQLException;


    /**
     * Unlike the other lookups here, this one declares no SQLException.
     */
    DeptCrew queryDepartmentCrewById(long departId, long crewId);

    /**
     * 统计科室加入成员数量
     *
     * @return
     * @throws SQLException
     */
    long queryCrewNormal(long departId) throws SQLException;

    /**
     * 删除所有科室成员
     * @throws SQLException
     */
    void deleteAllCrewsByDepartId(long departId) throws SQLException;

    /**
     * 删除科室成员
     *
     * @param doctorId
     * @return
     * @throws SQLException
     */
    int deleteDoctorById(long departId, long doctorId) throws SQLException;
}
