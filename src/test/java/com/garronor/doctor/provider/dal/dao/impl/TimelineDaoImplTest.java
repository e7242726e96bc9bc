/*
 * TimelineDaoImpl numbers items with a seq. append places new items after the latest seq,
 * increment places them before the earliest, and query(after, limit) reads them back in ascending
 * seq. Items are built from JSON with only a uid. Each test starts from an empty in-memory table.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.garronor.doctor.provider.dal.pojo.Timeline;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimelineDaoImplTest {

    private SQLiteDatabase db;
    private TimelineDaoImpl dao;

    @Before
    public void setUp() throws Exception {
        db = SQLiteDatabase.create(null);
        AndroidConnectionSource cs = new AndroidConnectionSource(db);
        TableUtils.createTable(cs, Timeline.class);
        dao = new TimelineDaoImpl(cs);
    }

    @After
    public void tearDown() {
        db.close();
    }

    /**
     * Only uid is set, through Gson, so seq starts unset until the DAO assigns it.
     */
    private static Timeline item(long uid) {
        return new Gson().fromJson("{\"uid\":" + uid + "}", Timeline.class);
    }

    @Test
    public void appendNumbersAfterTheLatestAndIncrementBeforeTheEarliest() throws Exception {
        // Trace: append gives uids 1 and 2 seq 1 and 2. increment gives uids 3 and 4 seq -1 and 0.
        // Reading from Long.MIN_VALUE with limit 10 returns 3, 4, 1, 2.
        assertEquals(2, dao.append(Arrays.asList(item(1), item(2))).size());
        assertEquals(2, dao.increment(Arrays.asList(item(3), item(4))).size());

        List<Timeline> all = dao.query(Long.MIN_VALUE, 10);
        assertEquals(Arrays.asList(3L, 4L, 1L, 2L), Arrays.asList(all.get(0).getUid(), all.get(1).getUid(),
                all.get(2).getUid(), all.get(3).getUid()));
        assertEquals(-1L, all.get(0).getSeq());
        assertEquals(2L, all.get(3).getSeq());
    }

    @Test
    public void aKnownItemKeepsItsPlaceAndOnlyNewItemsAreReturned() throws Exception {
        dao.append(Arrays.asList(item(1), item(2)));
        Timeline known = item(1);
        // Uid 1 is already stored, so it is not in the returned list, and the passed object gets
        // its stored seq 1. Only uid 5 is created, with seq 3, which is why query after seq 2
        // returns it first and the table holds 3 rows.
        List<Timeline> created = dao.append(Arrays.asList(known, item(5)));
        assertEquals(1, created.size());
        assertEquals(Long.valueOf(5), created.get(0).getUid());
        assertEquals(1L, known.getSeq());
        assertEquals(3, dao.countOf());
        assertEquals(Long.valueOf(5), dao.query(2L, 10).get(0).getUid());
    }
}
