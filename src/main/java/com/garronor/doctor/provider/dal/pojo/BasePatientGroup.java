/*
 * Defines the accessors a patient group must expose (two ids, update time, name, priority and
 * sequence) so group types can be handled together, and extends Serializable so implementations
 * can be passed through Java serialization.
 */
package com.garronor.doctor.provider.dal.pojo;

import java.io.Serializable;

/**
 * 分组的基类抽象
 */
public interface BasePatientGroup extends Serializable {
    public long getGid();

    public void setGid(long gid);

    public long getGroupId();

    public void setGroupId(long groupId);

    public long getUpdated();

    public void setUpdated(long updated);

    public String getGroupName();

    public void setGroupName(String groupName);

    public long getPriority();

    public void setPriority(long priority);

    public long getSeq();

    public void setSeq(long seq);
}
