package com.garronor.privatedoctor.activities.survey;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v7.widget.RecyclerView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.web.WebFragment;

import localbackend.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The doctor's surveys, as a patient's chat opens them; the surveys are written on the web pages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class SurveyScreensTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        TestBackend.login(app, "13800000606", "secret");
    }

    @Test
    public void tableOpensTheSurveyCenter() {
        MySurveyTableActivity activity = Robolectric.buildActivity(MySurveyTableActivity.class, MySurveyTableActivity.newIntent(app, 42L, -1L)).setup().get();
        activity.findViewById(R.id.btn_none_survey).performClick();
        assertEquals("/page/survey/center/index", shadowOf(activity).getNextStartedActivity().getStringExtra(WebFragment.ExtraKey.URL.name()));
    }

    @Test
    public void editOpensWithAnEmptyList() {
        SurveyEditActivity activity = Robolectric.buildActivity(SurveyEditActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }
}
