/*
 * Checks how BaseApplication splits start-up by process and how it tracks the foreground. App is
 * the application Robolectric creates for every test here, and it counts calls to the two setup
 * hooks. The first test reads the counts left by the normal start. The second fakes a ':remote'
 * process name and calls onCreate again. The third feeds activity lifecycles to a recording
 * LifeCircleInterceptor and checks the events it receives, in order.
 */
package com.landelin.hippo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.landelin.hippo.utils.ProcessUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The application start in the main process and the foreground and background changes it hands
 * to the interceptors.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplicationTest.App.class)
public class BaseApplicationTest {

    /**
     * Replaces both setup hooks with counters, so a test can tell which one onCreate called.
     */
    public static class App extends BaseApplication {
        int mainInits;
        int remoteInits;

        @Override
        protected void initialMainProc() {
            mainInits++;
        }

        @Override
        protected void initialRemoteProc() {
            remoteInits++;
        }
    }

    /**
     * Records each foreground or background event in the order it is delivered.
     */
    private static class Recorder implements LifeCircleInterceptor {
        final List<String> events = new ArrayList<>();

        @Override
        public void enterBackground() {
            events.add("background");
        }

        @Override
        public void enterForeground() {
            events.add("foreground");
        }
    }

    @Test
    public void theMainProcessStartsOnlyItsOwnSetup() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, BaseApplication.getInstance());
        // Robolectric runs onCreate once before the test, in the main process. So the main setup
        // ran once and the remote setup never ran.
        assertEquals(1, app.mainInits);
        assertEquals(0, app.remoteInits);
    }

    @Test
    public void aRemoteProcessStartsOnlyTheRemoteSetup() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow ActivityManager now reports a single running process with this pid, named as
        // the package plus ':remote'.
        shadowOf(am).setProcesses(Collections.singletonList(new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":remote", android.os.Process.myPid(), null)));
        // The process name is read once per process; this test starts a second one.
        Field processName = ProcessUtil.class.getDeclaredField("sProcessName");
        processName.setAccessible(true);
        // Clearing the cached name makes the next read look it up again.
        processName.set(null, null);
        // Reset so that only calls from the second onCreate are counted.
        app.mainInits = 0;
        try {
            app.onCreate();
            assertEquals(0, app.mainInits);
            assertEquals(1, app.remoteInits);
        } finally {
            // The cached name goes back to the main package, so later tests run as the main
            // process again.
            processName.set(null, app.getPackageName());
        }
    }

    @Test
    public void interceptorsHearTheAppEnterAndLeaveTheForeground() {
        App app = (App) RuntimeEnvironment.getApplication();
        Recorder recorder = new Recorder();
        app.addLifeCircleInterceptor(recorder);

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        // The app is in the foreground as soon as one screen has started.
        assertTrue(app.isForeground());
        // A second screen on top keeps the app in the foreground.
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.pause().stop();
        second.pause().stop();
        // The app only counts as background after both screens have stopped.
        assertFalse(app.isForeground());

        app.removeLifeCircleInterceptor(recorder);
        Robolectric.buildActivity(Activity.class).setup();
        // After removal the interceptor missed the third screen coming forward. It therefore holds
        // one foreground event and one background event. Starting the second screen added no extra
        // foreground event.
        assertEquals(2, recorder.events.size());
        assertEquals("foreground", recorder.events.get(0));
        assertEquals("background", recorder.events.get(1));
    }
}
