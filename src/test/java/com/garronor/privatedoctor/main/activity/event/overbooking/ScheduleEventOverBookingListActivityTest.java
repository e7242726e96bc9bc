/*
 * Checks that the over-booking list groups coming over-booking events by day and opens the one
 * tapped. Five events are written through the DAO, of which only three are over-bookings still to
 * come. The list must show two day groups, hide the empty view, and start ScheduleDetailActivity
 * with the tapped event's id.
 */
package com.garronor.privatedoctor.main.activity.event.overbooking;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.ScheduleEventDao;
import com.garronor.doctor.provider.dal.pojo.ScheduleEvent;
import com.garronor.doctor.provider.dal.pojo.base.BaseScheduleEvent;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.schedule.ScheduleDetailActivity;
import com.landelin.hippo.utils.TimeUtils;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class ScheduleEventOverBookingListActivityTest {

    @Test
    public void groupsTheComingOverBookingsByDayAndOpensOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000913", "secret");
        // The login broadcast is handled before the doctor opens any screen.
        ShadowLooper.idleMainLooper();
        ScheduleEventDao dao = DatabaseHelper.getXDao(DaoAlias.EVENT);
        // The start of tomorrow; every event is placed relative to it.
        long tomorrow = TimeUtils.getTodayStartMillis() + 24 * TimeUtils.oneHourMillis;
        // 41 and 42 are tomorrow at 00:00 and 03:00, so they share a day group. 43 is two days
        // later, in a group of its own.
        save(dao, 41, tomorrow, BaseScheduleEvent.EVENT_TYPE_OVER_BOOKING);
        save(dao, 42, tomorrow + 3 * TimeUtils.oneHourMillis, BaseScheduleEvent.EVENT_TYPE_OVER_BOOKING);
        save(dao, 43, tomorrow + 48 * TimeUtils.oneHourMillis, BaseScheduleEvent.EVENT_TYPE_OVER_BOOKING);
        // 44 falls tomorrow but is a normal event, and 45 is yesterday, so neither is listed. That
        // leaves two groups, the first with two children.
        save(dao, 44, tomorrow, BaseScheduleEvent.EVENT_TYPE_NORMAL);
        save(dao, 45, tomorrow - 48 * TimeUtils.oneHourMillis, BaseScheduleEvent.EVENT_TYPE_OVER_BOOKING);

        // The work site's "over-booking" card opens it.
        ScheduleEventOverBookingListActivity activity = Robolectric.buildActivity(ScheduleEventOverBookingListActivity.class,
                new Intent(app, ScheduleEventOverBookingListActivity.class)).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.schedule_event_overbooking_list_elv);
        await(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        // With events to show, the empty view is GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.schedule_event_overbooking_none_view).getVisibility());

        // onChildClick is called directly for group 1, child 0, which is event 43. Its id must
        // travel as the int extra eventId.
        activity.onChildClick(list, null, 1, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScheduleDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(43, next.getIntExtra("eventId", -1));
    }

    /**
     * Saves one event with the given id, date and type, titled 加号 followed by the id and marked
     * not deleted.
     */
    private static void save(ScheduleEventDao dao, int id, long date, int type) throws Exception {
        ScheduleEvent event = new ScheduleEvent();
        event.setEventId(id);
        event.setEventDate(date);
        event.setEventType(type);
        event.setEventTitle("加号" + id);
        event.setDeleted(false);
        dao.createOrUpdate(event);
    }
}
