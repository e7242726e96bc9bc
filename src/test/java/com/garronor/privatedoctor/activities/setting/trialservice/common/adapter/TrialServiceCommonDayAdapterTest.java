/*
 * Checks the day-option adapter against a listener that reports 7 as the chosen day and builds
 * each row's label from the options list. Rows are inflated straight from the adapter under
 * Robolectric, and then their checked state and text are read.
 */
package com.garronor.privatedoctor.activities.setting.trialservice.common.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CheckedTextView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * The option chooser shows each option as its listener words it and ticks only the chosen one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrialServiceCommonDayAdapterTest {

    @Test
    public void ticksOnlyTheChosenOption() {
        Context context = RuntimeEnvironment.getApplication();
        // Only index 2 holds 7, the value the listener reports, so rows 0 and 1 can be compared
        // with the row that should be ticked.
        final List<Integer> options = Arrays.asList(-1, 0, 7);
        TrialServiceCommonDayAdapter adapter = new TrialServiceCommonDayAdapter(context, options);
        adapter.setOnTrialServiceCommonDayListener(new TrialServiceCommonDayAdapter.OnTrialServiceCommonDayListener() {
            @Override
            public int getSelectedTrailServiceDay() {
                // The adapter compares each option with this value, so 7 ticks position 2 and no
                // other row.
                return 7;
            }

            @Override
            public String getDisplayContent(int position) {
                return options.get(position) + "天";
            }
        });
        ListView parent = new ListView(context);
        // A null convertView makes the adapter inflate a new row, and the cast expects every row
        // to be a CheckedTextView.
        CheckedTextView unlimited = (CheckedTextView) adapter.getView(0, null, parent);
        CheckedTextView week = (CheckedTextView) adapter.getView(2, null, parent);
        assertFalse(unlimited.isChecked());
        assertTrue(week.isChecked());
        // The text comes from getDisplayContent(2): options.get(2) is 7 and the suffix is
        // appended, which gives "7天".
        assertEquals("7天", week.getText().toString());
    }
}
