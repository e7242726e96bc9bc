/*
 * Adds a do-not-disturb reply through the list's footer and form, then picks it as the default.
 * The list's controller is kept so the list can be paused and resumed after the form closes. The
 * new reply is then located by its message, tapped, and checked both in the list's result intent
 * and in the stored preferences.
 */
package com.garronor.privatedoctor.activities.setting.nodisturb;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.garronor.doctor.provider.bll.preference.PreferenceManager;
import com.garronor.doctor.provider.model.view.preference.DoNotDisturbReplyViewModel;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.setting.nodisturb.form.NoDisturbFormActivity;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class NoDisturbListActivityTest {

    /**
     * Returns the adapter position of the first reply whose message equals msg, or -1 if none
     * matches. The scan stops one short of the count because the last row is the footer, not a
     * DoNotDisturbReplyViewModel. An adapter holding only the footer gives -1.
     */
    private static int indexOf(ListView list, String msg) {
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            if (msg.equals(((DoNotDisturbReplyViewModel) list.getAdapter().getItem(i)).getMsg())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void addsAReplyAndChoosesItAsTheDefault() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000014", "secret");
        // The home tab's do-not-disturb row opens the list for a result; its footer adds one.
        ActivityController<NoDisturbListActivity> controller = Robolectric.buildActivity(NoDisturbListActivity.class,
                new Intent(app, NoDisturbListActivity.class)).setup();
        NoDisturbListActivity list = controller.get();
        ListView view = (ListView) list.findViewById(R.id.no_disturb_list_lv);
        // Position count - 1 is the footer, and clicking it starts NoDisturbFormActivity.
        shadowOf(view).performItemClick(view.getAdapter().getCount() - 1);
        Activity form = Robolectric.buildActivity(NoDisturbFormActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.common_form_content_et)).setText("正在手术，稍后回复");
        // The action bar's right text saves the form; the wait ends when the form finishes itself.
        form.findViewById(R.id.actionbar_common_form_right_tv).performClick();
        await(form::isFinishing);

        // Pausing and resuming the list lets any reload tied to resuming run. The new row is
        // awaited rather than assumed to be present at once.
        controller.pause().resume();
        await(() -> indexOf(view, "正在手术，稍后回复") >= 0);
        int added = indexOf(view, "正在手术，稍后回复");

        // A tap chooses it: stored as the default and returned to the home tab.
        shadowOf(view).performItemClick(added);
        // The tap puts the chosen model in the result under RESULT_CONTENT and finishes the list.
        // A fresh PreferenceManager must then read the same reply as the default.
        DoNotDisturbReplyViewModel chosen = (DoNotDisturbReplyViewModel) shadowOf(list).getResultIntent()
                .getSerializableExtra(NoDisturbListActivity.RESULT_CONTENT);
        assertEquals("正在手术，稍后回复", chosen.getMsg());
        assertTrue(list.isFinishing());
        assertEquals("正在手术，稍后回复", new PreferenceManager().getDefaultDoNotDisturbReplyViewModel().getMsg());
    }
}
