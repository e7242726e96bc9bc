/*
 * DAO contract for GroupChat rows keyed by Long, found by group id or by creator id.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.GroupChat;
import java.sql.SQLException;

public interface GroupChatDao extends XDao<GroupChat, Long> {

    GroupChat queryByGroupId(long groupId) throws SQLException;

    GroupChat queryByCreatorId(long creatorId) throws SQLException;
}
