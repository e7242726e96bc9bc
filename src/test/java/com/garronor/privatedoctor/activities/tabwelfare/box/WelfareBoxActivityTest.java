/*
 * Seeds two welfare cards at the local backend, then hosts WorkSiteFragment in a plain
 * FragmentActivity so the work site is fetched and stored in preferences. The box is opened only
 * after the stored work site has its card list, and the test checks its pages and the page started
 * by obtaining a card. A second test checks that the guide's enter button starts the box and
 * closes the guide.
 */
package com.garronor.privatedoctor.activities.tabwelfare.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.pojo.response.LoginResponse;
import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.view.worksite.WorkSite;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.activities.web.WebFragment;
import com.garronor.privatedoctor.activities.worksite.WorkSiteFragment;

import localbackend.TestBackend;
import okhttp3.FormBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The welfare box as the work site opens it: the cards of the stored work site; obtaining one opens its page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class WelfareBoxActivityTest {

    @Test
    public void showsTheWorkSitesCardsAndObtainOpensTheCardsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.start();
        LoginResponse login = TestBackend.login(app, "13800000225", "secret");
        // The operations staff give the work site two welfare cards.
        for (String[] card : new String[][]{{"体检卡", "/page/welfare/1"}, {"课程卡", "/page/welfare/2"}}) {
            // Each post adds one card with a name and a page path, and the test expects the second
            // card at pager position 1.
            ChatTests.post(login, "from/support/welfare", new FormBody.Builder().add("name", card[0]).add("url", card[1]).build());
        }
        // Connecting comes after seeding, so the work site the fragment fetches already includes
        // both cards.
        TestBackend.connect(app);
        // The work site tab asks for the work site, which is stored with its cards.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its loading has started before the
        // wait below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WorkSiteFragment()).commitNow();
        // The wait needs both the stored work site and its card list, because the box reads them
        // as soon as it opens.
        ChatTests.await(() -> Preferences.WORKSITE.getObjectSync() != null && ((WorkSite) Preferences.WORKSITE.getObjectSync()).getWelfareCardList() != null);
        // The box is opened only now, since its card count is asserted right away.
        WelfareBoxActivity activity = Robolectric.setupActivity(WelfareBoxActivity.class);
        ViewPager cards = (ViewPager) activity.findViewById(R.id.welfare_box_card_vp);
        assertEquals(2, cards.getAdapter().getCount());

        // instantiateItem builds page 1 directly in the pager without scrolling, and the adapter
        // returns the page view.
        View page = (View) cards.getAdapter().instantiateItem(cards, 1);
        assertEquals("课程卡", ((TextView) page.findViewById(R.id.welfare_box_card_vp_item_name_tv)).getText().toString());
        page.findViewById(R.id.welfare_box_card_vp_item_obtain_tv).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebCommonActivity.class.getName(), next.getComponent().getClassName());
        // Obtain must start the web screen with the card's own path, the second seeded path.
        assertEquals("/page/welfare/2", next.getStringExtra(WebFragment.ExtraKey.URL.name()));
    }

    @Test
    public void theGuideLeadsIntoTheBox() {
        // setupActivity builds the guide through create, start and resume with a default intent.
        WelfareBoxGuideActivity guide = Robolectric.setupActivity(WelfareBoxGuideActivity.class);
        guide.findViewById(R.id.welfare_box_guide_enter_btn).performClick();
        assertEquals(WelfareBoxActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
