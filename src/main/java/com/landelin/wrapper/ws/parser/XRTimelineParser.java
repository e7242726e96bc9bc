/*
 * Writes the timelines from an XRTimelineField into TimelineDao, either replacing all stored rows
 * or adding to them, depending on the field's increment flag.
 */
package com.landelin.wrapper.ws.parser;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.TimelineDao;
import com.garronor.doctor.provider.dal.pojo.Timeline;
import com.garronor.doctor.provider.ws.field.XRTimelineField;
import com.landelin.hippo.utils.log.Logger;
import com.landelin.wrapper.ws.XRPacket;

import java.sql.SQLException;
import java.util.List;

public class XRTimelineParser extends XRPacketParser {

    private static final String TAG = "XRTimelineParser";

    @SuppressWarnings("unchecked")
    @Override
    protected void onStore(XRPacket xrPacket) {
        XRTimelineField timelineField = (XRTimelineField) xrPacket.getData();
        List<Timeline> timelines = timelineField.getResults();
        // A null result list makes no database call at all, so nothing is cleared.
        if (timelines != null) {
            try {
                TimelineDao dao = DatabaseHelper.getXDao(DaoAlias.TIMELINE);
                // When increment is false the packet is a full list, so old rows are cleared
                // before the new ones go in; when it is true, they are added to what is already
                // stored.
                if(timelineField.getIncrement() == false){
                    dao.clearAll();
                }
                dao.increment(timelines);
            } catch (SQLException e) {
                Logger.w2Sys(TAG, e);
            }
        }
    }

}
