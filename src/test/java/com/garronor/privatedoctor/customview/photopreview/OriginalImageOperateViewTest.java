/*
 * Checks that taps on the two controls of OriginalImageOperateView reach its listener, in tap
 * order and once each.
 */
package com.garronor.privatedoctor.customview.photopreview;

import static org.junit.Assert.assertEquals;

import com.garronor.privatedoctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OriginalImageOperateViewTest {

    /** Taps on the load-original label and on the cancel control reach the listener. */
    @Test
    public void tapsReachTheListener() {
        // Built on the application context, without an activity; the view's own layout supplies
        // both ids.
        OriginalImageOperateView bar = new OriginalImageOperateView(RuntimeEnvironment.getApplication());
        final List<String> taps = new ArrayList<>();
        bar.setOnOriginalOperateListener(new OriginalImageOperateView.OnOriginalOperateListener() {
            public void onOriginalClick() {
                taps.add("original");
            }

            public void onOriginalCancelClick() {
                taps.add("cancel");
            }
        });
        bar.findViewById(R.id.original_text).performClick();
        bar.findViewById(R.id.original_cancel).performClick();
        // The list order proves each tap called its own callback exactly once, in the order
        // tapped.
        assertEquals(Arrays.asList("original", "cancel"), taps);
    }
}
