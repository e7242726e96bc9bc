/*
 * Opens NetworkDisconnectActivity directly, checks that the action bar title reads the
 * network_disconnect string, then clicks the back view and expects the activity to be finishing.
 */
package com.garronor.privatedoctor.activities.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.garronor.privatedoctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The network-disconnected page as the home tab's header opens it: its title, and back closes it. */
@RunWith(RobolectricTestRunner.class)
public class NetworkDisconnectActivityTest {

    @Test
    public void showsTheTitleAndBackCloses() {
        NetworkDisconnectActivity activity = Robolectric.setupActivity(NetworkDisconnectActivity.class);
        assertEquals(activity.getString(R.string.network_disconnect),
                ((TextView) activity.findViewById(R.id.tv_actionbar_title)).getText().toString());
        // performClick runs the view's listener on the spot, so isFinishing can be read right
        // after the click.
        activity.findViewById(R.id.tv_actionbar_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
