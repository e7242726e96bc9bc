/*
 * PatientChatSessionManager builds chat sessions from stored patient messages. Each message is
 * saved through the message DAO and then passed to onMessage; sessions are keyed by patient id and
 * an optional department id. The tests follow unread counts, the latest content and seq, drafts,
 * markAsRead and clearAll. The database is a fresh in-memory one per test, closed in tearDown.
 */
package com.garronor.doctor.provider.dal.pojo.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseFactory;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.doctor.provider.dal.dao.PatientMessageDao;
import com.garronor.doctor.provider.dal.pojo.Patient;
import com.garronor.doctor.provider.dal.pojo.PatientMessage;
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
public class PatientChatSessionManagerTest {

    private final PatientChatSessionManager manager = new PatientChatSessionManager();
    private Patient patient;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.init(app);
        // A null database name makes SQLite open an in-memory database, so nothing persists
        // between tests.
        DatabaseHelper.setInstance(new DatabaseHelper(app, null, DatabaseFactory.DATABASE_CURRENT_VERSION), true);
        patient = new Patient();
        patient.setId(3L);
        patient.setName("Wang");
        patient.setIsWeixin(true);
    }

    @After
    public void tearDown() {
        DatabaseHelper.closeQuietly();
    }

    /**
     * Each message goes from patient 3 to 1. The content doubles as the guid, so the three texts
     * give three distinct rows, and created is what the session later reports as its seq.
     */
    private PatientMessage message(String content, long created) throws Exception {
        PatientMessage message = new PatientMessage();
        message.setGuid(content);
        message.setFrom(3);
        message.setTo(1);
        message.setContent(content);
        message.setCreated(created);
        ((PatientMessageDao) DatabaseHelper.getXDao(DaoAlias.PATIENT_MESSAGE)).create(message);
        return message;
    }

    @Test
    public void messagesCountUnreadPerSessionUntilMarkedRead() throws Exception {
        // Trace: the first two messages go to session (3, no department), giving 2 unread, last
        // content "again" and seq 200. The third goes to a separate session for department 9,
        // making 3 unread in all.
        manager.onMessage(patient, message("hi", 100));
        manager.onMessage(patient, message("again", 200));
        manager.onMessage(patient, message("dept", 300), 9L);

        PatientChatSession session = manager.loadChatSession(3, null);
        assertEquals(2, session.getUnread());
        assertEquals("again", session.getContent());
        assertEquals(200, session.getSeq());
        assertEquals("Wang", session.getName());
        assertEquals(3, manager.getAllUnreadCount());

        // Only the department-less session is cleared. The 1 unread left belongs to the
        // department-9 session, which loadUnreadChatSessions returns.
        manager.markAsRead(3, null);
        assertEquals(1, manager.getAllUnreadCount());
        assertEquals(Long.valueOf(9), manager.loadUnreadChatSessions(5).get(0).getDid());

        // clearAll removes the one department-less session, so loading it afterwards gives null.
        assertEquals(1, manager.clearAll(3, null));
        assertNull(manager.loadChatSession(3, null));
    }

    @Test
    public void aDraftReplacesTheContentUntilCleared() throws Exception {
        manager.onMessage(patient, message("hello", 100));
        // A draft marks the session with the draft status and shows the draft text as content.
        manager.onDraft("half typed", 3, null);
        PatientChatSession session = manager.loadChatSession(3, null);
        assertTrue(session.isStatus(PatientChatSession.STATUS_DRAFT));
        assertEquals("half typed", session.getContent());

        // An empty draft counts as cleared: the content returns to the last message and the status
        // to 0.
        manager.onDraft("", 3, null);
        session = manager.loadChatSession(3, null);
        assertEquals("hello", session.getContent());
        assertEquals(0, session.getStatus());
    }
}
