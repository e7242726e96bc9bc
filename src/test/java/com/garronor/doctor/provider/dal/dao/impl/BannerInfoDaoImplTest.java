/*
 * BannerInfoDaoImpl's queries are checked against a new in-memory SQLite table made for each test.
 * Banners are built from JSON and saved with createOrUpdate. The assertions pin how position and
 * the promotion flag split rows into splash, advertising, home and doctor banners.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.garronor.doctor.provider.dal.pojo.BannerInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerInfoDaoImplTest {

    private SQLiteDatabase db;
    private BannerInfoDaoImpl dao;

    @Before
    public void setUp() throws Exception {
        // A null path gives an in-memory database, which close() in tearDown discards, so tests
        // share no rows.
        db = SQLiteDatabase.create(null);
        AndroidConnectionSource cs = new AndroidConnectionSource(db);
        TableUtils.createTable(cs, BannerInfo.class);
        dao = new BannerInfoDaoImpl(cs);
    }

    @After
    public void tearDown() {
        db.close();
    }

    private void save(long id, int position, Boolean promotion) throws Exception {
        // Built from JSON through Gson rather than setters. A null promotion leaves the
        // isPromotion key out of the JSON entirely.
        dao.createOrUpdate(new Gson().fromJson("{\"id\":" + id + ",\"position\":" + position
                + (promotion == null ? "" : ",\"isPromotion\":" + promotion) + "}", BannerInfo.class));
    }

    @Test
    public void splashAndAdvertisingBannersSharePositionThreeByPromotionFlag() throws Exception {
        // Trace: the splash banner is position 3 without promotion (id 2). Advertising banners are
        // position 3 with promotion (ids 3 and 4). The home banners are the one position-0 row (id
        // 1). None is a doctor banner. clear() then empties the home list.
        assertNull(dao.querySplashBanner());
        save(1, 0, null);
        save(2, 3, false);
        save(3, 3, true);
        save(4, 3, true);

        assertEquals(2L, dao.querySplashBanner().getId());
        assertEquals(2, dao.queryAdvertisingBanners().size());
        assertEquals(1, dao.queryHomeBanners().size());
        assertNull(dao.queryDoctorBanner());

        dao.clear();
        assertEquals(0, dao.queryHomeBanners().size());
    }
}
