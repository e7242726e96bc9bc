/*
 * Serves two kinds of patient search, each wrapping hits in PatientSearchResult objects: patients
 * matched by a keyword, and stored patient messages matched by keyword. Both query DAOs fetched
 * from DatabaseHelper by alias and never return null, so an empty list stands for no hits and also
 * for a failed query. Patient hits are ordered by a comparator built from the same key. Message
 * hits keep the DAO's order, and each one gets its patient looked up through the message's related
 * ID.
 */
package com.garronor.doctor.provider.bll.patient;

import com.garronor.doctor.provider.bll.BaseManager;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientMessageDao;
import com.garronor.doctor.provider.dal.dao.PatientDao;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.doctor.provider.model.comparators.ComparatorSearchPatient;
import com.garronor.doctor.provider.model.view.patient.search.PatientSearchResult;
import com.landelin.hippo.controls.ABInteractor;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.landelin.hippo.utils.log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PatientSearchManager extends BaseManager implements ABInteractor {

    /**
     * 通过like的方式查询病患
     * @param key 关键词
     * @return    病患列表
     */
    public List<PatientSearchResult> findPatientsByLike(String key) {
        // The list is created up front so that the early return for an empty DAO result still
        // hands back a non-null list.
        List<PatientSearchResult> results = new ArrayList<PatientSearchResult>();
        try {

            List<Patient> patients = DatabaseHelper.<PatientDao>getXDao(DaoAlias.PATIENT)
                    .findPatientsByLike(key);
            if(ABTextUtil.isEmpty(patients)) {
                return results;
            }
            for(Patient patient : patients) {
                PatientSearchResult patientSearchResult = new PatientSearchResult();
                patientSearchResult.setPatient(patient);
                results.add(patientSearchResult);
            }

            // Sorting runs only after every result is built, ranking them with a
            // ComparatorSearchPatient that is given the search key.
            Collections.sort(results, new ComparatorSearchPatient(key));
        } catch (SQLException e) {
            Logger.e(TAG, e);
            // A failure is reported as an empty list, the same as no matches.
            results = new ArrayList<PatientSearchResult>();
        }
        return results;
    }


    /**
     * 按内容搜索病友消息
     * @param key                       关键词
     * @param callingRole           调用者的角色
     * @param ownerId                   病患ID
     * @return 搜索结果列表
     */
    public List<PatientSearchResult> findPatientMessageByLike(String key, int callingRole, long ownerId) {
        List<PatientSearchResult> results = new ArrayList<PatientSearchResult>();
        try {

            List<PatientMessage> patientMessages = DatabaseHelper.<PatientMessageDao>getXDao(DaoAlias.PATIENT_MESSAGE).findPatientMessageByLike(key, callingRole, ownerId);
            if(ABTextUtil.isEmpty(patientMessages)) {
                return results;
            }

            // The patient DAO is fetched once, before the loop, and reused for each message's
            // lookup.
            PatientDao dao = (PatientDao) DatabaseHelper.getXDao(DaoAlias.PATIENT);
            // 组装搜索结果
            for(PatientMessage message : patientMessages) {
                PatientSearchResult patientSearchResult = new PatientSearchResult();
                patientSearchResult.setMsg(message);
                // The message's related ID serves as the patient ID, which costs one extra query
                // per message: 10 messages mean 11 queries in all.
                patientSearchResult.setPatient(dao.queryByPatientId(message.getRelatedId()));
                results.add(patientSearchResult);
            }
        } catch (SQLException e) {
            Logger.e(TAG, e);
            // A patient lookup can throw partway through the loop; reassigning the list drops the
            // entries already added, so callers get an empty list instead of partial results.
            results = new ArrayList<PatientSearchResult>();
        }
        return results;
    }
}
