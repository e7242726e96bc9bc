/*
 * Handles a list of support messages before storage, doing for each HONGBAO entry what the
 * single-message parser does: parse its content into a MessageHongbao, record a HongbaoStatus row
 * by id, and set the hongbao id on the message. Each message is handled independently inside its
 * own try block, so one bad entry does not stop the rest.
 */
package com.landelin.wrapper.ws.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.HongbaoStatusDao;
import com.garronor.doctor.provider.dal.pojo.HongbaoStatus;
import com.garronor.doctor.provider.dal.pojo.SupportMessage;
import com.garronor.doctor.provider.dal.pojo.message.MessageStatus;
import com.garronor.doctor.provider.model.view.common.message.MessageHongbao;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.wrapper.ws.XRPacket;

import java.util.List;

/**
 * 快平台消息列表解析
 */
public class XRSupportMessagesParser  extends XRPacketParser {

    @Override
    protected boolean onPreStore(XRPacket xrPacket) {
        // Null data returns false; otherwise true is returned, even if the list is empty.
        if (xrPacket.getData() != null) {
            try {
                @SuppressWarnings("unchecked")
                List<SupportMessage> supportMessages = (List<SupportMessage>) xrPacket.getData();
                // An exception on one message skips only that message, and the list is still passed on.
                if (!ValueUtils.isEmpty(supportMessages)) {
                    // 如果为红包，本地入红包状态表
                    for (SupportMessage supportMessage : supportMessages) {
                        // Only HONGBAO messages are touched; other types pass through unchanged.
                        if (supportMessage.getType() == MessageStatus.Type.HONGBAO) {
                            try {
                                // A null parse result, for example from empty content, skips the
                                // status row and leaves the hongbao id unset.
                                MessageHongbao hongbao = GSON.fromJson(supportMessage.getContent(), MessageHongbao.class);
                                if (hongbao != null) {
                                    HongbaoStatusDao dao = DatabaseHelper.getXDao(DaoAlias.HONGBAO_STATUS);
                                    dao.createOrUpdate(new HongbaoStatus(hongbao.getId()));
                                    supportMessage.setHongbaoId(hongbao.getId());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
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
