/*
 * Checks that the follow-up template screen lists a template the backend holds. The steps run in a
 * fixed order: the backend is started, a doctor logs in, and a template is saved through
 * TemplateService before the screen is opened, so the template is in that doctor's list when
 * MyFollowUpTemplateActivity loads it. The test then polls the screen's RecyclerView until shows
 * finds the title in one of its rows.
 */
package com.garronor.privatedoctor.activities.followup.template;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.landelin.wrapper.XRWrapper;
import com.landelin.wrapper.http.work.service.TemplateService;

import localbackend.TestBackend;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The doctor's follow-up templates, as the work site's header opens the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class MyFollowUpTemplateActivityTest {

    @Test
    public void listsTheTemplatesTheBackendHolds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000522", "secret");
        // Saved at the stand-in as the template editor saves it; the screen takes it from the doctor's list there.
        assertTrue(XRWrapper.createService(TemplateService.class).updateTemplate(7L,
                RequestBody.create(MediaType.parse("application/json"), "{\"title\":\"术后随访\",\"pattern\":[],\"isGapWithFirst\":true}")).execute().body().isSuccess());

        // setup() takes the activity through create, start and resume, so its views exist before
        // rv_list is looked up.
        MyFollowUpTemplateActivity activity = Robolectric.buildActivity(MyFollowUpTemplateActivity.class,
                new Intent(app, MyFollowUpTemplateActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_list);
        // The list fills in asynchronously, so the check is retried through await. Robolectric
        // lays nothing out by itself, so each try measures the RecyclerView at 480 by 4000 pixels
        // and lays it out, which makes it create and bind the child rows that shows then searches.
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            return shows(list, "术后随访");
        });
    }

    /**
     * Searches the tree depth-first and returns true as soon as the view, or any descendant, is a
     * TextView whose text contains the string. A view that is neither a match nor a ViewGroup
     * gives false. Visibility is not checked, so hidden text also counts.
     */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        // The instanceof test in the loop condition guards the cast: for a plain View the loop
        // body never runs.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
