/*
 * LastUpdateDaoImpl's common timestamp is checked on a new in-memory table. AppPreferences is
 * initialised before the DAO is built. The single test walks the rule that a set value is kept
 * only when it is later than the stored one, unless reset comes first.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.garronor.doctor.provider.dal.pojo.LastUpdate;
import com.garronor.doctor.provider.dal.preferences.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LastUpdateDaoImplTest {

    private SQLiteDatabase db;
    private LastUpdateDaoImpl dao;

    @Before
    public void setUp() throws Exception {
        AppPreferences.init(RuntimeEnvironment.getApplication());
        db = SQLiteDatabase.create(null);
        AndroidConnectionSource cs = new AndroidConnectionSource(db);
        TableUtils.createTable(cs, LastUpdate.class);
        dao = new LastUpdateDaoImpl(cs);
    }

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void commonLastUpdateOnlyMovesForwardUntilReset() throws Exception {
        // Trace: an empty table reads 0. Setting 500 and then 300 keeps 500. After reset, 300 is
        // accepted. All of this stays in one row, so countOf is 1.
        assertEquals(0L, dao.getCommonLastUpdate());
        dao.setCommonLastUpdate(500L);
        dao.setCommonLastUpdate(300L);
        assertEquals(500L, dao.getCommonLastUpdate());

        dao.resetCommonLastUpdate();
        dao.setCommonLastUpdate(300L);
        assertEquals(300L, dao.getCommonLastUpdate());
        assertEquals(1, dao.countOf());
    }
}
