/*
 * Tests of the remark screen: remarks are added through the add dialog's et_input field and its
 * positive button, then the list, the result returned on a tap and the labels left in YFRemarkDao
 * are checked. Both tests read each dialog with ShadowDialog.getLatestDialog right after the click
 * that opens it, so the order of clicks decides which dialog is read.
 */
package com.landelin.yifeng.ui.drug.remark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.landelin.yifeng.R;
import com.landelin.yifeng.YFTests;
import com.landelin.yifeng.work.provider.db.YFDaoAlias;
import com.landelin.yifeng.work.provider.db.YFDatabaseHelper;
import com.landelin.yifeng.work.provider.db.YFRemarkDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class YFRemarkActivityTest {

    @Test
    public void addsRemarksAndReturnsTheOneTapped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        YFTests.start(app, "13800002704");

        // The add dialog opens it for a result.
        YFRemarkActivity activity = Robolectric.buildActivity(YFRemarkActivity.class,
                new Intent(app, YFRemarkActivity.class)).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.yf_rv_remark);
        // A user taps 添加 once the first load's dialog is gone.
        final Dialog loading = ShadowDialog.getLatestDialog();
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                return !loading.isShowing();
            }
        });
        // Each remark is added only after the one before it has become the last row, so 饭后服用 ends
        // at row 0 and 忌辛辣 at row 1.
        for (final String remark : new String[]{"饭后服用", "忌辛辣"}) {
            activity.findViewById(R.id.yf_tv_add_remark).performClick();
            AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) add.findViewById(R.id.et_input)).setText(remark);
            add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ChatTests.await(new Callable<Boolean>() {
                public Boolean call() {
                    list.measure(0, 0);
                    list.layout(0, 0, 480, 800);
                    // Each row is itself a TextView, and the newest remark must show in the last
                    // row.
                    return list.getChildCount() > 0 && remark.equals(((TextView) list.getChildAt(list.getChildCount() - 1)).getText().toString());
                }
            });
        }
        // Two adds must give exactly two items: no duplicate and no row left over from another
        // load.
        assertEquals(2, list.getAdapter().getItemCount());

        // Tapping row 1 must finish the screen with RESULT_OK and hand back 忌辛辣 as the remark
        // extra.
        list.getChildAt(1).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("忌辛辣", shadow.getResultIntent().getStringExtra(YFRemarkActivity.EXTRA_REMARK));
    }

    @Test
    public void deletedRemarksLeaveTheStoredLabels() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        YFTests.start(app, "13800002705");
        YFRemarkActivity activity = Robolectric.buildActivity(YFRemarkActivity.class,
                new Intent(app, YFRemarkActivity.class)).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.yf_rv_remark);
        // The DAO is read directly, so the stored rows can be compared with what the screen shows.
        final YFRemarkDao dao = (YFRemarkDao) YFDatabaseHelper.get(YFDaoAlias.YFREMARK);
        // Unlike the first test, the adds here do not wait for each other; the wait below checks
        // that both arrived.
        for (String remark : new String[]{"饭后服用", "忌辛辣"}) {
            activity.findViewById(R.id.yf_tv_add_remark).performClick();
            AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) add.findViewById(R.id.et_input)).setText(remark);
            add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Each deletion (the last one too) takes the remark off the labels that the remark view offers.
        for (final String[] left : new String[][]{{"忌辛辣"}, {}}) {
            ChatTests.await(new Callable<Boolean>() {
                public Boolean call() {
                    list.measure(0, 0);
                    list.layout(0, 0, 480, 800);
                    // Before each deletion the screen and the DAO must both hold one more than
                    // left, for example 2 and 2 on the first pass.
                    return list.getChildCount() == left.length + 1 && dao.queryAll().size() == left.length + 1;
                }
            });
            // A long click on row 0 opens a confirm dialog, and its positive button deletes the
            // remark.
            list.getChildAt(0).performLongClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ChatTests.await(new Callable<Boolean>() {
                public Boolean call() {
                    // queryLatestRemark may return null once nothing is left; null is read as an
                    // empty list, so the last pass with {} can match.
                    List<String> stored = dao.queryLatestRemark();
                    return list.getAdapter().getItemCount() == left.length
                            && Arrays.asList(left).equals(stored == null ? Collections.emptyList() : stored);
                }
            });
        }
    }
}
