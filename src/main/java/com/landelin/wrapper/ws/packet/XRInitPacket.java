/*
 * Snapshot of initial state that Gson maps from keys named in @SerializedName. It holds the doctor
 * with preferences, plus per-doctor and per-department collections of groups, patients, messages,
 * phone consults and related records. The class has only getters, so all of its contents come from
 * deserialization. Each array getter returns the stored array itself, so writing into it changes
 * the packet.
 */
package com.landelin.wrapper.ws.packet;

import com.google.gson.annotations.SerializedName;
import com.garronor.doctor.provider.dal.pojo.DepartPreference;
import com.garronor.doctor.provider.dal.pojo.DepartScheduleEvent;
import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.DeptPatientGroup;
import com.garronor.doctor.provider.dal.pojo.DeptPhoneConsult;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientGroup;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.doctor.provider.dal.pojo.PhoneConsult;
import com.garronor.doctor.provider.dal.pojo.Preference;
import com.garronor.doctor.provider.dal.pojo.SupportMessage;
import com.garronor.doctor.provider.dal.pojo.doctor.Doctor;
import com.garronor.doctor.provider.dal.pojo.message.DeptMessage;
import com.garronor.doctor.provider.dal.pojo.message.FriendMessage;
import com.garronor.doctor.provider.dal.pojo.message.GroupChatMessage;
import com.landelin.wrapper.ws.XRPacket;

public class XRInitPacket extends XRPacket {

    /**
     * Each key matches its field name. A field can be renamed without changing the wire format as
     * long as its annotation stays the same.
     */
    @SerializedName("doctor")
    private Doctor doctor;

    @SerializedName("preference")
    private Preference preference;

    /**
     * Collections are arrays with no initializer. A key missing from the payload leaves its field
     * null, so callers must check before iterating rather than expect an empty array.
     */
    @SerializedName("groups")
    private PatientGroup[] groups;

    @SerializedName("patients")
    private Patient[] patients;

    @SerializedName("messages")
    private PatientMessage[] messages;

    @SerializedName("friends")
    private Friend[] friends;

    @SerializedName("groupChats")
    private GroupChat[] groupChats;

    @SerializedName("friendMessages")
    private FriendMessage[] friendMessages;

    @SerializedName("groupChatMessages")
    private GroupChatMessage[] groupChatMessages;

    @SerializedName("phoneConsults")
    private PhoneConsult[] phoneConsults;

    @SerializedName("supports")
    private SupportMessage[] supports;

    /**
     * The department-side fields start here. They mostly mirror the personal fields above with
     * department-specific types. They add schedule events, which have no personal counterpart, and
     * they carry no friend or group-chat data.
     */
    @SerializedName("departPreference")
    private DepartPreference departPreference;

    @SerializedName("departInfo")
    private DepartmentInfo departInfo;

    @SerializedName("departGroups")
    private DeptPatientGroup[] departGroups;

    @SerializedName("departPatients")
    private DeptPatient[] departPatients;

    @SerializedName("departEvents")
    private DepartScheduleEvent[] departEvents;

    @SerializedName("departPhoneConsults")
    private DeptPhoneConsult[] departPhoneConsults;

    @SerializedName("departMessages")
    private DeptMessage[] departMessages;

    /**
     * The getters follow a different order from the fields, and each one simply returns its field.
     */
    public Doctor getDoctor() {
        return doctor;
    }

    public Preference getPreference() {
        return preference;
    }

    public PatientGroup[] getGroups() {
        return groups;
    }

    public SupportMessage[] getSupports() {
        return supports;
    }

    public DeptPatientGroup[] getDepartGroups() {
        return departGroups;
    }

    public DepartPreference getDepartPreference() {
        return departPreference;
    }

    public DepartmentInfo getDepartInfo() {
        return departInfo;
    }

    public GroupChat[] getGroupChats() {
        return groupChats;
    }

    public GroupChatMessage[] getGroupChatMessages() {
        return groupChatMessages;
    }

    public DeptPatient[] getDepartPatients() {
        return departPatients;
    }

    public DepartScheduleEvent[] getDepartEvents() {
        return departEvents;
    }

    public Friend[] getFriends() {
        return friends;
    }

    public Patient[] getPatients() {
        return patients;
    }

    public DeptPhoneConsult[] getDepartPhoneConsults() {
        return departPhoneConsults;
    }

    public PhoneConsult[] getPhoneConsults() {
        return phoneConsults;
    }

    public DeptMessage[] getDepartMessages() {
        return departMessages;
    }

    public FriendMessage[] getFriendMessages() {
        return friendMessages;
    }

    public PatientMessage[] getMessages() {
        return messages;
    }
}
