/*
 * Bundles a doctor's initial state into one packet: a single Doctor, Preference and TrialService
 * plus arrays of patient, contact, message, schedule, task, module and group-chat records. Getters
 * and setters store and return the array references themselves, with no copying. taskBar has a
 * getter but no setter in this class. toString builds a one-line dump of the single objects and
 * most arrays.
 */
package com.landelin.service.ws.toolbox.packet;

import com.garronor.doctor.provider.dal.pojo.AccountMessage;
import com.garronor.doctor.provider.dal.pojo.ClinicPlan;
import com.garronor.doctor.provider.dal.pojo.Doctor;
import com.garronor.doctor.provider.dal.pojo.DoctorEducation;
import com.garronor.doctor.provider.dal.pojo.DoctorExperience;
import com.garronor.doctor.provider.dal.pojo.DoctorTask;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.FriendMessage;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.dal.pojo.GroupChatMessage;
import com.garronor.doctor.provider.dal.pojo.GroupParticipant;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientEducationResource;
import com.garronor.doctor.provider.dal.pojo.PatientGroup;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.doctor.provider.dal.pojo.PhoneConsult;
import com.garronor.doctor.provider.dal.pojo.Preference;
import com.garronor.doctor.provider.dal.pojo.ScheduleEvent;
import com.garronor.doctor.provider.dal.pojo.SupportMessage;
import com.garronor.doctor.provider.dal.pojo.Template;
import com.garronor.doctor.provider.dal.pojo.TrialService;
import com.garronor.doctor.provider.service.aidl.Packet;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 初始化信息打包
 *
 */
public class InitPacket extends Packet implements Serializable {

    /**
     * Because the class implements Serializable, Java serialization of a packet also needs Doctor
     * and every other field type here to be Serializable, or writing it throws
     * NotSerializableException.
     */
    private Doctor doctor;
    private Preference preference;
    private TrialService service;
    /**
     * Array fields stay null until set; callers iterating them must check for null, while
     * Arrays.toString in toString prints "null" for them.
     */
    private PatientGroup[] groups;
    private Patient[] patients;
    private Friend[] friends;
    private ScheduleEvent[] events;
    private PatientMessage[] messages;
    private FriendMessage[] friendMessages;
    private SupportMessage[] supports;
    private AccountMessage[] accountMessages;
    private ClinicPlan[] clinicPlans;
    private Template[] templates;
    private DoctorEducation[] educations;
    private DoctorExperience[] experiences;
    private PhoneConsult[] phoneConsults;
    private PatientEducationResource[] documents;
    private GroupChat[] groupChats;
    private GroupChatMessage[] groupChatMessages;
    private GroupParticipant[] groupChatParticipants;

    /**
     * taskBar and tasksV2 share the DoctorTask type but are separate arrays; taskBar has only a
     * getter in this class, while tasksV2 has both accessors.
     */
    private DoctorTask[] taskBar;

    private DoctorTask[] tasksV2;
    /**
     * modules is referenced by its fully qualified type name here and in both accessors, and it
     * appears nowhere in toString output.
     */
    private com.garronor.doctor.provider.dal.pojo.Module[] modules;

    /**
     * Accessors hand over the stored array reference itself, so changes a caller makes to a
     * returned array's elements show up in this packet.
     */
    public GroupChat[] getGroupChats() {
        return groupChats;
    }

    public void setGroupChats(GroupChat[] groupChats) {
        this.groupChats = groupChats;
    }

    public GroupChatMessage[] getGroupChatMessages() {
        return groupChatMessages;
    }

    public void setGroupChatMessages(GroupChatMessage[] groupChatMessages) {
        this.groupChatMessages = groupChatMessages;
    }

    public GroupParticipant[] getGroupChatParticipants() {
        return groupChatParticipants;
    }

    public void setGroupChatParticipants(GroupParticipant[] groupChatParticipants) {
        this.groupChatParticipants = groupChatParticipants;
    }

    /**
     * Only accessor for taskBar; it returns null unless something outside this class's methods has
     * set the field.
     */
    public DoctorTask[] getTaskBar() {
        return taskBar;
    }

    @Override
    public String toString() {
        // Single objects go through their own toString and arrays through Arrays.toString, which
        // lists elements or prints "null"; taskBar and modules are not included, and tasksV2 is
        // placed right after service rather than in declaration order.
        return "InitPacket{" +
                "doctor=" + doctor +
                ", preference=" + preference +
                ", service=" + service +
                ", tasksV2=" + Arrays.toString(tasksV2) +
                ", groups=" + Arrays.toString(groups) +
                ", patients=" + Arrays.toString(patients) +
                ", friends=" + Arrays.toString(friends) +
                ", events=" + Arrays.toString(events) +
                ", messages=" + Arrays.toString(messages) +
                ", friendMessages=" + Arrays.toString(friendMessages) +
                ", supports=" + Arrays.toString(supports) +
                ", accountMessages=" + Arrays.toString(accountMessages) +
                ", clinicPlans=" + Arrays.toString(clinicPlans) +
                ", templates=" + Arrays.toString(templates) +
                ", experiences=" + Arrays.toString(experiences) +
                ", educations=" + Arrays.toString(educations) +
                ", phoneConsults=" + Arrays.toString(phoneConsults) +
                ", documents=" + Arrays.toString(documents) +
                ", groupChats=" + Arrays.toString(groupChats) +
                ", groupChatMessages=" + Arrays.toString(groupChatMessages) +
                ", groupChatParticipants=" + Arrays.toString(groupChatParticipants) +
                '}';
    }

    public PhoneConsult[] getPhoneConsults() {
        return phoneConsults;
    }

    public void setPhoneConsults(PhoneConsult[] phoneConsults) {
        this.phoneConsults = phoneConsults;
    }

    /**
     * Single Doctor object; string concatenation in toString turns a null doctor into "null"
     * rather than throwing.
     */
    public Doctor getDoctor() {
        return doctor;
    }

    public void setDoctor(Doctor doctor) {
        this.doctor = doctor;
    }

    public Preference getPreference() {
        return preference;
    }

    public void setPreference(Preference preference) {
        this.preference = preference;
    }

    public PatientGroup[] getGroups() {
        return groups;
    }

    public void setGroups(PatientGroup[] groups) {
        this.groups = groups;
    }

    public Patient[] getPatients() {
        return patients;
    }

    public void setPatients(Patient[] patients) {
        this.patients = patients;
    }

    public Friend[] getFriends() {
        return friends;
    }

    public void setFriends(Friend[] friends) {
        this.friends = friends;
    }

    public ScheduleEvent[] getEvents() {
        return events;
    }

    public void setEvents(ScheduleEvent[] events) {
        this.events = events;
    }

    public PatientMessage[] getMessages() {
        return messages;
    }

    public void setMessages(PatientMessage[] messages) {
        this.messages = messages;
    }

    public FriendMessage[] getFriendMessages() {
        return friendMessages;
    }

    public void setFriendMessages(FriendMessage[] friendMessages) {
        this.friendMessages = friendMessages;
    }

    public SupportMessage[] getSupports() {
        return supports;
    }

    public void setSupports(SupportMessage[] supports) {
        this.supports = supports;
    }

    public AccountMessage[] getAccountMessages() {
        return accountMessages;
    }

    public void setAccountMessages(AccountMessage[] accountMessages) {
        this.accountMessages = accountMessages;
    }

    public ClinicPlan[] getClinicPlans() {
        return clinicPlans;
    }

    public void setClinicPlans(ClinicPlan[] clinicPlans) {
        this.clinicPlans = clinicPlans;
    }

    public Template[] getTemplates() {
        return templates;
    }

    public void setTemplates(Template[] templates) {
        this.templates = templates;
    }

    /**
     * Returns the same DoctorTask array that setTasksV2 stored; unlike taskBar, it is printed by
     * toString.
     */
    public DoctorTask[] getTasksV2() {
        return tasksV2;
    }

    public void setTasksV2(DoctorTask[] tasksV2) {
        this.tasksV2 = tasksV2;
    }

    /**
     * service is one TrialService object, not an array, and prints via its own toString, so a null
     * service shows as "null".
     */
    public TrialService getService() {
        return service;
    }

    public void setService(TrialService service) {
        this.service = service;
    }

    public DoctorExperience[] getExperiences() {
        return experiences;
    }

    public void setExperiences(DoctorExperience[] experiences) {
        this.experiences = experiences;
    }

    public DoctorEducation[] getEducations() {
        return educations;
    }

    public void setEducations(DoctorEducation[] educations) {
        this.educations = educations;
    }

    public PatientEducationResource[] getDocuments() {
        return documents;
    }

    public void setDocuments(PatientEducationResource[] documents) {
        this.documents = documents;
    }

    public com.garronor.doctor.provider.dal.pojo.Module[] getModules() {
        return modules;
    }

    public void setModules(com.garronor.doctor.provider.dal.pojo.Module[] modules) {
        this.modules = modules;
    }
}
