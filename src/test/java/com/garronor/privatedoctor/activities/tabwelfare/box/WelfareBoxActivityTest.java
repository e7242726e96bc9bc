package com.garronor.privatedoctor.activities.tabwelfare.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.garronor.doctor.provider.dal.preferences.Preferences;
import com.garronor.doctor.provider.model.view.worksite.WorkSite;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.web.WebCommonActivity;
import com.garronor.privatedoctor.activities.web.WebFragment;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The welfare box as the work site opens it: the cards of the stored work site; obtaining one opens its page. */
@RunWith(RobolectricTestRunner.class)
public class WelfareBoxActivityTest {

    @Test
    public void showsTheStoredCardsAndObtainOpensTheCardsPage() {
        // Stored as the work site arrives from the server.
        Preferences.WORKSITE.setSync(new Gson().fromJson("{\"presentIntro\":[{\"name\":\"体检卡\",\"url\":\"/page/welfare/1\"},"
                + "{\"name\":\"课程卡\",\"url\":\"/page/welfare/2\"}]}", WorkSite.class));
        WelfareBoxActivity activity = Robolectric.setupActivity(WelfareBoxActivity.class);
        ViewPager cards = (ViewPager) activity.findViewById(R.id.welfare_box_card_vp);
        assertEquals(2, cards.getAdapter().getCount());

        View page = (View) cards.getAdapter().instantiateItem(cards, 1);
        assertEquals("课程卡", ((TextView) page.findViewById(R.id.welfare_box_card_vp_item_name_tv)).getText().toString());
        page.findViewById(R.id.welfare_box_card_vp_item_obtain_tv).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebCommonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/page/welfare/2", next.getStringExtra(WebFragment.ExtraKey.URL.name()));
    }

    @Test
    public void theGuideLeadsIntoTheBox() {
        WelfareBoxGuideActivity guide = Robolectric.setupActivity(WelfareBoxGuideActivity.class);
        guide.findViewById(R.id.welfare_box_guide_enter_btn).performClick();
        assertEquals(WelfareBoxActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
