/*
 * Shows TSnackbar bars in a FrameLayout set as an activity's content and moves main-looper time
 * forward to watch them come and go. The first test checks that the bar is added to the given
 * parent and removed once its time runs out. The second test shows two bars one after the other
 * and checks that only the later one remains.
 */
package com.garronor.privatedoctor.customview.topsnackbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TSnackbarTest {

    @Test
    public void showsAtTopThenGoesWhenItsTimeIsUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);

        // The duration argument is -1; after the four seconds of looper time below, the bar is
        // gone.
        TSnackbar snackbar = TSnackbar.make(parent, "saved", -1);
        snackbar.show();
        // Adding the bar is posted, so it only becomes the parent's child after this idle.
        ShadowLooper.idleMainLooper();
        assertSame(parent, snackbar.getView().getParent());
        assertTrue(snackbar.isShown());

        // Time is advanced in two steps, four seconds in all, which covers both the bar's display
        // time and its removal.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The bar's view is removed from the parent, not just hidden.
        assertEquals(0, parent.getChildCount());
        assertFalse(snackbar.isShown());
    }

    @Test
    public void secondSnackbarWaitsForTheFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);

        // Both bars are made with -2 on the same parent.
        TSnackbar first = TSnackbar.make(parent, "one", -2);
        TSnackbar second = TSnackbar.make(parent, "two", -2);
        first.show();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        second.show();
        // One second after the second show, only one view is in the parent, and it belongs to the
        // second bar.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(first.isShown());
        assertTrue(second.isShown());
        assertEquals(1, parent.getChildCount());
        assertSame(second.getView(), parent.getChildAt(0));
    }
}
