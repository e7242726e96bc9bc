/*
 * Exercises three pickers under Robolectric: the option list with its free-text fallback, the
 * phone-number list that adds and returns a number, and the phone-book contact chooser. The
 * options are seeded through XRPreferences, so that list fills without the backend. The number
 * test needs the local backend and a login. The contact test installs the PhoneBook provider from
 * DoctorFriendScreensTest under the contacts authority. Each picker's answer is read from the
 * intent it starts or the result intent it sets, keyed by the IntentKey enum names.
 */
package com.garronor.privatedoctor.main.activity;

import static com.garronor.privatedoctor.activities.chats.ChatTests.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.garronor.doctor.provider.dal.xrpreferences.XRPreferences;
import com.garronor.privatedoctor.R;
import com.garronor.privatedoctor.ShadowSoLoader;
import com.garronor.privatedoctor.activities.doctor.DoctorFriendScreensTest;
import com.garronor.privatedoctor.activities.setting.main.DebugActivity;
import com.garronor.privatedoctor.main.activity.sample.CommonContactSelectActivity;

import localbackend.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Picking an option or typing another, a patient's phone numbers, a contact of the phone book. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class OptionAndNumberScreensTest {

    /**
     * Initialised per test instance, after Robolectric has created that test's application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void titleIsPickedOrTyped() throws Exception {
        // The options the app keeps after reading them once; the chosen one goes to the callback screen.
        XRPreferences.put(29, "{\"titles\":[\"主任医师\",\"副主任医师\"]}");
        // mCallbackClassName is static, so this assignment decides where every
        // SelectOptionActivity in this test sends its chosen value. DebugActivity only serves as a
        // target whose class name can be checked.
        SelectOptionActivity.mCallbackClassName = DebugActivity.class.getName();
        Intent intent = new Intent(app, SelectOptionActivity.class)
                .putExtra(SelectOptionActivity.IntentKey.OPTION_TYPE.name(), SelectOptionActivity.OPTION_TYPE_TITLE);
        Activity select = Robolectric.buildActivity(SelectOptionActivity.class, intent).setup().get();
        ListView list = (ListView) select.findViewById(R.id.select_option_lv);
        // Three rows are the two seeded titles plus the trailing 其他 row. The count is awaited
        // because the list fills after setup.
        await(() -> list.getCount() == 3);
        // Row 1 is the second seeded title, 副主任医师, which must reach the started intent unchanged
        // under RESULT_EXTRA_VALUE.
        shadowOf(list).performItemClick(1);
        Intent picked = shadowOf(select).getNextStartedActivity();
        assertEquals("副主任医师", picked.getStringExtra(SelectOptionActivity.IntentKey.RESULT_EXTRA_VALUE.name()));

        // The last row, 其他, opens the form for a title of one's own.
        Activity again = Robolectric.buildActivity(SelectOptionActivity.class, intent).setup().get();
        ListView rows = (ListView) again.findViewById(R.id.select_option_lv);
        await(() -> rows.getCount() == 3);
        // Row 2 is clicked on a view built by the adapter, not through the list's item click, so
        // that row's own click listener is what starts OtherFormActivity.
        rows.getAdapter().getView(2, null, rows).performClick();
        // The second screen is built from the very intent the option list started, so it receives
        // whatever extras that list passed on.
        Activity other = Robolectric.buildActivity(OtherFormActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        ((EditText) other.findViewById(R.id.et_other_value)).setText("住院医师");
        other.findViewById(R.id.btn_other_save).performClick();
        Intent typed = shadowOf(other).getNextStartedActivity();
        // The typed title goes to the same callback class as a picked one. Its action names the
        // title option type, so the receiver can tell which option it answers.
        assertEquals(DebugActivity.class.getName(), typed.getComponent().getClassName());
        assertEquals("com.garronor.ACTION_SELECT_OPTIONS_TITLE", typed.getAction());
        assertEquals("住院医师", typed.getStringExtra(SelectOptionActivity.IntentKey.RESULT_EXTRA_VALUE.name()));
    }

    @Test
    public void addedNumberIsTheOneChosen() throws Exception {
        TestBackend.start();
        TestBackend.login(app, "13800000341", "secret");
        Activity numbers = Robolectric.buildActivity(PhoneNumberListActivity.class, PhoneNumberListActivity.newIntent(app, 5L, -1L)).setup().get();
        ((EditText) numbers.findViewById(R.id.et_doctor_phone_new)).setText("13912345678");
        numbers.findViewById(R.id.btn_doctor_phone_add).performClick();
        ListView list = (ListView) numbers.findViewById(R.id.lv_doctor_phones);
        // One row after a single add means this list started empty, unlike the doctor's own list,
        // which shows the login phone. The added number is checked at once.
        assertEquals(1, list.getCount());
        assertEquals(0, list.getCheckedItemPosition());
        shadowOf(list).performItemClick(0);
        // Clicking the row sets the number as the activity result under RESULT_CONTENT; nothing
        // new is started.
        assertEquals("13912345678", shadowOf(numbers).getResultIntent().getStringExtra(PhoneNumberListActivity.IntentKey.RESULT_CONTENT.name()));
    }

    @Test
    public void contactIsPickedFromThePhoneBook() throws Exception {
        // Contacts are served by the PhoneBook provider registered under
        // ContactsContract.AUTHORITY, so the chooser reads those entries instead of a device phone
        // book.
        Robolectric.setupContentProvider(DoctorFriendScreensTest.PhoneBook.class, ContactsContract.AUTHORITY);
        Activity contacts = Robolectric.buildActivity(CommonContactSelectActivity.class, new Intent(app, CommonContactSelectActivity.class)).setup().get();
        ExpandableListView list = (ExpandableListView) contacts.findViewById(R.id.common_contact_select_lv);
        // The adapter is set only once the contacts have been read, so its presence signals that
        // the groups exist.
        await(() -> list.getExpandableListAdapter() != null);
        // The first letter's first contact (group row 0, its child row 1).
        list.performItemClick(list.getExpandableListAdapter().getChildView(0, 0, false, null, list), 1, 0);
        Intent result = shadowOf(contacts).getResultIntent();
        assertEquals("李医生", result.getStringExtra(CommonContactSelectActivity.IntentKey.RESULT_NAME.name()));
        assertEquals("13800000322", result.getStringExtra(CommonContactSelectActivity.IntentKey.RESULT_PHONE_NUMBER.name()));
    }
}
