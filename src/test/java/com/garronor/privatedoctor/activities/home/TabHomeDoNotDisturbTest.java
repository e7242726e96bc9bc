/*
 * Logs in a new doctor, connects, and opens MainActivity; login and connect come before the
 * activity is built. It then taps the do-not-disturb entry, checks the message in the dialog, and
 * presses the negative button. Finally it waits until the stored Preference has do-not-disturb on
 * with that same message.
 */
package com.garronor.privatedoctor.activities.home;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.Preference;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.main.MainActivity;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The home tab's 免打扰 of a new doctor. */
@RunWith(RobolectricTestRunner.class)
public class TabHomeDoNotDisturbTest {

    @Test
    public void aNewDoctorTurnsItOnWithTheDefaultReply() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000315", "secret");
        TestBackend.connect(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog offers the first of the replies the doctor's database starts with; 开启免打扰 sends it.
        main.findViewById(R.id.ll_notify).performClick();
        // Takes the most recently shown dialog, which is expected to be the one the click on
        // ll_notify just opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您好，我正在忙，稍后给您回复", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // In this dialog the negative button is the one that turns the mode on.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The stand-in pushes the preference back as it keeps it.
        ChatTests.await(() -> {
            // getObjectSync can give null before the pushed preference is stored, so null counts
            // as "not yet" and the poll goes on.
            Preference kept = (Preference) Preferences.PREFERENCE.getObjectSync();
            return kept != null && kept.isNoDisturb() && "您好，我正在忙，稍后给您回复".equals(kept.getNoDisturbMsg());
        });
    }
}
