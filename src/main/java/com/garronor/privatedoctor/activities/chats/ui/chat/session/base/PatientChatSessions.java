/*
 * Turns a patient record into a chat session, either from a plain Patient or from a DeptPatient
 * tied to a department, and builds the display strings the session screens show: gender, age and
 * phone, hospital or bed number, patient groups and the schedule event. The patient ID and
 * department ID are copied out when the session is built, and a department ID of -1 marks a
 * non-department patient. getId is overridden to return the copied patient ID. The group-name
 * string is cached and cleared whenever the groups change. Sessions match on patient ID and
 * department ID together, so one patient in two departments gives two sessions.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.session.base;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.garronor.doctor.provider.bll.application.ApplicationManager;
import com.garronor.doctor.provider.dal.pojo.BasePatientGroup;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.doctor.provider.dal.pojo.base.BaseScheduleEvent;
import com.garronor.privatedoctor.activities.chats.core.ChatSessions;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.hippo.utils.string.TimeUtils;

import java.util.List;

/**
 * 患者会话
 */

public class PatientChatSessions extends BasePatient implements ChatSessions {
    /**
     * Copied from the source record in the constructor, and getId returns it in place of the
     * parent's value.
     */
    private long patientId;
    private long deptId;

    public PatientChatSessions(DeptPatient patient) {
        super(patient);
        this.patientId = patient.getId();
        this.deptId = patient.getDepartId();
    }

    /**
     * A plain patient has no department, so deptId is set to -1, which isDept and getDepartmentId
     * read as none.
     */
    public PatientChatSessions(Patient patient) {
        super(patient);
        this.patientId = patient.getId();
        this.deptId = -1;
    }

    @Override
    public Long getId() {
        return patientId;
    }

    public long getPatientId() {
        return patientId;
    }

    public long getDeptId() {
        return deptId;
    }

    /**
     * Turns the sentinel into null for callers that expect null to mean no department: 12 returns
     * 12, while 0 or -1 returns null.
     */
    @Nullable
    public Long getDepartmentId() {
        return deptId <= 0 ? null : deptId;
    }

    public boolean isDept() {
        return deptId > 0;
    }

    /**
     * Each call builds a new Patient from this session rather than returning the session itself.
     */
    public Patient getPatient() {
        return new Patient(this);
    }

    /**
     * Each call builds a new DeptPatient paired with the stored department ID, which is -1 for a
     * session made from a plain Patient.
     */
    public DeptPatient getDeptPatient() {
        return new DeptPatient(this, deptId);
    }

    private List<? extends BasePatientGroup> patientGroups;
    /**
     * Cache for getPatientGroupsString, where null or empty means it must be rebuilt.
     */
    private String groupString;
    private BaseScheduleEvent scheduleEvent;         //日程


    private boolean update = false;
    /**
     * Starts at 1, the index of the chat tab in PatientChatsFragment's page list.
     */
    private int defaultPage = 1;
    private int unreadCount = 0;




    public List<? extends BasePatientGroup> getPatientGroups() {
        return patientGroups;
    }

    /**
     * Builds the string once and reuses it until setPatientGroups clears it. Each name is prefixed
     * with the "、" separator and the first character is then deleted, so groups A and B give
     * "A、B". A null or empty list gives the "ungrouped" text.
     */
    @Nullable
    public String getPatientGroupsString() {
        if (TextUtils.isEmpty(groupString)) {
            if (!ValueUtils.isEmpty(patientGroups)) {
                StringBuilder stringBuilder = new StringBuilder();
                for (BasePatientGroup group : patientGroups) {
                    stringBuilder.append("、");
                    stringBuilder.append(group.getGroupName());
                }
                // Removes the separator that was added before the first name.
                groupString = stringBuilder.deleteCharAt(0).toString();
            } else {
                groupString = "未分组";
            }
        }
        return groupString;
    }

    public void setPatientGroups(List<? extends BasePatientGroup> patientGroups) {
        this.patientGroups = patientGroups;
        // Without this reset the cached string would keep showing the old groups.
        groupString = null;     //清空obj
    }

    public void setScheduleEvent(BaseScheduleEvent event) {
        this.scheduleEvent = event;
    }


    /**
     * 是否需要更新界面标识（该标识在数据库中不存在，界面级标识）.
     */
    public void setUpdate(boolean update) {
        this.update = update;
    }

    @Override
    public boolean isUpdate() {
        return update;
    }


    /**
     * 设置未读消息数目
     */
    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * @return 未读消息数目
     */
    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * @return 默认打开第几页
     */
    public int getDefaultPage() {
        return defaultPage;
    }

    public void setDefaultPage(int defaultPage) {
        this.defaultPage = defaultPage;
    }

    /**
     * Both IDs must be equal, and the raw department ID is compared, so a plain-patient session
     * (-1) never matches a department session for the same patient.
     */
    @Override
    public boolean identify(Object object) {
        if (object != null && object instanceof PatientChatSessions) {
            PatientChatSessions chatsSession = (PatientChatSessions) object;
            return ValueUtils.equals(chatsSession.getId(), getId()) &&
                    ValueUtils.equals(chatsSession.getDeptId(), getDeptId());
        } else {
            return false;
        }
    }


    /**
     * 患者性别
     */
    public String getGenderString(){
        // Gender code 0 gives female and 1 gives male. Any other code gives an empty string, which
        // leaves only the spaces in getBaseString.
        switch (getGender()) {
            case 0:
                return "女";
            case 1:
                return "男";
            default:
                return "";
        }
    }

    /**
     * 性别+年龄+“电话号”
     * @return String
     */
    public String getBaseString() {
        // Age is worked out from the birth value against ApplicationManager's current time. The
        // phone is added only when it is non-empty, so without a phone the string has no trailing
        // space.
        if (!TextUtils.isEmpty(getPhone())) {
            return getGenderString() + " " + TimeUtils.getAge(ApplicationManager.getAccurateCurrentTime(), getBirth())
                    + " " + getPhone();
        } else {
            return getGenderString() + " " + TimeUtils.getAge(ApplicationManager.getAccurateCurrentTime(), getBirth());
        }
    }

    /**
     * 住院号
     * 无住院号则显示床位号
     * 如果也是空显示 “点击编辑更多基本信息”
     */
    public String getDescString(){
        // Checks the hospital number first, then the bed number, and falls back to a prompt to
        // edit more details.
        if(!TextUtils.isEmpty(getHospitalNo())){
            return "住院号：" + getHospitalNo();
        }else if(!TextUtils.isEmpty(getBedNo())){
            return "床位号：" + getBedNo();
        }else{
            return "点击编辑更多基本信息";
        }
    }

    /**
     * 日程
     * 有日程则显示时间（如有）和标题
     * 无则显示“暂无日程”
     */
    public String getScheduleEventString(){
        if (scheduleEvent != null) {
            long date = scheduleEvent.getEventDate();
            // A date of 0 or less means the event has no time, so only the title is shown.
            // Otherwise the title is prefixed with the month and day, for example "3.07 ".
            if (date > 0) {
                return formatSimpleTime(date) + scheduleEvent.getEventTitle();
            } else {
                return scheduleEvent.getEventTitle();
            }
        } else {
            return "暂无日程";
        }
    }

    /**
     * The time is in milliseconds. The pattern gives the month without padding, a two-digit day
     * and a trailing space, so the title can follow directly.
     */
    private String formatSimpleTime(long time) {
        return DateFormat.format("M.dd ", time).toString();
    }
}
