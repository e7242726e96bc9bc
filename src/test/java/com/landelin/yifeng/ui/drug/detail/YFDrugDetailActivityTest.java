/*
 * Robolectric tests of the drug detail screen. Each test logs a doctor in through YFTests.start
 * with its own phone number, builds YFDrugDetailActivity from newIntent with a drug id, and checks
 * what the screen shows or keeps. The boolean passed to newIntent is true where the submit view
 * must be hidden and false where the add-recommend button is used. ChatTests.await polls a
 * condition until it holds, so the asserts run only after background loads have finished.
 */
package com.landelin.yifeng.ui.drug.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garronor.privatedoctor.activities.chats.ChatTests;
import com.landelin.yifeng.R;
import com.landelin.yifeng.YFTests;
import com.landelin.yifeng.ui.drug.YFAddRecommendDialog;
import com.landelin.yifeng.work.provider.db.YFDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class YFDrugDetailActivityTest {

    @Test
    public void showsTheDrugOfTheIdItIsGiven() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        YFTests.start(app, "13800002703");
        // stock returns the new drug's id, which is what newIntent takes to open its screen.
        long id = YFTests.stock("阿莫西林胶囊", "阿莫西林", 8);

        // The add dialog opens it from the drug's name, with its own buttons hidden.
        YFDrugDetailActivity activity = Robolectric.buildActivity(YFDrugDetailActivity.class,
                YFDrugDetailActivity.newIntent(app, id, true)).setup().get();
        // GONE is required, not INVISIBLE, so the hidden button also takes no space.
        assertEquals(View.GONE, activity.findViewById(R.id.yf_vs_submit).getVisibility());
        final ViewGroup properties = (ViewGroup) activity.findViewById(R.id.yf_drug_properties_rv);
        // The list gets child rows only once it is measured and laid out, so each poll lays it out
        // again at 480x400 before it counts the children.
        ChatTests.await(new Callable<Boolean>() {
            public Boolean call() {
                properties.measure(0, 0);
                properties.layout(0, 0, 480, 400);
                // The second child of the first row holds the property's value, and "某药厂" is
                // expected there for the drug that stock created.
                return properties.getChildCount() > 0
                        && "某药厂".equals(((TextView) ((ViewGroup) properties.getChildAt(0)).getChildAt(1)).getText().toString());
            }
        });
    }

    @Test
    public void turningTheScreenKeepsTheModulesDatabaseOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        YFTests.start(app, "13800002707");
        ActivityController<YFDrugDetailActivity> screen = Robolectric.buildActivity(YFDrugDetailActivity.class,
                YFDrugDetailActivity.newIntent(app, 11, true)).setup();
        // The singleton is read before recreate, and the identity check (==) afterwards shows that
        // recreate neither closed nor replaced the helper.
        Object database = ReflectionHelpers.getStaticField(YFDatabaseHelper.class, "INSTANCE");
        screen.recreate();
        assertTrue(database == ReflectionHelpers.getStaticField(YFDatabaseHelper.class, "INSTANCE"));
    }

    @Test
    public void theAddDialogsCollectIsKeptForTheDrug() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        YFTests.start(app, "13800002704");
        long id = YFTests.stock("阿莫西林胶囊", "阿莫西林", 8);
        // The helper builds a fresh screen and opens its add dialog, so the box it returns belongs
        // to that screen only.
        CheckBox collect = collect(app, id);
        assertFalse(collect.isChecked());
        collect.performClick();
        // The wait lets the box settle once the click has been handled, before the drug's screen
        // is opened again.
        ChatTests.await(() -> collect.isChecked());
        // The drug opened again shows it collected, as the backend holds it.
        assertTrue(collect(app, id).isChecked());
    }

    /** The collect box of the add dialog of the drug's screen, once the drug is shown. */
    private static CheckBox collect(Application app, long id) throws Exception {
        // With false, the add-recommend button is expected to show.
        YFDrugDetailActivity activity = Robolectric.buildActivity(YFDrugDetailActivity.class,
                YFDrugDetailActivity.newIntent(app, id, false)).setup().get();
        View add = activity.findViewById(R.id.yf_btn_add_recommend);
        // The button appears only after the drug is shown, so it is clicked only once it is
        // visible.
        ChatTests.await(() -> add.isShown());
        add.performClick();
        // Running the pending transactions adds the dialog fragment now, so findFragmentByTag
        // finds it under its class-name tag.
        activity.getSupportFragmentManager().executePendingTransactions();
        return (CheckBox) ((YFAddRecommendDialog) activity.getSupportFragmentManager().findFragmentByTag(YFAddRecommendDialog.class.getName()))
                .getDialog().findViewById(R.id.yf_cb_collect);
    }
}
