/*
 * Logs in against the local test backend, then sends two logout broadcasts through authChanged and
 * checks whether the cached timeline DAO survives each one. authChanged reads the DAO before its
 * broadcast and drains the main looper, so the receiver has run by the time the test reads the DAO
 * again. Object identity is the signal: the same instance means the database was left open, a new
 * one means it was closed and reopened by the next lookup.
 */
package com.garronor.privatedoctor.auth;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Intent;

import com.garronor.doctor.provider.core.KCFActions;
import com.garronor.doctor.provider.dal.DaoAlias;
import com.garronor.doctor.provider.dal.DatabaseHelper;
import com.garronor.privatedoctor.ShadowSoLoader;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A change of login broadcast by another process makes the receiver in the manifest close this
 * process's database, which the next query opens afresh; the sender's own process keeps its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class XRSyncReceiverTest {

    /**
     * Returns the DAO as it was before the broadcast, so the caller can compare it with a fresh
     * lookup; fromThisProcess adds the exclude-pid marker to the intent.
     */
    private static Object authChanged(Application app, boolean fromThisProcess) throws Exception {
        Object before = DatabaseHelper.getXDao(DaoAlias.TIMELINE);
        // setPackage keeps delivery inside this app, so only its own receivers get the intent.
        Intent auth = new Intent(KCFActions.ACTION_AUTH).setPackage(app.getPackageName());
        KCFActions.setLogout(auth);
        if (fromThisProcess) {
            KCFActions.setExcludePid(auth);
        }
        app.sendBroadcast(auth);
        // The broadcast is delivered on the main looper, so without this idle the receiver would
        // not yet have run when the caller reads the DAO again.
        ShadowLooper.idleMainLooper();
        return before;
    }

    @Test
    public void logoutElsewhereReopensTheDatabaseHereOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000027", "secret");
        // Runs whatever the login posted to the main looper, so the DAO read in the first
        // authChanged call already reflects the logged-in state.
        ShadowLooper.idleMainLooper();

        Object dao = authChanged(app, true);
        // Same instance: the broadcast carrying this process's marker left the database open.
        assertSame(dao, DatabaseHelper.getXDao(DaoAlias.TIMELINE));
        dao = authChanged(app, false);
        // A broadcast without the marker makes the next lookup return a different DAO.
        assertNotSame(dao, DatabaseHelper.getXDao(DaoAlias.TIMELINE));
    }
}
