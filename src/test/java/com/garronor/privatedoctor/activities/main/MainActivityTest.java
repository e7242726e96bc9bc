package com.garronor.privatedoctor.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.garronor.doctor.provider.dal.pojo.PatientMessage;
import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.StartTest;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.department.session.view.WSSyncDialog;
import com.garronor.privatedoctor.activities.screen.ScreenActivity;
import com.garronor.privatedoctor.push.PushConstant;

import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.sync.XRMessageSyncService;
import com.landelin.wrapper.http.work.service.PatientService;
import com.landelin.wrapper.ws.XREventBufferHandler;
import com.landelin.wrapper.ws.XRPacket;
import com.landelin.wrapper.ws.XRStanza;

import java.util.List;

import localbackend.TestBackend;
import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The main screen of a doctor logged in at the backend stand-in: its tabs as links and pushes pick
 * them, and a patient's message that reaches it while the device is locked.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static boolean checked(MainActivity main, int id) {
        return ((RadioButton) main.findViewById(id)).isChecked();
    }

    @Test
    public void aLinkOrAPushOpensTheTabItNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000003", "secret");

        // A link to home/friend opens the friends tab.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).setData(Uri.parse("landelin://home/friend"))).setup();
        MainActivity main = controller.get();
        ShadowLooper.idleMainLooper();
        assertTrue(checked(main, R.id.rb_main_friend));
        assertFalse(checked(main, R.id.rb_main_home));

        // A department message push opens the patient tab on its department page.
        controller.pause().newIntent(new Intent(app, MainActivity.class).putExtra(PushConstant.Extra.MSG_TYPE.name(), 12)).resume();
        ShadowLooper.idleMainLooper();
        assertTrue(checked(main, R.id.rb_main_patient));
        ViewPager pages = (ViewPager) main.findViewById(R.id.vp_main_patient);
        assertEquals(1, pages.getCurrentItem());
        assertTrue(checked(main, R.id.rb_main_patient_dept));

        // The page's own switch goes back to the doctor's patients.
        ((RadioButton) main.findViewById(R.id.rb_main_patient_mine)).setChecked(true);
        assertEquals(0, pages.getCurrentItem());
    }

    @Test
    public void theSyncDialogClosesWhenTheSyncEndsWhileTheAppIsAway() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000005", "secret");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        ChatTests.await(() -> fragments.findFragmentByTag(WSSyncDialog.class.getName()) != null);
        // The app goes to the background; the sync ends there.
        controller.pause().saveInstanceState(new Bundle()).stop();
        XREventBufferHandler.post(XRStanza.INIT_OVER);
        ChatTests.await(() -> fragments.findFragmentByTag(WSSyncDialog.class.getName()) == null);
    }

    @Test
    public void aPatientsMessageQueuedAtTheBackendShowsOnTheLockedScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000004", "secret");
        // The login's broadcasts: the app's client takes the session (and the profile screen is started).
        ShadowLooper.idleMainLooper();
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        long patientId = XRWrapper.createService(PatientService.class).addPatient("13700000001").execute().body().getPatient().getId();
        // The patient writes to the doctor; the stand-in queues it for the doctor.
        ChatTests.post(login, "from/patient/" + patientId + "/chat", new FormBody.Builder().add("typ", "1").add("content", "医生您好").build());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        // With the channel down the app takes what is queued by HTTP, as its WebSocket service does then.
        Robolectric.buildIntentService(XRMessageSyncService.class, new Intent(app, XRMessageSyncService.class)).handleIntent();
        Intent next = StartTest.awaitNext(main);
        assertEquals(ScreenActivity.class.getName(), next.getComponent().getClassName());
        List<XRPacket> packets = (List<XRPacket>) next.getSerializableExtra(ScreenActivity.EXTRA_PACKETS);
        assertEquals("医生您好", ((PatientMessage) packets.get(0).getData()).getContent());
    }
}
