/*
 * QuickReplyDaoImpl.createOrUpdateById is checked on a new in-memory table. Replies for two login
 * ids are saved, then one reply object is edited and saved again. The assertions check the total
 * count and the per-login query.
 */
package com.garronor.doctor.provider.dal.dao.impl;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.garronor.doctor.provider.dal.pojo.QuickReply;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuickReplyDaoImplTest {

    private SQLiteDatabase db;
    private QuickReplyDaoImpl dao;

    @Before
    public void setUp() throws Exception {
        db = SQLiteDatabase.create(null);
        AndroidConnectionSource cs = new AndroidConnectionSource(db);
        TableUtils.createTable(cs, QuickReply.class);
        dao = new QuickReplyDaoImpl(cs);
    }

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void createOrUpdateByIdInsertsNewRepliesAndUpdatesStoredOnesPerLogin() throws Exception {
        // Trace: the reply for login 1 is inserted, then one for login 2. The same object, now
        // with content "c", is passed again and updates its row instead of adding one. The result
        // is 2 rows, and login 1 has one reply, reading "c".
        QuickReply reply = reply(1, "a");
        dao.createOrUpdateById(reply);
        dao.createOrUpdateById(reply(2, "b"));
        reply.setContent("c");
        dao.createOrUpdateById(reply);

        assertEquals(2, dao.getReplyCount());
        assertEquals(1, dao.queryForLoginId(1).size());
        assertEquals("c", dao.queryForLoginId(1).get(0).getContent());
    }

    /**
     * No id is set here; createOrUpdateById decides between insert and update.
     */
    private static QuickReply reply(long loginId, String content) {
        QuickReply reply = new QuickReply();
        reply.setLoginId(loginId);
        reply.setContent(content);
        return reply;
    }
}
