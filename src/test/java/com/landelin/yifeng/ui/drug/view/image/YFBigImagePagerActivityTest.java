/*
 * Tests of the full-screen picture pager opened from the drug detail screen's picture strip. A
 * page of a YFViewPagerAdapter is clicked inside a view made on the detail screen; the intent that
 * click starts is taken from the host's shadow and built into YFBigImagePagerActivity. The second
 * test then checks that YFBaseActivity's static mTasks list drops the detail screen once it is
 * destroyed.
 */
package com.landelin.yifeng.ui.drug.view.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.landelin.yifeng.R;
import com.landelin.yifeng.YFTests;
import com.landelin.yifeng.ui.YFBaseActivity;
import com.landelin.yifeng.ui.drug.detail.YFDrugDetailActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class YFBigImagePagerActivityTest {

    @Test
    public void opensOnTheTappedPictureAndClosesOnATap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        YFTests.start(app, "13800002705");
        // The picture strip of the drug's details opens it on the picture tapped.
        Activity host = Robolectric.buildActivity(YFDrugDetailActivity.class, YFDrugDetailActivity.newIntent(app, 11, true)).setup().get();
        // The adapter is made on its own, and its pages sit in a FrameLayout of the host, so a
        // click starts the pager from the host, where the shadow records the intent.
        YFViewPagerAdapter strip = new YFViewPagerAdapter();
        strip.setDrawables(Arrays.asList("http://localhost/a.jpg", "http://localhost/b.jpg"));
        ((View) strip.instantiateItem(new FrameLayout(host), 1)).performClick();

        YFBigImagePagerActivity activity = Robolectric.buildActivity(YFBigImagePagerActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.yf_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // onViewTap is called directly, as a tap on the picture would, and it must finish the
        // screen.
        activity.onViewTap();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theDetailsClosedUnderTheOpenPicturesAreNoLongerHeld() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        YFTests.start(app, "13800002706");
        ActivityController<YFDrugDetailActivity> host = Robolectric.buildActivity(YFDrugDetailActivity.class,
                YFDrugDetailActivity.newIntent(app, 11, true)).setup();
        YFViewPagerAdapter strip = new YFViewPagerAdapter();
        strip.setDrawables(Arrays.asList("http://localhost/a.jpg"));
        ((View) strip.instantiateItem(new FrameLayout(host.get()), 0)).performClick();
        YFBigImagePagerActivity activity = Robolectric.buildActivity(YFBigImagePagerActivity.class,
                shadowOf(host.get()).getNextStartedActivity()).setup().get();
        // The host goes through pause, stop and destroy while the pager is still open.
        host.pause().stop().destroy();
        // List equality requires that mTasks holds exactly one entry, the pager, and that the
        // destroyed host is gone.
        assertEquals(Arrays.asList(activity), ReflectionHelpers.getStaticField(YFBaseActivity.class, "mTasks"));
    }
}
