/*
 * Replaces the stored quick replies with the strings carried by a modified XRQuicklyReplyField.
 * onStore casts the packet data, has assembleQuicklyReply turn each string into a QuickReply, and
 * only then clears the QuickReplyDao table and writes the new rows; a SQLException is logged under
 * TAG.
 */
package com.landelin.wrapper.ws.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.QuickReplyDao;
import com.garronor.doctor.provider.dal.pojo.QuickReply;
import com.landelin.hippo.utils.ValueUtils;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.field.XRQuicklyReplyField;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 快捷回复解析
 */
public class XRQuicklyReplyParser extends XRPacketParser {

    private static final String TAG = "XRQuicklyReplyParser";

    /**
     * Adds nothing to the parent's onPreStore; it only passes the packet through and returns the
     * parent's result.
     */
    @Override
    protected boolean onPreStore(XRPacket xrPacket) {
        return super.onPreStore(xrPacket);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onStore(XRPacket xrPacket) {
        XRQuicklyReplyField field = (XRQuicklyReplyField) xrPacket.getData();
        if (field.isModified()) {
            try {
                QuickReplyDao dao = DatabaseHelper.getXDao(DaoAlias.QUICK_REPLY);
                List<QuickReply> quickReplies = assembleQuicklyReply((ArrayList<String>) field.getResults());
                // An empty result list leaves the existing rows in place, because clearAll runs
                // only when there is at least one reply to write.
                if (!quickReplies.isEmpty()) {
                    dao.clearAll();
                    for (QuickReply reply : quickReplies){
                        dao.createOrUpdate(reply);
                    }
                }
            } catch (SQLException e) {
                XRWrapper.logW(TAG, e);
            }
        }
    }

    private List<QuickReply> assembleQuicklyReply(List<String> quickMsg) {
        List<QuickReply> reply = new ArrayList<QuickReply>();
        if (!ValueUtils.isEmpty(quickMsg)) {
            for (String content : quickMsg) {
                QuickReply r = new QuickReply();
                r.setContent(content);
                // The abbreviation is the whole content up to 50 characters; longer content is cut
                // to its first 49, so a 60-character reply gets a 49-character abbr and a
                // 50-character reply keeps all 50.
                r.setAbbr(content.length() > 50 ? content.substring(0,49) : content);
                // Both dates are set to 0 rather than read from the clock.
                r.setCreateDate(0L);
                r.setUpdateDate(0L);
                reply.add(r);
            }
        }
        return reply;
    }
}
