/*
 * Opens TextFormActivity and PictureFormActivity from the intents their newIntent methods build,
 * clicks the save menu item, and reads the result. A finished activity with RESULT_OK and a
 * getResult value equal to the edit shows a success. A PHONE-mode form holding an invalid number
 * must stay open instead.
 */
package com.garronor.privatedoctor.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;

import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The forms a profile field is edited in: each shows what it is given and returns the edit. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class FormActivityTest {

    /**
     * The title is always "过敏史" and the fourth newIntent argument is null; only the starting value
     * and the mode vary.
     */
    private TextFormActivity open(String value, TextFormActivity.Mode mode) {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(TextFormActivity.class,
                TextFormActivity.newIntent(app, "过敏史", value, null, mode)).setup().get();
    }

    @Test
    public void returnsTheEditedText() {
        TextFormActivity activity = open("青霉素", TextFormActivity.Mode.TEXT);
        // Both the initial value and the title come from the intent built by open.
        EditText text = (EditText) activity.findViewById(R.id.et_remark);
        assertEquals("青霉素", text.getText().toString());
        assertEquals("过敏史", activity.getTitle().toString());

        text.setText("青霉素、头孢");
        shadowOf(activity).clickMenuItem(R.id.action_save);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // getResult reads the edited text back from the result intent, the same way a caller
        // would.
        assertEquals("青霉素、头孢", TextFormActivity.getResult(shadowOf(activity).getResultIntent()));
    }

    @Test
    public void aPhoneFormKeepsAWrongNumber() {
        // "12345" is not accepted by PHONE mode, so the save does not finish the activity.
        TextFormActivity activity = open("", TextFormActivity.Mode.PHONE);
        ((EditText) activity.findViewById(R.id.et_remark)).setText("12345");
        shadowOf(activity).clickMenuItem(R.id.action_save);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void thePictureFormReturnsItsPhotos() {
        Application app = RuntimeEnvironment.getApplication();
        // A modifiable copy is kept for the final comparison, which checks equal contents rather
        // than the same list.
        ArrayList<String> uploaded = new ArrayList<>(Arrays.asList("http://localhost/1.jpg", "http://localhost/2.jpg"));
        PictureFormActivity activity = Robolectric.buildActivity(PictureFormActivity.class,
                PictureFormActivity.newIntent(app, uploaded, null, "检查报告")).setup().get();
        assertEquals("检查报告", activity.getTitle().toString());

        shadowOf(activity).clickMenuItem(R.id.action_save);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(uploaded, PictureFormActivity.getResult(shadowOf(activity).getResultIntent()));
    }
}
