/*
 * Shows a DialogHelper and a ConfirmDialog on a bare Activity and clicks their buttons through the
 * views found by id. Each test checks that its listener was called and that the dialog closed
 * after the click. The DialogHelper test also checks that the parts left null are hidden.
 */
package com.garronor.privatedoctor.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;

import com.garronor.privatedoctor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A plain Application is configured, so the app's own Application class does not run for these
 * tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogHelperTest {

    /**
     * Built when JUnit creates the test instance, so each test gets its own started Activity to
     * host its dialog.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void rightButtonClosesAndConfirms() {
        final StringBuilder clicks = new StringBuilder();
        // The title and the left button text are null, and the assertions below expect both views
        // to be GONE because of that.
        DialogHelper dialog = DialogHelper.createDialog(activity, null, "delete?", "OK", null,
                new DialogHelper.OnButtonClickListener() {
                    @Override
                    public void onRightBtnClick(View view) {
                        clicks.append("right");
                    }
                });
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_confirm_left_btn).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_confirm_title_tv).getVisibility());
        // performClick runs the listener synchronously, so clicks can be checked right away.
        dialog.findViewById(R.id.dialog_confirm_right_btn).performClick();
        assertEquals("right", clicks.toString());
        // The right button both notifies the listener and dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void confirmDialogCancelTellsListener() {
        final StringBuilder answers = new StringBuilder();
        ConfirmDialog dialog = ConfirmDialog.create(activity, "t", "m", "yes", "no", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel(Dialog d) {
                answers.append("cancel");
            }
        });
        dialog.show();
        // In a ConfirmDialog the left button is the cancel one: it calls onCancel and dismisses.
        dialog.findViewById(R.id.dialog_confirm_left_btn).performClick();
        assertEquals("cancel", answers.toString());
        assertFalse(dialog.isShowing());
    }
}
