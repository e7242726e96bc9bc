/*
 * Ordinary department chat session row that groups a patient, its last message, a saved draft and
 * an unread count. Its sequence value is the later of the draft's update time and the last
 * message's creation time, so a newer draft can lift the row above older messages. The VIP flag
 * and the unread count are plain stored values set by callers.
 */
package com.garronor.doctor.provider.model.view.department.session;

import com.garronor.doctor.provider.dal.pojo.DeptMessage;
import com.garronor.doctor.provider.dal.pojo.DeptPatient;
import com.garronor.doctor.provider.dal.pojo.MsgDraft;

public class DepartmentSessionNormal implements DepartmentSession {

    private DeptPatient patient;
    private DeptMessage lastMessage;
    private MsgDraft draftMessage;
    /**
     * Stored exactly as set; nothing in this class derives it from lastMessage.
     */
    private long unreadCount;
    private boolean isVip;

    @Override
    public int getViewType() {
        return DepartmentSessionConstants.ViewType.NORMAL.getViewType();
    }

    @Override
    public long getSeq() {
        return pickMaxSeq();
    }

    private Long pickMaxSeq() {
        // A missing draft or message counts as 0; a draft updated at 1200 and a message created at
        // 900 give 1200, and with neither present the result is 0.
        Long draft = draftMessage == null ? 0L : draftMessage.getUpdate();
        Long last = lastMessage == null ? 0L : lastMessage.getCreated();
        return Math.max(draft, last);
    }

    @Override
    public boolean isVip() {
        return isVip;
    }

    @Override
    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public DeptPatient getPatient() {
        return patient;
    }

    public void setPatient(DeptPatient patient) {
        this.patient = patient;
    }

    public DeptMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(DeptMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
    }

    public MsgDraft getDraftMessage() {
        return draftMessage;
    }

    public void setDraftMessage(MsgDraft draftMessage) {
        this.draftMessage = draftMessage;
    }
}
