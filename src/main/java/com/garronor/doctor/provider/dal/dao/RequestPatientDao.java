/*
 * Declares RequestPatient reads by id or phone number, counts of not-validated and unaccepted
 * requests, the first not-validated request, and a no-argument call that sets requests read.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.RequestPatient;
import java.sql.SQLException;
import java.util.List;

public interface RequestPatientDao extends XDao<RequestPatient, Long> {

    long countOfNotValidatedPatient() throws SQLException;

    List<RequestPatient> queryRequestPatientList() throws SQLException;

    RequestPatient queryRequestPatientById(long id) throws SQLException;

    RequestPatient queryRequestPatientByPhoneNumber(String phoneNumber) throws SQLException;

    RequestPatient queryFirstNotValidatedPatient() throws SQLException;

    long queryUnAcceptedCount() throws SQLException;

    void setRequestPatientRead() throws SQLException;
}
