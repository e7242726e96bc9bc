/*
 * Drives the work site tab and the operation tools screen against the test backend for a doctor
 * who charges for services. setUp runs in a fixed order: the login gives the credentials that post
 * sends, the service settings are stored next, and only then is the channel connected. Each test
 * builds its screen and polls with ChatTests.await until the list holds what the backend answered.
 */
package com.garronor.privatedoctor.activities.worksite;

import static com.garronor.privatedoctor.activities.followup.template.MyFollowUpTemplateActivityTest.shows;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.worksite.tools.OperationToolsActivity;

import localbackend.TestBackend;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The work site and its charging tools, as they ask over the WebSocket channel for a doctor who charges for services. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class WorkSiteChannelTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000321", "secret");
        // The doctor's services as the service settings send them (prices in cents).
        ChatTests.post(login, "account/service", RequestBody.create(MediaType.parse("application/json"),
                "{\"trialService\":1,\"trialDays\":3,\"perMonthEnabled\":true,\"perMonthPrice\":25000,\"perTimeEnabled\":false}"));
        // Connecting comes last, after the settings are stored, so the screens built in the tests
        // ask for services that already exist.
        TestBackend.connect(app);
    }

    @Test
    public void showsTheDoctorsServicesWithTheirPrices() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's views exist when findViewById
        // looks for the list on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WorkSiteFragment()).commitNow();
        RecyclerView list = (RecyclerView) host.findViewById(R.id.rv_page);
        ChatTests.await(() -> {
            // Each poll lays the list out again, so rows bound since the last poll exist before
            // shows searches them; perMonthPrice 25000 cents should show as 250 yuan a month and
            // trialDays 3 as 3 days.
            layout(list);
            return shows(list, "250元/月") && shows(list, "3天");
        });
    }

    @Test
    public void toolsListThePricingByGroup() throws Exception {
        OperationToolsActivity activity = Robolectric.buildActivity(OperationToolsActivity.class).setup().get();
        RecyclerView tools = (RecyclerView) activity.findViewById(R.id.activity_operation_tools_rv);
        // The list must reach exactly one row for the services posted in setUp; await keeps
        // polling until it does.
        ChatTests.await(() -> tools.getAdapter().getItemCount() == 1);
    }

    /** Lays out the list and the lists in its rows (a service module's items), as a screen of 480 x 4000 would. */
    private static void layout(View view) {
        // Only RecyclerViews are measured and laid out, at exactly 480 by 4000, so that they and
        // the lists nested in their rows create their rows; other views are only walked through.
        if (view instanceof RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 480, 4000);
        }
        // The instanceof check in the condition ends the recursion at leaf views before any cast
        // to ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            layout(((ViewGroup) view).getChildAt(i));
        }
    }
}
