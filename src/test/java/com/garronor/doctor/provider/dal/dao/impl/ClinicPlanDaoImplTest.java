/*
 * ClinicPlanDaoImpl.findClinicPlans is checked on a new in-memory table per test. Plans for one
 * clinic are saved out of order with mixed types. The first test checks that results keep only the
 * asked type and are sorted by day and then part of day. The second checks which entry remains
 * when the afternoon plan is dropped from the returned list.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.garronor.doctor.provider.dal.pojo.clinic.ClinicPlan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClinicPlanDaoImplTest {

    private SQLiteDatabase db;
    private ClinicPlanDaoImpl dao;

    @Before
    public void setUp() throws Exception {
        db = SQLiteDatabase.create(null);
        AndroidConnectionSource cs = new AndroidConnectionSource(db);
        TableUtils.createTable(cs, ClinicPlan.class);
        dao = new ClinicPlanDaoImpl(cs);
    }

    @After
    public void tearDown() {
        db.close();
    }

    /**
     * Every plan belongs to clinic 7. Only type, day and part of day vary, set through the chained
     * setters.
     */
    private void save(int typ, long day, int partOfDay) throws Exception {
        ClinicPlan plan = new ClinicPlan().setTyp(typ).setDay(day).setPartOfDay(partOfDay);
        plan.setClinicId(7L);
        dao.createOrUpdate(plan);
    }

    @Test
    public void findClinicPlansKeepsOneTypeOrderedByDayThenPartOfDay() throws Exception {
        // Saved out of order on purpose. The week plans come back as (day 2, night), (day 3, AM),
        // (day 3, PM), and the month plan is filtered out and counted separately.
        save(ClinicPlan.TYPE_WEEK, 3, ClinicPlan.TYPE_PM);
        save(ClinicPlan.TYPE_MONTH, 1, ClinicPlan.TYPE_AM);
        save(ClinicPlan.TYPE_WEEK, 3, ClinicPlan.TYPE_AM);
        save(ClinicPlan.TYPE_WEEK, 2, ClinicPlan.TYPE_NIGHT);

        List<ClinicPlan> week = dao.findClinicPlans(ClinicPlan.TYPE_WEEK);
        assertEquals(3, week.size());
        assertEquals(2L, week.get(0).getDay());
        assertEquals(ClinicPlan.TYPE_AM, week.get(1).getPartOfDay());
        assertEquals(ClinicPlan.TYPE_PM, week.get(2).getPartOfDay());
        assertEquals(1, dao.findClinicPlans(ClinicPlan.TYPE_MONTH).size());
    }

    @Test
    public void removingTheAfternoonPlanKeepsTheMorningOfThatDay() throws Exception {
        save(ClinicPlan.TYPE_WEEK, 3, ClinicPlan.TYPE_AM);
        save(ClinicPlan.TYPE_WEEK, 3, ClinicPlan.TYPE_PM);
        List<ClinicPlan> week = dao.findClinicPlans(ClinicPlan.TYPE_WEEK);
        // As the month view drops a half day set to none.
        week.remove(week.get(1));
        assertEquals(ClinicPlan.TYPE_AM, week.get(0).getPartOfDay());
    }
}
