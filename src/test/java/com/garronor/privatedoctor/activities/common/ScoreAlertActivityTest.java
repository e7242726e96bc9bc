/*
 * Builds ScoreAlertActivity with a button label and a page path. It checks that the button shows
 * the label and that a click starts ScoreMainActivity and finishes the alert.
 */
package com.garronor.privatedoctor.activities.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.activities.web.sub.ScoreMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The score alert as a score reminder opens it: its button opens the score page and closes the alert. */
@RunWith(RobolectricTestRunner.class)
public class ScoreAlertActivityTest {

    @Test
    public void theButtonOpensTheScorePage() {
        // The second argument is null, so only the label and the path /page/score are supplied.
        Intent intent = ScoreAlertActivity.newIntent(RuntimeEnvironment.getApplication(), null, "查看积分", "/page/score");
        ScoreAlertActivity alert = Robolectric.buildActivity(ScoreAlertActivity.class, intent).setup().get();
        TextView button = (TextView) alert.findViewById(R.id.btn_xr_score);
        assertEquals("查看积分", button.getText().toString());

        button.performClick();
        Intent next = shadowOf(alert).getNextStartedActivity();
        assertEquals(ScoreMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(alert.isFinishing());
    }
}
