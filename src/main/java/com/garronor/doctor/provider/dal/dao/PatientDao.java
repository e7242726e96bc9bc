/*
 * DAO contract for Patient rows keyed by Long, the widest DAO here. Its queries cut the patient
 * table by group, WeChat channel, history, and VIP, free, request, unpaid, favourite, approval or
 * confine state. It also looks patients up by id, phone number or a set of ids, and offers keyword
 * search, counts, and read or visibility flags for requests.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.Patient;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

public interface PatientDao extends XDao<Patient, Long> {

    List<Patient> queryPatientByGroupId(long groupId) throws SQLException;

    List<Patient> queryPatientNotInGroup() throws SQLException;

    List<Patient> queryPatientNotInGroupNoRequest() throws SQLException;

    List<Patient> queryWeixinPatientNotInGroup(long groupId) throws SQLException;

    List<Patient> queryPatientsByWeixin(boolean wx) throws SQLException;

    Patient queryByPatientId(long pid) throws SQLException;

    Patient queryNotInHistoryPatientByPatientId(long pid) throws SQLException;

    Patient queryNotInHistoryIsWeixinPatientByPatientId(long pid, long n) throws SQLException;

    List<Patient> queryHistoryPatientList() throws SQLException;

    long queryHistoryPatientCount() throws SQLException;

    /**
     * A boolean companion to the history count declared above.
     */
    boolean hasHistoryPatient() throws SQLException;

    List<Patient> queryNotHistoryPatientList() throws SQLException;

    List<Patient> getAllNormalPatientList() throws SQLException;

    List<Patient> getVipPatient() throws SQLException;

    List<Patient> getFreePatients() throws SQLException;

    List<Patient> getRequestPatients() throws SQLException;

    long getRequestPatientCount() throws SQLException;

    List<Patient> getNotPaidPatients() throws SQLException;

    List<Patient> getPatientByFavorite(boolean favorite) throws SQLException;

    /**
     * Overloaded: the form below takes a long limit that bounds the matches, while this one has no
     * bound.
     */
    List<Patient> findPatientsByLike(String keywords) throws SQLException;

    List<Patient> findPatientsByLike(String keywords, long limit) throws SQLException;

    long queryPatientRequestCount() throws SQLException;

    long countOfPatient() throws SQLException;

    int setRequestPatientRead() throws SQLException;

    int setRequestPatientNotShowInMessageList() throws SQLException;

    long countOfRequest() throws SQLException;

    long countOfUnReadRequestPatients() throws SQLException;

    List<Patient> queryAllPatientExceptVip() throws SQLException;

    Patient queryLastRequestPatient() throws SQLException;

    Patient queryByPhoneNumber(String phone) throws SQLException;

    List<Patient> queryNotHistoryWechatPatientList() throws SQLException;

    /**
     * There are two batch lookups: this one takes a List of ids, and queryPatients further down
     * accepts any Collection.
     */
    List<Patient> queryPatientByIdList(List<Long> patientIds) throws SQLException;

    List<Patient> queryTimeSequencePatients(boolean asc) throws SQLException;

    List<Patient> queryPatientsByKeyword(String keyword, boolean wechatOnly) throws SQLException;

    /**
     * Declared to return a long, unlike the int-returning deletes in the other DAOs here.
     */
    long deleteByPatientId(long patientId) throws SQLException;

    List<Patient> queryWeiXinUnFollowPatients() throws SQLException;

    /**
     * The selectAllChannel flag recurs in the next three queries, so each filter is paired with
     * the same channel switch.
     */
    long queryPatientCount(boolean selectAllChannel) throws SQLException;

    List<Patient> queryVipPatients(int vipType, boolean selectAllChannel) throws SQLException;

    List<Patient> queryByApproved(int approved, boolean selectAllChannel) throws SQLException;

    List<Patient> queryByConfine(boolean hasRemainingQuota, boolean selectAllChannel) throws SQLException;

    long queryCount() throws SQLException;

    List<Patient> queryPatients(Collection<Long> ids) throws SQLException;
}
