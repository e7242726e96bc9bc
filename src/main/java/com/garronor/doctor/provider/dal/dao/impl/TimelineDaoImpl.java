/*
 * Orders Timeline rows by tl_seq and removes duplicates by tl_uid. increment places a batch just
 * below the current smallest seq, and append places it just above the largest. Both save each item
 * through customCreateOrUpdate, which reuses the existing seq when the uid is already stored.
 * query then pages forward by seq.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import com.j256.ormlite.support.ConnectionSource;
import com.garronor.doctor.provider.dal.dao.TimelineDao;
import com.garronor.doctor.provider.dal.pojo.Timeline;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TimelineDaoImpl extends XBaseDaoImpl<Timeline, Long> implements TimelineDao {

    public TimelineDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, Timeline.class);
    }

    @Override
    public List<Timeline> increment(List<Timeline> timelines) throws SQLException {
        Timeline currentEarlistTimeline = queryBuilder().orderBy("tl_seq", true).queryForFirst();
        // Example: with a smallest seq of 10, three items get 7, 8 and 9, ending just below 10; on
        // an empty table, two items get -2 and -1.
        long seq = (currentEarlistTimeline == null ? 0 : currentEarlistTimeline.getSeq()) - timelines.size();
        List<Timeline> timelineNew = new ArrayList<Timeline>();
        for (Timeline item : timelines) {
            item.setSeq(seq++);
            // If the uid is already stored, the seq just assigned is replaced by the stored one,
            // leaving a gap in the new range.
            if (customCreateOrUpdate(item)) {
            	// Both methods return only the items that created a new row, as the helper's
            	// comment describes true.
            	timelineNew.add(item);
            }
        }
        return timelineNew;
    }

    @Override
    public List<Timeline> append(List<Timeline> timelines) throws SQLException {
        // Example: with a largest seq of 10, three items get 11, 12 and 13; on an empty table,
        // numbering starts at 1.
        Timeline currentLatestTimeline = queryBuilder().orderBy("tl_seq", false).queryForFirst();
        long seq = currentLatestTimeline == null ? 0 : currentLatestTimeline.getSeq();
        List<Timeline> timelineNew = new ArrayList<Timeline>();
        for (Timeline item : timelines) {
            item.setSeq(++seq);
            if (customCreateOrUpdate(item)) {
            	timelineNew.add(item);
            }
        }
        return timelineNew;
    }

	
	/**
	 * 先根据UID查询，如果发现重复的记录，那么复用该记录的SEQ，然后进行覆盖更新
	 * @param item
	 * @return true : 新增行; false : 更新行
	 * @throws SQLException
	 */
	private boolean customCreateOrUpdate(Timeline item) throws SQLException {
		Timeline old = queryBuilder().where().eq("tl_uid", item.getUid()).queryForFirst();
		if (old != null) {
			// Copying the old seq keeps an updated item at its original position instead of moving
			// it to the new batch's range.
			item.setSeq(old.getSeq());
			update(item);
			return false;
		} else {
			create(item);
			return true;
		}
	}
	
    @Override
    public List<Timeline> query(long seq, long limit) throws SQLException {
        return queryBuilder()
                .orderBy("tl_seq", true)
                .limit(limit)
                .where()
                .gt("tl_seq", seq)
                .query();
    }

}
