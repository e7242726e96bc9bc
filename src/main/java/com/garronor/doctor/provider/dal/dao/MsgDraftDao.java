/*
 * DAO contract for MsgDraft rows keyed by Long, found or deleted by draft type together with
 * target id.
 */
package com.garronor.doctor.provider.dal.dao;

import com.garronor.doctor.provider.dal.pojo.MsgDraft;
import java.sql.SQLException;

public interface MsgDraftDao extends XDao<MsgDraft, Long> {

    MsgDraft queryMsgDraft(int draftType, long targetId) throws SQLException;

    int delete(int draftType, long targetId) throws SQLException;
}
