/*
 * Holds a chat with several targets at once: a display-name string, a target-ID string, an ID
 * array, an optional department ID and a patient list, plus the usual UI update flag and unread
 * count. The department ID also acts as a mode switch, where null or a value that is not positive
 * means a non-department chat. Two sessions match when their target-ID strings are equal and their
 * department IDs are equal after null is mapped to -1.
 */
package com.garronor.privatedoctor.activities.chats.ui.chat.session.base;

import com.garronor.doctor.provider.dal.pojo.base.BasePatient;
import com.garronor.privatedoctor.activities.chats.core.ChatSessions;
import com.landelin.hippo.utils.ValueUtils;

import java.util.List;

/**
 * 多人会话
 */
public class MultiChatSessions implements ChatSessions {

    private String mTargetNames;    //显示昵称
    /**
     * identify compares this as a whole string, so the same targets in a different order or format
     * give a different session.
     */
    private String mTargetIds;      //聊天目标Id
    private long taskId;
    private int total;

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }


    public String getTargetNames() {
        return mTargetNames;
    }

    public void setTargetNames(String mTargetNames) {
        this.mTargetNames = mTargetNames;
    }

    public String getTargetIds() {
        return mTargetIds;
    }

    public void setTargetIds(String mTargetIds) {
        this.mTargetIds = mTargetIds;
    }

    /**
     * Kept apart from mTargetIds and mPatients, and nothing in this class keeps the three in step.
     */
    private long[] mIds;
    private Long mDeptId;

    private List<BasePatient> mPatients;


    public long[] getIds() {
        return mIds;
    }

    public void setIds(long[] mIds) {
        this.mIds = mIds;
    }

    public void setDeptId(Long mDeptId) {
        this.mDeptId = mDeptId;
    }

    public void setPatients(List<BasePatient> mPatients) {
        this.mPatients = mPatients;
    }


    /**
     * Maps null to -1, so callers and identify never see null. A value that was set, such as 0 or
     * -5, is returned unchanged.
     */
    public Long getDeptId() {
        if (mDeptId != null) {
            return mDeptId;
        } else {
            return -1L;
        }
    }



    public List<BasePatient> getPatients() {
        return mPatients;
    }

    /**
     * Counts the patient list, not mIds or total, and an unset list gives 0.
     */
    public int size() {
        if (mPatients != null) {
            return mPatients.size();
        } else {
            return 0;
        }
    }

    /**
     * True only for a positive ID, so null, 0 and -1 all mean non-department.
     */
    public boolean isDept() {
        return (mDeptId != null && mDeptId > 0);
    }


    private boolean update = false;
    private int unreadCount = 0;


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
     * Because getDeptId maps null to -1, a session whose department was never set matches one that
     * was set to -1.
     */
    @Override
    public boolean identify(Object object) {
        if (object != null && object instanceof MultiChatSessions) {
            MultiChatSessions chatsSession = (MultiChatSessions)object;
            return ValueUtils.equals(chatsSession.getTargetIds(),getTargetIds()) &&
                    ValueUtils.equals(chatsSession.getDeptId(),getDeptId());
        } else {
            return false;
        }
    }


}
