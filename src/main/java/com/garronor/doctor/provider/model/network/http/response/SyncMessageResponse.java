/*
 * Carries one sync result: an update number plus lists of patients, department patients, friends
 * and three kinds of messages. Every getter returns its stored list directly, so a list the
 * response left out comes back null and must be checked before iterating. Apart from
 * supportMessages, the fields carry no annotation, so Gson maps them by their field names.
 */
package com.garronor.doctor.provider.model.network.http.response;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.message.DeptMessage;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.message.FriendMessage;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.doctor.provider.dal.pojo.SupportMessage;

import java.util.List;

/**
 * Sync Message Response
 */
public class SyncMessageResponse extends HttpAccessResponse {

    /**
     * Update SN
     */
    private long update;

    /* patients bind by doctor */
    private List<Patient> patients;

    /* patients bind by doctor and his/her colleagues */
    private List<DeptPatient> departPatients;

    /* friends */
    private List<Friend> friends;

    /* patient related message */
    private List<PatientMessage> patientMessages;

    /* department event messages */
    private List<DeptMessage> departMessages;

    /* friend messages */
    private List<FriendMessage> friendMessages;

    /**
     * Gson reads this list from the xiaoxingMessages key, not the field name, so renaming the
     * field leaves the wire name unchanged.
     */
    @SerializedName("xiaoxingMessages")
    /* xiaoxing */
    private List<SupportMessage> supportMessages;

    /**
     * A primitive, so it stays 0 when the response has no update value.
     */
    public long getUpdate() {
        return update;
    }

    public List<Patient> getPatients() {
        return patients;
    }

    public List<DeptPatient> getDepartPatients() {
        return departPatients;
    }

    public List<Friend> getFriends() {
        return friends;
    }

    public List<PatientMessage> getPatientMessages() {
        return patientMessages;
    }

    public List<DeptMessage> getDepartMessages() {
        return departMessages;
    }

    public List<FriendMessage> getFriendMessages() {
        return friendMessages;
    }

    public List<SupportMessage> getSupportMessages() {
        return supportMessages;
    }
}
