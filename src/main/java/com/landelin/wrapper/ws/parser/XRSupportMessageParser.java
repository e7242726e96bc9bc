/*
 * Handles a single support message before it is stored. For a HONGBAO message, onPreStore parses
 * the content JSON with the inherited GSON into a MessageHongbao, writes a HongbaoStatus row for
 * its id, and copies that id onto the message.
 */
package com.landelin.wrapper.ws.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.HongbaoStatusDao;
import com.garronor.doctor.provider.dal.pojo.HongbaoStatus;
import com.garronor.doctor.provider.dal.pojo.SupportMessage;
import com.garronor.doctor.provider.dal.pojo.message.MessageStatus;
import com.garronor.doctor.provider.model.view.common.message.MessageHongbao;
import com.landelin.wrapper.ws.XRPacket;

/**
 * 系统消息解析
 */
public class XRSupportMessageParser extends XRMessageParser {

    @Override
    protected boolean onPreStore(XRPacket xrPacket) {
        // Null data returns false; any non-null data returns true.
        if (xrPacket.getData() != null) {
            try {
                SupportMessage supportMessage = (SupportMessage) xrPacket.getData();
                if (supportMessage.getType() == MessageStatus.Type.HONGBAO) {
                    // 如果为红包，本地入红包状态表
                    MessageHongbao hongbao = GSON.fromJson(supportMessage.getContent(), MessageHongbao.class);
                    if (hongbao != null) {
                        HongbaoStatusDao dao = DatabaseHelper.getXDao(DaoAlias.HONGBAO_STATUS);
                        // A repeated id goes through createOrUpdate rather than a plain insert.
                        dao.createOrUpdate(new HongbaoStatus(hongbao.getId()));
                        supportMessage.setHongbaoId(hongbao.getId());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }
}
