/*
 * Holds the data set received at first login. It has the doctor and preferences, department info
 * and department preferences, a trial service, and arrays of tasks, patients, groups, messages,
 * chats, consults, clinic plans, templates, documents and modules, with department-scoped
 * counterparts for several of these. It has no logic beyond accessors and toString. Every field is
 * a reference type that starts null, and it is filled through the setters or, for fields without
 * one, by whatever writes fields directly during deserialization. Because the class is
 * Serializable, Java serialization writes these fields, and the objects they hold must be
 * serializable too.
 */
package com.garronor.doctor.provider.service.ws.toolbox.packet;

import com.garronor.doctor.provider.dal.pojo.AccountMessage;
import com.garronor.doctor.provider.dal.pojo.ClinicPlan;
import com.garronor.doctor.provider.dal.pojo.DepartPreference;
import com.garronor.doctor.provider.dal.pojo.DepartScheduleEvent;
import com.garronor.doctor.provider.dal.pojo.DepartmentInfo;
import com.garronor.doctor.provider.dal.pojo.DeptMessage;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.DeptPatientGroup;
import com.garronor.doctor.provider.dal.pojo.DeptPhoneConsult;
import com.garronor.doctor.provider.dal.pojo.Doctor;
import com.garronor.doctor.provider.dal.pojo.DoctorEducation;
import com.garronor.doctor.provider.dal.pojo.DoctorExperience;
import com.garronor.doctor.provider.dal.pojo.DoctorTask;
import com.garronor.doctor.provider.dal.pojo.DocumentVO;
import com.garronor.doctor.provider.dal.pojo.Friend;
import com.garronor.doctor.provider.dal.pojo.FriendMessage;
import com.garronor.doctor.provider.dal.pojo.GroupChat;
import com.garronor.doctor.provider.dal.pojo.message.GroupChatMessage;
import com.garronor.doctor.provider.dal.pojo.GroupParticipant;
import com.garronor.doctor.provider.dal.pojo.Module;
import com.garronor.doctor.provider.dal.pojo.Patient;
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
 * 初次登录时接收的数据
 */
public class InitPacket extends Packet implements Serializable {

    /**
     * A single Doctor rather than an array; it is null until set, and toString then prints
     * doctor=null.
     */
    private Doctor doctor;

    private Preference preference;

    private DepartmentInfo departInfo;

    private DepartPreference departPreference;

    /**
     * The same TrialService type that DepartmentTrialServicePacket carries per department. Here it
     * is one value, with no department id or modified flag beside it.
     */
    private TrialService service;

    /**
     * One of two DoctorTask arrays, the other being taskBar; the class keeps them apart and never
     * merges or compares them.
     */
    private DoctorTask[] tasksV2;

    private PatientGroup[] groups;

    private Patient[] patients;

    private Friend[] friends;

    private ScheduleEvent[] events;

    /**
     * Department-scoped events, held apart from events. Messages, patients, phone consults and
     * patient groups are split the same way.
     */
    private DepartScheduleEvent[] departEvents;

    private PatientMessage[] messages;

    /**
     * departMessages, departPatients, departPhoneConsults, departGroups and taskBar have getters
     * but no setters, and nothing in this class assigns them. They hold null unless
     * deserialization writes them.
     */
    private DeptMessage[] departMessages;

    private DeptPatient[] departPatients;

    private DeptPhoneConsult[] departPhoneConsults;

    private DeptPatientGroup[] departGroups;

    private FriendMessage[] friendMessages;

    private SupportMessage[] supports;

    private GroupChat[] groupChats;

    /**
     * Chat messages and participants sit in flat arrays beside groupChats; nothing in this class
     * links an entry to its chat.
     */
    private GroupChatMessage[] groupChatMessages;

    private GroupParticipant[] groupChatParticipants;

    private AccountMessage[] accountMessages;

    private PhoneConsult[] phoneConsults;

    /**
     * An array of ClinicPlan, while ClinicPlanPacket holds the same type as a List; this class
     * does no conversion between the two.
     */
    private ClinicPlan[] clinicPlans;

    private DoctorTask[] taskBar;

    private Template[] templates;

    /**
     * Experiences and educations are arrays here, whereas DoctorInfoPacket carries the same types
     * as Lists.
     */
    private DoctorExperience[] experiences;

    private DoctorEducation[] educations;

    private DocumentVO[] documents;

    private Module[] modules;


    /**
     * Builds a one-line dump. Single objects are printed through their own toString, called
     * implicitly by the string concatenation, and each array goes through Arrays.toString, which
     * lists its elements in brackets. For example, an empty patients array prints patients=[], a
     * null one prints patients=null, and a null doctor prints doctor=null.
     */
    @Override
    public String toString() {
        return "InitPacket{" +
                "doctor=" + doctor +
                ", preference=" + preference +
                ", service=" + service +
                ", tasksV2=" + Arrays.toString(tasksV2) +
                ", groups=" + Arrays.toString(groups) +
                ", patients=" + Arrays.toString(patients) +
                ", events=" + Arrays.toString(events) +
                ", supports=" + Arrays.toString(supports) +
                ", friends=" + Arrays.toString(friends) +
                ", messages=" + Arrays.toString(messages) +
                ", groupChats=" + Arrays.toString(groupChats) +
                ", friendMessages=" + Arrays.toString(friendMessages) +
                ", accountMessages=" + Arrays.toString(accountMessages) +
                ", clinicPlans=" + Arrays.toString(clinicPlans) +
                ", templates=" + Arrays.toString(templates) +
                ", experiences=" + Arrays.toString(experiences) +
                ", educations=" + Arrays.toString(educations) +
                ", phoneConsults=" + Arrays.toString(phoneConsults) +
                ", documents=" + Arrays.toString(documents) +
                ", groupChatMessages=" + Arrays.toString(groupChatMessages) +
                ", groupChatParticipants=" + Arrays.toString(groupChatParticipants) +
                ", modules=" + Arrays.toString(modules) +
                ", taskBar=" + Arrays.toString(taskBar) +
                ", departMessages=" + Arrays.toString(departMessages) +
                ", departPatients=" + Arrays.toString(departPatients) +
                ", departPhoneConsults=" + Arrays.toString(departPhoneConsults) +
                ", departEvents=" + Arrays.toString(departEvents) +
                ", departInfo=" + departInfo +
                ", departPreference=" + departPreference +
                '}';
    }

    public DeptMessage[] getDepartMessages() {
        return departMessages;
    }

    public DeptPatient[] getDepartPatients() {
        return departPatients;
    }

    /**
     * The getter name says Dept while the field is departPhoneConsults. Java serialization and the
     * toString label both use the field name, so renaming the getter affects neither.
     */
    public DeptPhoneConsult[] getDeptPhoneConsults() {
        return departPhoneConsults;
    }


    /**
     * Returns the held array itself, not a copy, so sorting or editing it changes what the packet
     * holds; the same applies to every array getter here.
     */
    public DepartScheduleEvent[] getDepartEvents() {
        return departEvents;
    }

    /**
     * Keeps the caller's array reference, so later changes the caller makes to that array show up
     * in the packet.
     */
    public void setDepartEvents(DepartScheduleEvent[] departEvents) {
        this.departEvents = departEvents;
    }

    public DepartmentInfo getDepartInfo() {
        return departInfo;
    }

    public void setDepartInfo(DepartmentInfo departInfo) {
        this.departInfo = departInfo;
    }

    public DepartPreference getDepartPreference() {
        return departPreference;
    }

    public void setDepartPreference(DepartPreference departPreference) {
        this.departPreference = departPreference;
    }

    public GroupChat[] getGroupChats() {
        return groupChats;
    }

    /**
     * Replaces only the chat array. groupChatMessages and groupChatParticipants keep their
     * previous arrays and must be set separately if they are to match.
     */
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
     * Returns taskBar, which is kept apart from tasksV2 even though both are DoctorTask arrays.
     */
    public DoctorTask[] getTaskBar() {
        return taskBar;
    }

    public PhoneConsult[] getPhoneConsults() {
        return phoneConsults;
    }

    public void setPhoneConsults(PhoneConsult[] phoneConsults) {
        this.phoneConsults = phoneConsults;
    }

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

    /**
     * Replaces the array as a whole; the class has no method that adds a single plan.
     */
    public void setClinicPlans(ClinicPlan[] clinicPlans) {
        this.clinicPlans = clinicPlans;
    }

    public Template[] getTemplates() {
        return templates;
    }

    public void setTemplates(Template[] templates) {
        this.templates = templates;
    }

    public DoctorTask[] getTasksV2() {
        return tasksV2;
    }

    /**
     * Sets only tasksV2; taskBar has no setter and is left unchanged.
     */
    public void setTasksV2(DoctorTask[] tasksV2) {
        this.tasksV2 = tasksV2;
    }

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

    public DocumentVO[] getDocuments() {
        return documents;
    }

    public void setDocuments(DocumentVO[] documents) {
        this.documents = documents;
    }

    public Module[] getModules() {
        return modules;
    }

    public void setModules(Module[] modules) {
        this.modules = modules;
    }

    public DeptPatientGroup[] getDepartGroups() {
        return departGroups;
    }
}
